// Minecraft stand-in: prints what it is told.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public void m_288197_(java.util.function.Supplier<Component> message, boolean broadcast) { m_81352_(message.get()); }
    public void m_81352_(Component message) { System.out.println(message.getString()); }
}
