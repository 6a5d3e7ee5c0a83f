// Stand-in for Mojang's library class of this name: only the members this mod calls.
package com.mojang.brigadier.exceptions;

// A typed command line that does not fit the tree, or a command that refuses its source.
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
