// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.ChunkAccess;

// Read access to a level's blocks and chunks.
public interface LevelReader extends BlockGetter {
    // getChunk(pos)
    ChunkAccess m_46865_(BlockPos pos);

    // getMinBuildHeight
    int m_141937_();

    // getMaxBuildHeight
    int m_151558_();
}
