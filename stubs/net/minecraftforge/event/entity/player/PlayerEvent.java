// Forge stand-in.
package net.minecraftforge.event.entity.player;

public class PlayerEvent {
    /**
     * Does not extend PlayerEvent here, unlike Forge.
     */
    public record PlayerLoggedInEvent(net.minecraft.server.level.ServerPlayer getEntity) {}
}
