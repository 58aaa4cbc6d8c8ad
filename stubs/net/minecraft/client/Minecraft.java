// Minecraft stand-in: execute runs a task at once, one at a time.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final TextureManager textures = new TextureManager();
    public LocalPlayer f_91074_;

    public static Minecraft m_91087_() { return INSTANCE; }
    public TextureManager m_91097_() { return textures; }
    /**
     * A new listener each call; Minecraft returns the local player's own connection.
     */
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : new ClientPacketListener(new net.minecraft.network.Connection()); }
    public synchronized void execute(Runnable task) { task.run(); }
}
