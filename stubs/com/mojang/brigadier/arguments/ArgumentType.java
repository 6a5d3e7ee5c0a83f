// Stand-in for Mojang's library class of this name: only the members this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

// Parses one word of a command line into a value.
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
