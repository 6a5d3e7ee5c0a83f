// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;

// A fixed block position to walk or look at.
public class BlockPosTracker implements PositionTracker {
    private final BlockPos pos;

    public BlockPosTracker(BlockPos pos) {
        this.pos = pos;
    }

    @Override
    public BlockPos m_6675_() { return pos; }
}
