// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

// A level's SavedData by name; save() keeps their tags, which load them again after unload().
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();

    // computeIfAbsent: the cached data, else loaded from its stored tag, else new
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = stored.get(name);
            data = tag != null ? loader.apply(tag.m_6426_()) : factory.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    // Host: writes every dirty data's tag, as the game does when the level saves.
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                stored.put(name, data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
    }

    // Host: forgets the loaded objects; the next lookup reads the saved tags.
    public void unload() {
        cache.clear();
    }
}
