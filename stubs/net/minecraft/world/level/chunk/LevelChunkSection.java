// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

// A 16-block-high slice of a chunk.
public class LevelChunkSection {
    private final PalettedContainer<BlockState> states = new PalettedContainer<>(Blocks.f_50016_.m_49966_(), 4096);
    private int nonAir;

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }

    // getBlockState (section-local coordinates)
    public BlockState m_62982_(int x, int y, int z) {
        return states.get(index(x, y, z));
    }

    // Host: setBlockState, returns the old state.
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        BlockState old = states.set(index(x, y, z), state);
        if (!old.m_60795_()) nonAir--;
        if (!state.m_60795_()) nonAir++;
        return old;
    }

    // hasOnlyAir
    public boolean m_188008_() {
        return nonAir == 0;
    }

    // getStates
    public PalettedContainer<BlockState> m_63019_() {
        return states;
    }
}
