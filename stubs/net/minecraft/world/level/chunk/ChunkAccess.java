// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

// A 16x16 column of sections from the bottom to the top of the level.
public abstract class ChunkAccess {
    protected final ChunkPos pos;
    protected final int minY;
    protected final LevelChunkSection[] sections;
    // block entity data waiting for its block entity, by packed position
    private final Map<Long, CompoundTag> pendingBlockEntities = new HashMap<>();

    protected ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.sections = new LevelChunkSection[height >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    // getPos
    public ChunkPos m_7697_() {
        return pos;
    }

    // getSections
    public LevelChunkSection[] m_7103_() {
        return sections;
    }

    // getMinBuildHeight
    public int m_141937_() {
        return minY;
    }

    // getBlockState: air outside the height range
    public BlockState m_8055_(BlockPos p) {
        int i = (p.m_123342_() - minY) >> 4;
        if (p.m_123342_() < minY || i >= sections.length) return Blocks.f_50016_.m_49966_();
        return sections[i].m_62982_(p.m_123341_(), p.m_123342_(), p.m_123343_());
    }

    // Host: sets a state and returns the old one (unchanged outside the height range).
    public BlockState setBlockState(BlockPos p, BlockState state) {
        int i = (p.m_123342_() - minY) >> 4;
        if (p.m_123342_() < minY || i >= sections.length) return state;
        return sections[i].setBlockState(p.m_123341_(), p.m_123342_(), p.m_123343_(), state);
    }

    // setBlockEntityNbt: data (with x, y, z) applied when the block entity there is created
    public void m_5604_(CompoundTag tag) {
        pendingBlockEntities.put(BlockPos.m_121882_(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z")), tag);
    }

    // Host: takes the waiting data for a position, or null.
    public CompoundTag takeBlockEntityNbt(BlockPos p) {
        return pendingBlockEntities.remove(p.m_121878_());
    }
}
