// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

// A quarter-turn rotation around the vertical axis.
public enum Rotation {
    NONE(0),
    CLOCKWISE_90(1),
    CLOCKWISE_180(2),
    COUNTERCLOCKWISE_90(3);

    private final int quarterTurns;

    Rotation(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }

    // Host: turns a horizontal direction; up and down stay.
    public Direction rotate(Direction d) {
        if (d == Direction.UP || d == Direction.DOWN) return d;
        for (int i = 0; i < quarterTurns; i++) d = d.m_122427_();
        return d;
    }
}
