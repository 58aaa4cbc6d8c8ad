// Minecraft stand-in.
package net.minecraft.client.player;

import java.util.UUID;

public class AbstractClientPlayer {
    private final UUID uuid;

    public AbstractClientPlayer(UUID uuid) { this.uuid = uuid; }
    public UUID m_20148_() { return uuid; }
}
