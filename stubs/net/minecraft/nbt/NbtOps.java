// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.nbt;

// The NBT format token handed to codecs that write themselves as tags.
public class NbtOps {
    public static final NbtOps f_128958_ = new NbtOps();

    private NbtOps() {
    }
}
