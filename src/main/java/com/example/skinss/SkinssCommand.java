/*
 * Registers a client-side /skinss command tree whose leaves first save the choice to SkinssConfig
 * and then apply it through SkinssClient. The skin and cape subcommands take a file name inside
 * the skin or cape directory, and tab completion lists the files SkinssClient finds there. The
 * remove subcommands clear the config entry and the texture both locally and, when reachable, on
 * the server.
 */
package com.example.skinss;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side commands:
 *   /skinss skin {classic|slim} <file>
 *   /skinss cape <file>
 *   /skinss remove skin
 *   /skinss remove cape
 */
public class SkinssCommand {

    /**
     * The classic and slim branches differ only in the model string passed on, so a change to one
     * argument or suggestion setup must be mirrored in the other.
     */
    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(
            Commands.m_82127_("skinss")
                .then(Commands.m_82127_("skin")
                    .then(Commands.m_82127_("classic")
                        .then(Commands.m_82129_("file", StringArgumentType.string())
                            .suggests((ctx, b) -> {
                                // Suggestions are rebuilt from the directory listing on each
                                // request, so newly added files appear without restarting.
                                for (File f : SkinssClient.getSkinFiles()) b.suggest(f.getName());
                                return b.buildFuture();
                            })
                            .executes(ctx -> applySkin(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "file"),
                                "classic"))))
                    .then(Commands.m_82127_("slim")
                        .then(Commands.m_82129_("file", StringArgumentType.string())
                            .suggests((ctx, b) -> {
                                for (File f : SkinssClient.getSkinFiles()) b.suggest(f.getName());
                                return b.buildFuture();
                            })
                            .executes(ctx -> applySkin(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "file"),
                                "slim")))))
                .then(Commands.m_82127_("cape")
                    .then(Commands.m_82129_("file", StringArgumentType.string())
                        .suggests((ctx, b) -> {
                            for (File f : SkinssClient.getCapeFiles()) b.suggest(f.getName());
                            return b.buildFuture();
                        })
                        .executes(ctx -> applyCape(
                            ctx.getSource(),
                            StringArgumentType.getString(ctx, "file")))))
                .then(Commands.m_82127_("remove")
                    .then(Commands.m_82127_("skin")
                        .executes(ctx -> {
                            // The config is cleared first, so the skin stays removed on the next
                            // login even when removeMySkin returns early for lack of f_91074_.
                            SkinssConfig.getInstance().removeSkin();
                            SkinssClient.removeMySkin();
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Skin removed!"), false);
                            // Returns 1 unconditionally, so the removal is reported even when
                            // nothing was set.
                            return 1;
                        }))
                    .then(Commands.m_82127_("cape")
                        .executes(ctx -> {
                            // Same order as for skins: config first, then local state and the
                            // server notice.
                            SkinssConfig.getInstance().removeCape();
                            SkinssClient.removeMyCape();
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Cape removed!"), false);
                            return 1;
                        })))
        );
    }

    /**
     * Returns 0 only when the file is missing. The config stores the raw model type "classic" or
     * "slim", while SkinssClient receives "slim" or "default". With no f_91074_ the choice is only
     * saved, no feedback is shown, and applySavedTextures picks it up on the next login.
     */
    private static int applySkin(CommandSourceStack src, String filename, String modelType) {
        File file = new File(SkinssMod.SKIN_DIR, filename);
        if (!file.exists()) { src.m_81352_(Component.m_237113_("File not found: " + filename)); return 0; }
        String model = modelType.equals("slim") ? "slim" : "default";
        SkinssConfig.getInstance().setSkin(filename, modelType);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            SkinssClient.applySkinFromFile(file, mc.f_91074_.m_20148_(), model);
            src.m_288197_(() -> Component.m_237113_("Skin set: " + filename + " (" + modelType + ")"), false);
        }
        return 1;
    }

    /**
     * Mirrors applySkin for capes; whether the file is treated as a GIF or a static image is
     * decided later by its extension in applyCapeFromFile.
     */
    private static int applyCape(CommandSourceStack src, String filename) {
        File file = new File(SkinssMod.CAPE_DIR, filename);
        if (!file.exists()) { src.m_81352_(Component.m_237113_("File not found: " + filename)); return 0; }
        SkinssConfig.getInstance().setCape(filename);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            SkinssClient.applyCapeFromFile(file, mc.f_91074_.m_20148_());
            src.m_288197_(() -> Component.m_237113_("Cape set: " + filename), false);
        }
        return 1;
    }
}
