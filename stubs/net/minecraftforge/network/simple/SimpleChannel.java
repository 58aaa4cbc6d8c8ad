// Forge stand-in, as single-player's server: the local player sends, and is the one client.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent.Context;

public class SimpleChannel {
    private final Map<Class<?>, BiConsumer<Object, ServerPlayer>> types = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<Context>> handler) {
        types.put(type, (message, sender) -> {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            encoder.accept(type.cast(message), buf);
            handler.accept(decoder.apply(buf), () -> new Context(sender));
        });
    }

    /**
     * True for any connection; Forge asks whether that side has the channel.
     */
    public boolean isRemotePresent(net.minecraft.network.Connection connection) { return connection != null; }
    public void sendToServer(Object message) { types.get(message.getClass()).accept(message, local()); }

    public void send(Predicate<ServerPlayer> target, Object message) {
        // Only the local player is reached; with none, the message is dropped.
        if (local() != null && target.test(local())) types.get(message.getClass()).accept(message, null);
    }

    private static ServerPlayer local() {
        var player = Minecraft.m_91087_().f_91074_;
        return player == null ? null : new ServerPlayer(player.m_20148_());
    }
}
