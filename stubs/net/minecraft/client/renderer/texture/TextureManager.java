// Minecraft stand-in: keeps the textures, and prints what it registers and releases.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager extends java.util.HashMap<ResourceLocation, DynamicTexture> {
    public void m_118495_(ResourceLocation id, DynamicTexture texture) { put(id, texture); System.out.println("Registered texture " + id); }
    public void m_118513_(ResourceLocation id) { remove(id); System.out.println("Released texture " + id); }
}
