// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

// The level as seen by world generation.
public interface WorldGenLevel extends ServerLevelAccessor {
    // getRandom
    RandomSource m_213780_();

    // setBlock
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
