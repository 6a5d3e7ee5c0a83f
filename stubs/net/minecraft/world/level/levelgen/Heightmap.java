// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

// Which blocks count as the top of a column.
public class Heightmap {
    public enum Types {
        WORLD_SURFACE(s -> !s.m_60795_()),
        OCEAN_FLOOR(BlockState::m_280555_),
        MOTION_BLOCKING(s -> s.m_280555_() || s.m_278721_()),
        MOTION_BLOCKING_NO_LEAVES(s -> (s.m_280555_() || s.m_278721_()) && !s.m_60713_(Blocks.OAK_LEAVES));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        // Host: whether this state is a top block for this map.
        public boolean isOpaque(BlockState state) {
            return counts.test(state);
        }
    }
}
