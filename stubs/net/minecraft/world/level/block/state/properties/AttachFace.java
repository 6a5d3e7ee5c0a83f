// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

// Where a button or lever hangs.
public enum AttachFace {
    FLOOR, WALL, CEILING
}
