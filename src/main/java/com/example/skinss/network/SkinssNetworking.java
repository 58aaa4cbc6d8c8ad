/*
 * Relays texture uploads and removals from clients to every player over one channel with four
 * messages. An upload or removal reaches the server, where onServer takes the sender's UUID and
 * updates kept, keyed by that UUID joined with the type. It then sends the resulting S2C message
 * to all players, and a player who logs in later receives every kept upload. Each S2C class
 * extends its C2S class, writing the inherited fields first and the player UUID last, and on
 * arrival passes its data to SkinssClient.
 */
package com.example.skinss.network;

import com.example.skinss.SkinssClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The channel; the server sends each player's last upload of each type to every player.
 */
public final class SkinssNetworking {

    // A side without the mod is accepted.
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("skinss", "main"),
            () -> "1", NetworkRegistry.acceptMissingOr("1"), NetworkRegistry.acceptMissingOr("1"));

    // player uuid + type -> texture
    private static final Map<String, SyncTextureS2C> kept = new HashMap<>();

    /**
     * Each message class needs its own index; each entry names how it is written, read back and
     * handled. Giving the class to the event bus subscribes its static onPlayerLoggedIn.
     */
    public static void register() {
        CHANNEL.registerMessage(0, UploadTextureC2S.class, UploadTextureC2S::encode, UploadTextureC2S::new, UploadTextureC2S::handle);
        CHANNEL.registerMessage(1, RemoveTextureC2S.class, RemoveTextureC2S::encode, RemoveTextureC2S::new, RemoveTextureC2S::handle);
        CHANNEL.registerMessage(2, SyncTextureS2C.class, SyncTextureS2C::encode, SyncTextureS2C::new, SyncTextureS2C::handle);
        CHANNEL.registerMessage(3, RemoveTextureS2C.class, RemoveTextureS2C::encode, RemoveTextureS2C::new, RemoveTextureS2C::handle);
        MinecraftForge.EVENT_BUS.register(SkinssNetworking.class);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent e) {
        // Every kept upload goes to the joining player alone, that player's own earlier uploads
        // included; removals are not replayed because removed entries are gone from kept.
        for (SyncTextureS2C msg : kept.values()) CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) e.getEntity()), msg);
    }

    // Server work with the sender's uuid; what it gives goes to every player.
    private static void onServer(Supplier<NetworkEvent.Context> ctx, Function<UUID, Object> work) {
        // The sender is read before the work is queued; the work runs later on the server's main
        // thread, where kept changes, and its result goes to all players.
        UUID sender = ctx.get().getSender().m_20148_();
        ctx.get().enqueueWork(() -> CHANNEL.send(PacketDistributor.ALL.noArg(), work.apply(sender)));
        ctx.get().setPacketHandled(true);
    }

    public static class UploadTextureC2S {
        public final String type, model;
        public final boolean isGif;
        public final byte[] data;

        public UploadTextureC2S(String type, String model, boolean isGif, byte[] data) {
            this.type = type; this.model = model; this.isGif = isGif; this.data = data;
        }

        /**
         * Reads the fields in the order encode writes them (type, model, isGif, data), so the two
         * must change together.
         */
        UploadTextureC2S(FriendlyByteBuf buf) { this(buf.m_130277_(), buf.m_130277_(), buf.readBoolean(), buf.m_130052_()); }

        void encode(FriendlyByteBuf buf) { buf.m_130070_(type); buf.m_130070_(model); buf.writeBoolean(isGif); buf.m_130087_(data); }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            onServer(ctx, uuid -> {
                SyncTextureS2C msg = new SyncTextureS2C(uuid, type, model, isGif, data);
                // The key joins the UUID text and the type, so each player keeps one upload per
                // type and a new upload replaces the old one.
                kept.put(uuid + type, msg);
                return msg;
            });
        }
    }

    public static class RemoveTextureC2S {
        public final String type;

        public RemoveTextureC2S(String type) { this.type = type; }

        RemoveTextureC2S(FriendlyByteBuf buf) { this(buf.m_130277_()); }

        void encode(FriendlyByteBuf buf) { buf.m_130070_(type); }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            onServer(ctx, uuid -> {
                // Removing an absent key changes nothing, but the removal is still sent to
                // everyone.
                kept.remove(uuid + type);
                return new RemoveTextureS2C(uuid, type);
            });
        }
    }

    public static class SyncTextureS2C extends UploadTextureC2S {
        public final UUID playerUuid;

        public SyncTextureS2C(UUID playerUuid, String type, String model, boolean isGif, byte[] data) {
            super(type, model, isGif, data);
            this.playerUuid = playerUuid;
        }

        /**
         * super(buf) reads the four inherited fields first and the UUID after them, matching
         * encode below, which writes the UUID last.
         */
        SyncTextureS2C(FriendlyByteBuf buf) { super(buf); playerUuid = buf.m_130259_(); }

        void encode(FriendlyByteBuf buf) { super.encode(buf); buf.m_130077_(playerUuid); }

        /**
         * Hands the message to SkinssClient directly, not through enqueueWork as RemoveTextureS2C
         * does.
         */
        public void handle(Supplier<NetworkEvent.Context> ctx) { SkinssClient.applyFromServer(this); ctx.get().setPacketHandled(true); }
    }

    public static class RemoveTextureS2C extends RemoveTextureC2S {
        public final UUID playerUuid;

        public RemoveTextureS2C(UUID playerUuid, String type) { super(type); this.playerUuid = playerUuid; }

        RemoveTextureS2C(FriendlyByteBuf buf) { super(buf); playerUuid = buf.m_130259_(); }

        void encode(FriendlyByteBuf buf) { super.encode(buf); buf.m_130077_(playerUuid); }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            // Queued with enqueueWork, so on a client the removal runs on the game thread.
            ctx.get().enqueueWork(() -> SkinssClient.removePlayerTexture(playerUuid, type));
            ctx.get().setPacketHandled(true);
        }
    }
}
