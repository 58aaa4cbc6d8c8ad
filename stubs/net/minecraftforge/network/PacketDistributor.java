// Forge stand-in: a target picks the players reached.
package net.minecraftforge.network;

import java.util.function.*;
import net.minecraft.server.level.ServerPlayer;

public enum PacketDistributor {
    ALL, PLAYER;

    public Predicate<ServerPlayer> noArg() { return p -> true; }
    public Predicate<ServerPlayer> with(Supplier<ServerPlayer> to) { return p -> p.equals(to.get()); }
}
