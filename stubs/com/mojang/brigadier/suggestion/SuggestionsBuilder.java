// Brigadier stand-in: the suggestions are ready at once.
package com.mojang.brigadier.suggestion;

public class SuggestionsBuilder extends java.util.ArrayList<String> {
    public void suggest(String text) { add(text); }
    public SuggestionsBuilder buildFuture() { return this; }
}
