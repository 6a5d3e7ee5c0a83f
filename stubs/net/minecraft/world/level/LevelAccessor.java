// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level;

// A level that blocks can read and change while they update.
public interface LevelAccessor extends LevelReader {
}
