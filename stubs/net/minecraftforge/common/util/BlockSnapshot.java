// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The block state at a position, taken before a change, so the change can be undone. */
public class BlockSnapshot {
    private final Level level;
    private final BlockPos pos;
    private final BlockState replaced;
    private final int flags;

    private BlockSnapshot(Level level, BlockPos pos, BlockState replaced, int flags) {
        this.level = level;
        this.pos = pos;
        this.replaced = replaced;
        this.flags = flags;
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, Level level, BlockPos pos) {
        return create(dim, level, pos, 3);
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, Level level, BlockPos pos, int flags) {
        return new BlockSnapshot(level, pos, level.m_8055_(pos), flags);
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The state in the level now. */
    public BlockState getCurrentBlock() {
        return level.m_8055_(pos);
    }

    /** Puts the replaced state back. */
    public boolean restore() {
        return level.m_7731_(pos, replaced, flags);
    }
}
