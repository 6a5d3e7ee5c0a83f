// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client;

public class Options {
    // hideGui (F1)
    public boolean f_92062_;
}
