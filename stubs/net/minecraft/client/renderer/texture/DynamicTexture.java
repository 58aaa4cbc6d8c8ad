// Minecraft stand-in.
package net.minecraft.client.renderer.texture;

/**
 * Only holds the image, unlike Minecraft, which uploads it as a texture.
 */
public record DynamicTexture(com.mojang.blaze3d.platform.NativeImage image) {}
