// Minecraft stand-in: the start, then typed commands; a tab at the end lists suggestions.
package net.minecraft.client.main;

import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;

import com.mojang.brigadier.CommandDispatcher;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.client.event.*;

public class Main {
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    public static void start() {
        new com.example.skinss.SkinssMod();
        EVENT_BUS.post(new RegisterClientCommandsEvent(DISPATCHER));
        UUID uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes());
        EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(new net.minecraft.server.level.ServerPlayer(uuid)));
        Minecraft.m_91087_().f_91074_ = new net.minecraft.client.player.LocalPlayer(uuid);
        EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /**
     * Ignores args; Minecraft's Main reads them to launch the game.
     */
    public static void main(String[] args) {
        start();
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String line = in.nextLine().replaceFirst("^/", "");
            Minecraft.m_91087_().execute(() -> {
                if (line.endsWith("\t")) System.out.println(DISPATCHER.getCompletionSuggestions(line.replace("\t", ""), null));
                else DISPATCHER.execute(line, new CommandSourceStack());
            });
        }
    }
}
