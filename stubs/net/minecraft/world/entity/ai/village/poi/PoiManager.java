// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

// The points of interest of one level. The level reports every block change through the host
// method update(pos, state); a block state that makes a point of interest (PoiTypes.m_218075_)
// adds one, any other removes it. Tickets are not kept, so any occupancy finds every point.
public class PoiManager {
    public enum Occupancy { ANY }

    private final Map<BlockPos, Holder<PoiType>> pois = new HashMap<>();

    // Host: called by the level whenever the block at pos changes.
    public void update(BlockPos pos, BlockState state) {
        Optional<Holder<PoiType>> type = PoiTypes.m_218075_(state);
        BlockPos key = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        if (type.isPresent()) pois.put(key, type.get());
        else pois.remove(key);
    }

    // release: frees a claimed point; no point is ever claimed here, so nothing changes
    public void release(BlockPos pos) {
    }

    // findAll: points of the wanted types within radius (a sphere) of center
    public Stream<BlockPos> m_27138_(Predicate<Holder<PoiType>> type, Predicate<BlockPos> pos, BlockPos center,
                                     int radius, Occupancy occupancy) {
        double r2 = (double) radius * radius;
        return pois.entrySet().stream()
                .filter(e -> e.getKey().m_123331_(center) <= r2 && type.test(e.getValue()) && pos.test(e.getKey()))
                .map(Map.Entry::getKey);
    }

    // findClosest
    public Optional<BlockPos> m_148658_(Predicate<Holder<PoiType>> type, Predicate<BlockPos> pos, BlockPos center,
                                        int radius, Occupancy occupancy) {
        return m_27138_(type, pos, center, radius, occupancy).min(Comparator.comparingDouble(p -> p.m_123331_(center)));
    }
}
