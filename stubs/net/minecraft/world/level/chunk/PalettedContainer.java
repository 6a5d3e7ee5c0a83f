// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.function.Predicate;

// The 16x16x16 values of a chunk section (kept as a plain array here).
public class PalettedContainer<T> {
    private final Object[] values;

    public PalettedContainer(T fill, int size) {
        values = new Object[size];
        Arrays.fill(values, fill);
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        return (T) values[index];
    }

    // Host: sets a value and returns the old one.
    public T set(int index, T value) {
        T old = get(index);
        values[index] = value;
        return old;
    }

    // maybeHas: whether any value matches
    @SuppressWarnings("unchecked")
    public boolean m_63109_(Predicate<T> test) {
        Object last = null;
        for (Object v : values) {
            if (v != last && test.test((T) v)) return true;
            last = v;
        }
        return false;
    }
}
