// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;

public interface PositionTracker {
    // currentBlockPosition
    BlockPos m_6675_();
}
