// Stand-in for Mojang's library class of this name: only the members this mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

// Holds the command tree and runs typed command lines against it (words split by spaces).
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return root.getChild(command.getLiteral());
    }

    // Parses the line (a leading '/' is allowed) and runs the command it reaches.
    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.strip();
        if (line.startsWith("/")) line = line.substring(1);
        String[] words = line.isEmpty() ? new String[0] : line.split(" +");
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        for (int i = 0; i < words.length; i++) {
            node = step(node, words[i], source, args, i);
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    // The child that takes this word: a literal of that name first, then the first argument that parses it.
    private CommandNode<S> step(CommandNode<S> node, String word, S source, Map<String, Object> args, int index)
            throws CommandSyntaxException {
        CommandNode<S> literal = node.getChild(word);
        if (literal != null && literal.getType() == null && literal.canUse(source)) return literal;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null || !child.canUse(source)) continue;
            try {
                args.put(child.getName(), child.getType().parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
            }
        }
        if (error != null) throw error;
        throw new CommandSyntaxException(index == 0 ? "Unknown command: " + word : "Incorrect argument for command: " + word);
    }
}
