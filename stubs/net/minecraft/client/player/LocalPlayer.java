// Minecraft stand-in.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(java.util.UUID uuid) { super(uuid); }
}
