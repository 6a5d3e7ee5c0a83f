// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

// A kind of point of interest: the block states that make one.
public class PoiType {
    private final Predicate<BlockState> matches;

    public PoiType(Predicate<BlockState> matches) {
        this.matches = matches;
    }

    // is(BlockState)
    public boolean m_148692_(BlockState state) { return matches.test(state); }
}
