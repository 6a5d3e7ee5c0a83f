// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.core;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

// A registered value together with its key.
public interface Holder<T> extends Supplier<T> {
    // Host: the value.
    T value();

    @Override
    default T get() {
        return value();
    }

    // Host: the key (null for a direct holder).
    ResourceKey<T> key();

    // is(TagKey): whether the value is in the tag
    default boolean m_203656_(TagKey<T> tag) {
        return tag.contains(value());
    }

    // is(ResourceKey)
    default boolean m_203565_(ResourceKey<T> k) {
        return k.equals(key());
    }

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    }
}
