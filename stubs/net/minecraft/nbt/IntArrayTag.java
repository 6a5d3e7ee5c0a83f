// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.nbt;

import java.util.Arrays;

// An int array tag (UUIDs are kept as four ints).
public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    // getAsIntArray
    public int[] m_128648_() {
        return data;
    }

    @Override
    public byte m_7060_() { return TAG_INT_ARRAY; }

    @Override
    public Tag m_6426_() { return new IntArrayTag(data.clone()); }

    @Override
    public String m_7916_() { return Arrays.toString(data); }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() { return "[I;" + m_7916_().substring(1); }
}
