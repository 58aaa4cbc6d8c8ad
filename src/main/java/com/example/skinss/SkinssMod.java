/*
 * Runs when the mod is constructed: it makes the skin and cape folders under skinss in the game
 * folder, registers the channel's messages, and starts the client side only on a client.
 */
package com.example.skinss;

import com.example.skinss.network.SkinssNetworking;

import java.io.File;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Start: the folders, the channel, and the client half on a client.
 */
@Mod("skinss")
public class SkinssMod {

    public static final Logger LOGGER = LoggerFactory.getLogger("skinss");
    public static final File SKIN_DIR = FMLPaths.GAMEDIR.get().resolve("skinss/skins").toFile();
    public static final File CAPE_DIR = FMLPaths.GAMEDIR.get().resolve("skinss/capes").toFile();

    public SkinssMod() {
        // mkdirs also makes the skinss folder itself, which Files.writeString needs before
        // SkinssConfig can save config.json.
        SKIN_DIR.mkdirs();
        CAPE_DIR.mkdirs();
        SkinssNetworking.register();
        if (FMLEnvironment.dist == Dist.CLIENT) SkinssClient.initClient();
    }
}
