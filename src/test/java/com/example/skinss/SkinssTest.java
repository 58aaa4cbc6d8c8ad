/*
 * Runs the mod end to end on the stub game. Main.start builds the mod, registers client commands
 * and logs the dev player in. The tests type skinss commands through the stub dispatcher and check
 * the maps in SkinssClient, the saved config and the texture manager. Because the stub channel
 * delivers messages in-process, the network test calls C2S handlers directly, with another player
 * as the sender.
 */
package com.example.skinss;

import static com.example.skinss.SkinssClient.*;
import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.*;

import com.example.skinss.network.SkinssNetworking.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;

class SkinssTest {
    /**
     * Built the same way as the player Main.start logs in, so this is the local player's UUID.
     */
    static final UUID ME = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes());
    /**
     * Holds the last message sent to run's command source.
     */
    static String said;

    // The game folder is run/ among the test resources.
    @BeforeAll
    static void start() throws Exception {
        Main.start();
        Thread.sleep(1300); // until the login's own apply is over
    }

    /**
     * Returns what the command gave: 1 on success here, and 0 for a failed command or a line the
     * dispatcher can't match.
     */
    static int run(String line) {
        return Main.DISPATCHER.execute(line, new net.minecraft.commands.CommandSourceStack() {
            public void m_81352_(net.minecraft.network.chat.Component message) { said = message.getString(); }
        });
    }

    @Test
    void commandsSaveApplyAgainAtLoginAndRemove() throws Exception {
        // The trailing space asks for the words after "slim"; they are sorted so the listing order
        // doesn't matter.
        assertEquals(List.of("a.png", "b.png"), Main.DISPATCHER.getCompletionSuggestions("skinss skin slim ", null).stream().sorted().toList());
        assertEquals(1, run("skinss skin slim a.png"));
        assertEquals("skin/" + ME.toString().replace("-", ""), playerSkins.get(ME).path());
        assertEquals("slim", playerModels.get(ME));
        // The quoted name works because the stub dispatcher strips the quotes; this also switches
        // the saved model to classic.
        run("skinss skin classic \"b.png\"");
        assertEquals(0, run("skinss skin slim nope.png"));
        assertEquals("File not found: nope.png", said);
        playerModels.clear();
        // The client login event makes the saved choice apply again, and the sleep lets that
        // finish; classic is expected back as "default".
        EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingIn());
        Thread.sleep(1600);
        assertEquals("default", playerModels.get(ME));
        run("skinss cape c.png");
        run("skinss remove skin");
        run("skinss remove cape");
        // Both removals null every field, and Gson leaves nulls out.
        assertEquals("{}", Files.readString(Path.of("run/skinss/config.json")));
        assertNull(playerSkins.get(ME));
        assertNull(getCapeTexture(ME));
    }

    @Test
    void gifCapeTurnsUntilStaticCapeReplacesIt() throws Exception {
        // Two frames of 500 ms
        run("skinss cape x.gif");
        var first = getCapeTexture(ME);
        // 750 ms in, the second 500 ms frame shows; at 1250 ms the time wraps to 250 and the first
        // frame is back.
        Thread.sleep(750);
        assertNotEquals(first, getCapeTexture(ME));
        Thread.sleep(500);
        assertEquals(first, getCapeTexture(ME));
        run("skinss cape c.png");
        // The static cape drops the animated one, and its frame texture is gone from the texture
        // manager.
        assertNull(animatedCapes.get(ME));
        assertFalse(net.minecraft.client.Minecraft.m_91087_().m_91097_().containsKey(first));
        assertFalse(new AnimatedCape(ME).loadFromBytes("no gif".getBytes()));
    }

    @Test
    void otherPlayersTexturesReachThisClient() throws Exception {
        UUID other = UUID.randomUUID();
        // The sender is another player, so the upload is kept under that UUID and broadcast,
        // reaching this client at once through the stub channel.
        var ctx = new net.minecraftforge.network.NetworkEvent.Context(new ServerPlayer(other));
        new UploadTextureC2S("skin", "slim", false, Files.readAllBytes(Path.of("run/skinss/skins/a.png"))).handle(() -> ctx);
        assertEquals("slim", playerModels.get(other));
        // Clearing the skins and then logging ME in on the server shows that a kept upload is sent
        // again to a joining player.
        playerSkins.clear();
        EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(new ServerPlayer(ME)));
        assertNotNull(playerSkins.get(other));
        new RemoveTextureC2S("skin").handle(() -> ctx);
        assertNull(playerSkins.get(other));
    }
}
