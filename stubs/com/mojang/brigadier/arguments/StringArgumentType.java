// Brigadier stand-in.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
    public static StringArgumentType string() { return new StringArgumentType(); }
    /**
     * A missing argument gives null here, where Brigadier throws.
     */
    public static String getString(com.mojang.brigadier.context.CommandContext<?> ctx, String name) { return (String) ctx.arguments().get(name); }
}
