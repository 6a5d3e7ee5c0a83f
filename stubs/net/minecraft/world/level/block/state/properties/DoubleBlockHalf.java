// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

// Upper or lower half of a two-block door.
public enum DoubleBlockHalf {
    UPPER, LOWER
}
