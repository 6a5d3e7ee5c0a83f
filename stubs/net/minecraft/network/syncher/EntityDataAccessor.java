// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network.syncher;

// The id and serializer of one synced entity value.
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    // Host accessors.
    public int id() { return id; }
    public EntityDataSerializer<T> serializer() { return serializer; }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntityDataAccessor<?> a && a.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
