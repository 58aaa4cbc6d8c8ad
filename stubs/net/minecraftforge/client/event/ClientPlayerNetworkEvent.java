// Forge stand-in.
package net.minecraftforge.client.event;

public interface ClientPlayerNetworkEvent {
    /**
     * Carries no player or connection here, unlike Forge.
     */
    class LoggingIn implements ClientPlayerNetworkEvent {}
}
