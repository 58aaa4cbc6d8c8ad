/*
 * Keeps per-player skin, cape and model state on the client, keyed by UUID. It fills that state
 * from two sources: local files the player picks, and texture bytes the server pushes. Local files
 * are decoded into dynamic textures under the "skinss" namespace and recorded in the maps. They
 * are then uploaded raw when the server side has the channel; server messages go through the same
 * registration on the client's thread. On login the saved config choices are reapplied after a
 * short delay, and removal clears the maps, disposes any animated cape and, for the local player,
 * tells the server.
 */
package com.example.skinss;

import com.example.skinss.network.SkinssNetworking;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client side: apply textures for ALL players, send uploads to server,
 * load saved textures on login.
 */
public final class SkinssClient {

    private SkinssClient() {}

    // player uuid -> texture
    public static final Map<UUID, ResourceLocation> playerSkins = new HashMap<>();
    /**
     * Holds the cape texture to draw for each player; for an animated cape it is seeded with the
     * first frame, and getCapeTexture prefers the live frame when one exists.
     */
    public static final Map<UUID, ResourceLocation> playerCapes = new HashMap<>();
    /**
     * Values are only "slim" or "default": every writer maps any other model string to "default".
     */
    public static final Map<UUID, String>           playerModels = new HashMap<>();
    /**
     * Each entry is removed and disposed before a new one for the same player is stored or the
     * cape is cleared.
     */
    public static final Map<UUID, AnimatedCape>     animatedCapes = new HashMap<>();

    public static void initClient() {
        MinecraftForge.EVENT_BUS.register(SkinssClient.class);
        MinecraftForge.EVENT_BUS.register(SkinssCommand.class);
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn e) {
        // The wait runs on its own thread so the event handler returns at once; after 1200 ms the
        // work is queued through execute, where texture registration and map updates happen. An
        // interrupt just ends the wait early.
        new Thread(() -> {
            try { Thread.sleep(1200); } catch (InterruptedException ignored) {}
            Minecraft.m_91087_().execute(SkinssClient::applySavedTextures);
        }, "skinss-apply").start();
    }

    public static void applySavedTextures() {
        SkinssConfig cfg = SkinssConfig.getInstance();
        Minecraft mc = Minecraft.m_91087_();
        // Without f_91074_ there is no UUID to key textures by, so nothing is applied.
        if (mc.f_91074_ == null) return;
        UUID myUuid = mc.f_91074_.m_20148_();

        if (cfg.hasSkin()) {
            File skinFile = new File(SkinssMod.SKIN_DIR, cfg.selectedSkin);
            // A config entry whose file has since been deleted is skipped silently; the model
            // passed is "slim" or "default" from cfg.isSlim().
            if (skinFile.exists()) applySkinFromFile(skinFile, myUuid, cfg.isSlim() ? "slim" : "default");
        }
        if (cfg.hasCape()) {
            File capeFile = new File(SkinssMod.CAPE_DIR, cfg.selectedCape);
            if (capeFile.exists()) applyCapeFromFile(capeFile, myUuid);
        }
    }

    // ---- Skin ----

    public static void applySkinFromFile(File file, UUID uuid, String model) {
        // The texture is registered and stored locally first. A failed byte read or a missing
        // server channel leaves the local skin in place without syncing it.
        ResourceLocation tex = loadAndRegisterTexture(file, "skin", uuid);
        if (tex == null) return;
        playerSkins.put(uuid, tex);
        playerModels.put(uuid, "slim".equalsIgnoreCase(model) ? "slim" : "default");

        byte[] data = readFileBytes(file);
        if (data != null && canSendToServer()) {
            // The upload uses the normalized model from playerModels, so whatever string the
            // caller passed goes out as "slim" or "default".
            SkinssNetworking.CHANNEL.sendToServer(
                new SkinssNetworking.UploadTextureC2S("skin", playerModels.get(uuid), false, data));
        }
    }

    // ---- Cape ----

    public static void applyCapeFromFile(File file, UUID uuid) {
        String name = file.getName().toLowerCase();
        // Dispatch is by extension only, case-insensitive: "Cape.GIF" takes the animated path, and
        // every other name is decoded as a static image.
        if (name.endsWith(".gif")) applyAnimatedCape(file, uuid);
        else applyStaticCape(file, uuid);
    }

    private static void applyStaticCape(File file, UUID uuid) {
        // Dropping any previous animation first makes getCapeTexture fall back to the static
        // texture stored below.
        AnimatedCape old = animatedCapes.remove(uuid);
        if (old != null) old.dispose();

        ResourceLocation tex = loadAndRegisterTexture(file, "cape", uuid);
        if (tex == null) return;
        playerCapes.put(uuid, tex);

        byte[] data = readFileBytes(file);
        if (data != null && canSendToServer()) {
            SkinssNetworking.CHANNEL.sendToServer(
                new SkinssNetworking.UploadTextureC2S("cape", "-", false, data));
        }
    }

    private static void applyAnimatedCape(File file, UUID uuid) {
        AnimatedCape old = animatedCapes.remove(uuid);
        if (old != null) old.dispose();

        // If the GIF fails to load, the old animation is still gone, nothing is uploaded, and any
        // earlier playerCapes entry stays.
        AnimatedCape anim = new AnimatedCape(uuid);
        if (anim.loadFromFile(file)) {
            animatedCapes.put(uuid, anim);
            ResourceLocation first = anim.getCurrentFrame();
            if (first != null) playerCapes.put(uuid, first);

            byte[] data = readFileBytes(file);
            if (data != null && canSendToServer()) {
                // The isGif flag is true here; applyFromServer reads the same flag on incoming
                // messages to rebuild an AnimatedCape from the bytes.
                SkinssNetworking.CHANNEL.sendToServer(
                    new SkinssNetworking.UploadTextureC2S("cape", "-", true, data));
            }
        }
    }

    public static ResourceLocation getCapeTexture(UUID uuid) {
        AnimatedCape anim = animatedCapes.get(uuid);
        // An animated cape whose isAnimated() is false falls through to the stored texture, which
        // for a GIF is the first frame captured at load time.
        if (anim != null && anim.isAnimated()) return anim.getCurrentFrame();
        return playerCapes.get(uuid);
    }

    // ---- Apply textures received from server ----

    public static void applyFromServer(SkinssNetworking.SyncTextureS2C msg) {
        // The whole update is queued through execute so map writes and texture registration happen
        // on the client's own thread. Messages of any other type are ignored.
        Minecraft.m_91087_().execute(() -> {
            if ("skin".equals(msg.type)) {
                // The model is recorded before decoding, so a failed decode still leaves a model
                // entry for that player.
                playerModels.put(msg.playerUuid, "slim".equalsIgnoreCase(msg.model) ? "slim" : "default");
                loadTextureFromBytes(msg.data, msg.playerUuid, "skin");
            } else if ("cape".equals(msg.type)) {
                if (msg.isGif) {
                    AnimatedCape old = animatedCapes.remove(msg.playerUuid);
                    if (old != null) old.dispose();
                    AnimatedCape anim = new AnimatedCape(msg.playerUuid);
                    if (anim.loadFromBytes(msg.data)) {
                        animatedCapes.put(msg.playerUuid, anim);
                        ResourceLocation first = anim.getCurrentFrame();
                        if (first != null) playerCapes.put(msg.playerUuid, first);
                    } else {
                        // Fallback: load as static
                        loadTextureFromBytes(msg.data, msg.playerUuid, "cape");
                    }
                } else {
                    AnimatedCape old = animatedCapes.remove(msg.playerUuid);
                    if (old != null) old.dispose();
                    // A static cape from the server still clears any animation; otherwise
                    // getCapeTexture would keep returning its frames.
                    loadTextureFromBytes(msg.data, msg.playerUuid, "cape");
                }
            }
        });
    }

    // ---- Remove ----

    public static void removePlayerTexture(UUID uuid, String type) {
        // Unknown type strings do nothing; unlike removeMySkin and removeMyCape, this clears local
        // state only and sends nothing.
        if ("skin".equals(type)) { playerSkins.remove(uuid); playerModels.remove(uuid); }
        else if ("cape".equals(type)) {
            playerCapes.remove(uuid);
            AnimatedCape anim = animatedCapes.remove(uuid);
            if (anim != null) anim.dispose();
        }
    }

    public static void removeMySkin() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        UUID uuid = mc.f_91074_.m_20148_();
        playerSkins.remove(uuid);
        playerModels.remove(uuid);
        // Local state is cleared even when the server cannot be told, in which case the change is
        // visible to this client only.
        if (canSendToServer()) SkinssNetworking.CHANNEL.sendToServer(new SkinssNetworking.RemoveTextureC2S("skin"));
    }

    public static void removeMyCape() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        UUID uuid = mc.f_91074_.m_20148_();
        playerCapes.remove(uuid);
        AnimatedCape anim = animatedCapes.remove(uuid);
        if (anim != null) anim.dispose();
        // As with skins, the local cape is gone whether or not the removal reaches the server.
        if (canSendToServer()) SkinssNetworking.CHANNEL.sendToServer(new SkinssNetworking.RemoveTextureC2S("cape"));
    }

    // ---- Texture loading ----

    private static ResourceLocation loadAndRegisterTexture(File file, String type, UUID uuid) {
        try (FileInputStream in = new FileInputStream(file)) {
            NativeImage img = NativeImage.m_85058_(in);
            DynamicTexture tex = new DynamicTexture(img);
            // The id depends only on type and player. For example, type "cape" with UUID
            // 1b4e28ba-2fa1-11d2-883f-0016d3cca427 gives
            // "skinss:cape/1b4e28ba2fa111d2883f0016d3cca427", so each new load reuses the same
            // name for that player and type.
            ResourceLocation id = new ResourceLocation("skinss", type + "/" +
                    uuid.toString().replace("-", ""));
            Minecraft.m_91087_().m_91097_().m_118495_(id, tex);
            return id;
        } catch (Exception e) {
            // Any failure, such as a missing file or an undecodable image, is logged and returned
            // as null, and callers then stop without storing anything.
            SkinssMod.LOGGER.error("Failed to load texture " + file.getName(), e);
            return null;
        }
    }

    /**
     * Unlike loadAndRegisterTexture, this also stores the result in playerSkins or playerCapes by
     * type; any other type string registers the texture but stores it nowhere.
     */
    public static ResourceLocation loadTextureFromBytes(byte[] data, UUID uuid, String type) {
        try {
            NativeImage img = NativeImage.m_85058_(new ByteArrayInputStream(data));
            DynamicTexture tex = new DynamicTexture(img);
            ResourceLocation id = new ResourceLocation("skinss", type + "/" +
                    uuid.toString().replace("-", ""));
            Minecraft.m_91087_().m_91097_().m_118495_(id, tex);
            if ("skin".equals(type)) playerSkins.put(uuid, id);
            else if ("cape".equals(type)) playerCapes.put(uuid, id);
            return id;
        } catch (Exception e) {
            SkinssMod.LOGGER.error("Failed to load texture from bytes", e);
            return null;
        }
    }

    public static byte[] readFileBytes(File file) {
        // Any read error yields null, which callers use to skip the upload.
        try { return Files.readAllBytes(file.toPath()); }
        catch (Exception e) { return null; }
    }

    public static File[] getSkinFiles() {
        // Always returns an array, never null. The second check is needed because listFiles itself
        // returns null on an I/O error.
        if (SkinssMod.SKIN_DIR == null || !SkinssMod.SKIN_DIR.exists()) return new File[0];
        File[] files = SkinssMod.SKIN_DIR.listFiles((d, n) -> n.toLowerCase().endsWith(".png"));
        return files != null ? files : new File[0];
    }

    public static File[] getCapeFiles() {
        if (SkinssMod.CAPE_DIR == null || !SkinssMod.CAPE_DIR.exists()) return new File[0];
        // Accepts .png and .gif in any case, the same two kinds applyCapeFromFile tells apart.
        File[] files = SkinssMod.CAPE_DIR.listFiles((d, n) -> {
            String ln = n.toLowerCase();
            return ln.endsWith(".png") || ln.endsWith(".gif");
        });
        return files != null ? files : new File[0];
    }

    private static boolean canSendToServer() {
        // With no connection listener there is no server to send to; otherwise sending requires
        // the remote side to have the channel.
        ClientPacketListener conn = Minecraft.m_91087_().m_91403_();
        if (conn == null) return false;
        return SkinssNetworking.CHANNEL.isRemotePresent(conn.m_104910_());
    }
}
