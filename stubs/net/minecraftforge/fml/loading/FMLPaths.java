// Forge stand-in: the game folder is run/.
package net.minecraftforge.fml.loading;

public enum FMLPaths {
    GAMEDIR;

    public java.nio.file.Path get() { return java.nio.file.Path.of("run"); }
}
