// Minecraft stand-in: what is written is read back, in order.
package net.minecraft.network;

import java.util.UUID;

/**
 * Queues objects, not bytes; no string length limit.
 */
public class FriendlyByteBuf extends java.util.ArrayDeque<Object> {
    public void m_130070_(String s) { add(s); }
    public String m_130277_() { return (String) remove(); }
    public void m_130087_(byte[] data) { add(data); }
    public byte[] m_130052_() { return (byte[]) remove(); }
    public void m_130077_(UUID id) { add(id); }
    public UUID m_130259_() { return (UUID) remove(); }
    public void writeBoolean(boolean b) { add(b); }
    public boolean readBoolean() { return (Boolean) remove(); }
}
