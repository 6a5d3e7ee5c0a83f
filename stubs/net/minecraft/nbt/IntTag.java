// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.nbt;

// An int tag.
public class IntTag extends NumericTag {
    private IntTag(int v) {
        super(TAG_INT, v);
    }

    // valueOf
    public static IntTag m_128679_(int v) {
        return new IntTag(v);
    }
}
