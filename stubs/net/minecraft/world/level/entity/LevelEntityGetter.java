// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.entity;

// Lookup of a level's entities.
public interface LevelEntityGetter<T> {
    // getAll
    Iterable<T> m_142273_();
}
