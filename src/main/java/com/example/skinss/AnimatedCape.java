/*
 * Decodes a GIF into one texture per frame and picks the frame to show from the time since
 * loading. loadFromBytes draws each frame onto a full-size canvas and copies the canvas into a
 * NativeImage. It gives that image to the texture manager under an id built from the UUID and the
 * frame index, and appends the frame's running end time, so frames and ends stay the same length.
 * getCurrentFrame wraps the elapsed time at the last end. dispose releases the frame textures and
 * empties both lists, and a failed load calls it too.
 */
package com.example.skinss;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.metadata.IIOMetadataNode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * A GIF cape: a texture for each frame, picked by the time since loading.
 */
public class AnimatedCape {

    private final UUID uuid;
    /**
     * Texture ids in frame order; index i here belongs with index i in ends.
     */
    private final List<ResourceLocation> frames = new ArrayList<>();
    // When each frame ends, in ms into a round
    private final List<Integer> ends = new ArrayList<>();
    private long start;

    public AnimatedCape(UUID uuid) { this.uuid = uuid; }

    public boolean loadFromFile(File file) { return loadFromBytes(SkinssClient.readFileBytes(file)); }

    public boolean loadFromBytes(byte[] data) {
        // Any exception in this block, such as one from bytes that are not a GIF, lands in the
        // catch and gives false.
        try (var in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            var reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            Object screen = reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0");
            // A missing descriptor gives 0, and a zero width or height makes the BufferedImage
            // constructor throw.
            int w = number(screen, "LogicalScreenDescriptor", "logicalScreenWidth");
            int h = number(screen, "LogicalScreenDescriptor", "logicalScreenHeight");
            // Each frame is drawn at its offset over the ones before it.
            BufferedImage canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            for (int i = 0, time = 0; i < reader.getNumImages(true); i++) {
                Object meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                canvas.createGraphics().drawImage(reader.read(i), number(meta, "ImageDescriptor", "imageLeftPosition"),
                        number(meta, "ImageDescriptor", "imageTopPosition"), null);
                // p runs row by row over the canvas, with x = p % w and y = p / w; swapping the
                // red and blue bytes turns 0xAARRGGBB into 0xAABBGGRR.
                NativeImage img = new NativeImage(w, h, true);
                // ARGB to the game's ABGR
                for (int p = 0, c; p < w * h; p++)
                    img.m_84988_(p % w, p / w, (c = canvas.getRGB(p % w, p / w)) & 0xFF00FF00 | c >> 16 & 0xFF | (c & 0xFF) << 16);
                // Dashes are dropped from the UUID, so a later load for the same UUID reuses the
                // same ids.
                ResourceLocation id = new ResourceLocation("skinss", "cape/" + uuid.toString().replace("-", "") + "/" + i);
                Minecraft.m_91087_().m_91097_().m_118495_(id, new DynamicTexture(img));
                frames.add(id);
                // In hundredths of a second; none stays 100 ms.
                int delay = number(meta, "GraphicControlExtension", "delayTime") * 10;
                // ends holds running totals, so delays of 500 and 500 ms give 500 and 1000, and
                // every end is positive.
                ends.add(time += delay > 0 ? delay : 100);
            }
            start = System.currentTimeMillis();
            // A GIF with no frames gives false even though nothing threw.
            return !frames.isEmpty();
        } catch (Exception e) {
            SkinssMod.LOGGER.error("Failed to load animated cape", e);
            dispose();
            return false;
        }
    }

    private static int number(Object tree, String node, String attribute) {
        IIOMetadataNode n = (IIOMetadataNode) ((IIOMetadataNode) tree).getElementsByTagName(node).item(0);
        return n == null ? 0 : Integer.parseInt(n.getAttribute(attribute));
    }

    public ResourceLocation getCurrentFrame() {
        // Null before any successful load and after dispose.
        if (frames.isEmpty()) return null;
        // With ends 500 and 1000, 1250 ms after start gives t = 250 and the loop stops at frame 0;
        // at 750 ms it passes 500 and stops at frame 1. The loop always stops because t is below
        // the last end.
        long t = (System.currentTimeMillis() - start) % ends.get(ends.size() - 1);
        int i = 0;
        while (ends.get(i) <= t) i++;
        return frames.get(i);
    }

    public boolean isAnimated() { return frames.size() > 1; }

    public void dispose() {
        for (ResourceLocation id : frames) Minecraft.m_91087_().m_91097_().m_118513_(id);
        frames.clear();
        ends.clear();
    }
}
