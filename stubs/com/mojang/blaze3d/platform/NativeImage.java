// Minecraft stand-in: pixels in memory.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;

public class NativeImage {
    private BufferedImage image;

    /**
     * Ignores clear, which Minecraft uses to zero new pixels; a new BufferedImage starts zeroed
     * anyway.
     */
    public NativeImage(int width, int height, boolean clear) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); }

    public static NativeImage m_85058_(java.io.InputStream in) throws java.io.IOException {
        NativeImage read = new NativeImage(1, 1, false);
        read.image = javax.imageio.ImageIO.read(in);
        if (read.image == null) throw new java.io.IOException("Not an image");
        return read;
    }

    public void m_84988_(int x, int y, int abgr) { image.setRGB(x, y, abgr & 0xFF00FF00 | abgr >> 16 & 0xFF | (abgr & 0xFF) << 16); }
}
