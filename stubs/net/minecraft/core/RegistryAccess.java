// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

// Access to the registries of a running game; the stand-in serves the built-in ones.
public class RegistryAccess {
    // registryOrThrow
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) {
        Registry<T> r = BuiltInRegistries.byKey(key);
        if (r == null) throw new IllegalStateException("Missing registry: " + key);
        return r;
    }
}
