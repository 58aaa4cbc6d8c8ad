// Brigadier stand-in, the root node: words, or "quoted strings", lead down.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.*;
import java.util.regex.*;

public class CommandDispatcher<S> extends ArgumentBuilder<S> {
    public CommandDispatcher() { super("", false); }
    public void register(ArgumentBuilder<S> command) { then(command); }

    public int execute(String line, S source) {
        var ctx = new CommandContext<>(source, new HashMap<>());
        var node = walk(line, ctx);
        if (node != null && node.command != null) return node.command.applyAsInt(ctx);
        // Brigadier throws CommandSyntaxException here; this stub prints and returns 0.
        System.out.println("Unknown command: " + line);
        return 0;
    }

    public List<String> getCompletionSuggestions(String line, S source) {
        var ctx = new CommandContext<>(source, new HashMap<>());
        var node = walk(line.substring(0, line.lastIndexOf(' ') + 1), ctx);
        var out = new com.mojang.brigadier.suggestion.SuggestionsBuilder();
        if (node != null) for (var c : node.children) if (c.argument) c.suggestions.apply(ctx, out); else out.suggest(c.name);
        return out;
    }

    private ArgumentBuilder<S> walk(String line, CommandContext<S> ctx) {
        ArgumentBuilder<S> node = this;
        for (Matcher m = Pattern.compile("\"[^\"]*\"|\\S+").matcher(line); node != null && m.find(); ) {
            String word = m.group().replace("\"", "");
            // First fit in list order; Brigadier prefers a matching literal over arguments.
            node = node.children.stream().filter(c -> c.argument || c.name.equals(word)).findFirst().orElse(null);
            if (node != null && node.argument) ctx.arguments().put(node.name, word);
        }
        return node;
    }
}
