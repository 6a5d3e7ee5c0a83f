// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A registry of values by id.
public interface Registry<T> extends Iterable<T> {
    // getKey: the id of a registered value, or null
    ResourceLocation m_7981_(T value);

    // get: the value with that id, or null
    T m_7745_(ResourceLocation id);

    // Host: the registry's own key.
    ResourceKey<? extends Registry<T>> key();

    // Host: whether the id is registered.
    boolean containsKey(ResourceLocation id);
}
