/*
 * Injects at the start of three AbstractClientPlayer methods and answers them from what
 * SkinssClient holds for the player's UUID: a skin texture, a cape texture and a model name. A
 * found value is returned and the original method is cancelled. A null lets the game's own code
 * run.
 */
package com.example.skinss.mixin;

import com.example.skinss.SkinssClient;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Players are drawn with what SkinssClient holds for them.
 */
@Mixin(value = AbstractClientPlayer.class, remap = false)
public abstract class AbstractClientPlayerMixin {

    /**
     * With remap = false on the class, these method names are matched exactly as written.
     */
    @Inject(method = "m_108560_", at = @At("HEAD"), cancellable = true)
    private void skinss$skin(CallbackInfoReturnable<ResourceLocation> cir) {
        // Casting through Object turns the mixin's this into the player it is applied to.
        ResourceLocation skin = SkinssClient.playerSkins.get(((AbstractClientPlayer) (Object) this).m_20148_());
        if (skin != null) cir.setReturnValue(skin);
    }

    @Inject(method = "m_108561_", at = @At("HEAD"), cancellable = true)
    private void skinss$cape(CallbackInfoReturnable<ResourceLocation> cir) {
        ResourceLocation cape = SkinssClient.getCapeTexture(((AbstractClientPlayer) (Object) this).m_20148_());
        if (cape != null) cir.setReturnValue(cape);
    }

    @Inject(method = "m_108564_", at = @At("HEAD"), cancellable = true)
    private void skinss$model(CallbackInfoReturnable<String> cir) {
        String model = SkinssClient.playerModels.get(((AbstractClientPlayer) (Object) this).m_20148_());
        if (model != null) cir.setReturnValue(model);
    }
}
