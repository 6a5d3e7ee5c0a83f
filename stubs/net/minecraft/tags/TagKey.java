// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.tags;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

// A named group of values; members are known from the start or added by the host.
public final class TagKey<T> {
    private final ResourceLocation location;
    private final Supplier<Collection<? extends T>> initial;
    private Set<Object> members;

    private TagKey(ResourceLocation location, Supplier<Collection<? extends T>> initial) {
        this.location = location;
        this.initial = initial;
    }

    // Host: a tag whose first members are read lazily, on first use (so constants may be defined later).
    public static <T> TagKey<T> create(String id, Supplier<Collection<? extends T>> initial) {
        return new TagKey<>(new ResourceLocation(id), initial);
    }

    private Set<Object> members() {
        if (members == null) {
            members = Collections.newSetFromMap(new IdentityHashMap<>());
            members.addAll(initial.get());
        }
        return members;
    }

    // Host: adds a value to the tag.
    public void add(T value) {
        members().add(value);
    }

    // Host: whether the value is in the tag.
    public boolean contains(Object value) {
        return value != null && members().contains(value);
    }

    // Host: the tag's id.
    public ResourceLocation location() {
        return location;
    }

    @Override
    public String toString() {
        return "TagKey[" + location + "]";
    }
}
