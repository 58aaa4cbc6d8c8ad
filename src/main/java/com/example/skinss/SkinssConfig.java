/*
 * Holds the chosen skin file, cape file and skin model in one lazily created instance that Gson
 * loads from and saves to skinss/config.json in the game folder. Every setter saves the whole
 * object at once. Removal sets fields to null, which Gson leaves out, so a config with neither a
 * skin nor a cape is saved as {}.
 */
package com.example.skinss;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The chosen skin and cape, saved at every change.
 */
public final class SkinssConfig {

    private static final Path FILE = FMLPaths.GAMEDIR.get().resolve("skinss/config.json");
    private static SkinssConfig instance;

    public String selectedSkin;
    public String selectedCape;
    // "classic" or "slim", as typed
    public String skinModel;

    public static SkinssConfig getInstance() {
        // This runs only while no instance exists. An unreadable file is logged, and a fresh empty
        // config is used instead, as it is when Gson returns null.
        if (instance == null && Files.exists(FILE)) {
            try { instance = new Gson().fromJson(Files.readString(FILE), SkinssConfig.class); }
            catch (Exception e) { SkinssMod.LOGGER.error("Failed to load config", e); }
        }
        if (instance == null) instance = new SkinssConfig();
        return instance;
    }

    public boolean hasSkin() { return selectedSkin != null; }
    public boolean hasCape() { return selectedCape != null; }
    /**
     * Any model other than exactly "slim", null included, counts as not slim.
     */
    public boolean isSlim() { return "slim".equals(skinModel); }

    public void setSkin(String file, String model) { selectedSkin = file; skinModel = model; save(); }
    public void setCape(String file) { selectedCape = file; save(); }
    public void removeSkin() { setSkin(null, null); }
    public void removeCape() { setCape(null); }

    private void save() {
        try { Files.writeString(FILE, new Gson().toJson(this)); }
        catch (Exception e) { SkinssMod.LOGGER.error("Failed to save config", e); }
    }
}
