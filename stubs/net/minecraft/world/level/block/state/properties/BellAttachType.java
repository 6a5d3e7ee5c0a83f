// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

// How a bell hangs.
public enum BellAttachType {
    FLOOR, CEILING, SINGLE_WALL, DOUBLE_WALL
}
