// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

// The memories of a living entity. Of the game's behaviours the stand-in runs one: a mob walks
// to its WALK_TARGET and forgets it on arrival.
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    // hasMemoryValue
    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }

    // setMemory: null erases
    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }

    // eraseMemory
    public <U> void m_21936_(MemoryModuleType<U> type) { memories.remove(type); }

    // getMemory
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        return Optional.ofNullable((U) memories.get(type));
    }

    // Host: walk to the walk target, if any.
    public void tick(Mob mob) {
        WalkTarget walk = (WalkTarget) memories.get(MemoryModuleType.f_26370_);
        if (walk == null) return;
        BlockPos pos = walk.m_26420_().m_6675_();
        double dx = pos.m_123341_() + 0.5D - mob.m_20185_(), dz = pos.m_123343_() + 0.5D - mob.m_20189_();
        if (Math.sqrt(dx * dx + dz * dz) <= walk.m_26422_() + 0.5D) {
            memories.remove(MemoryModuleType.f_26370_);
            mob.m_21573_().m_26573_();
        } else if (mob.m_21573_().m_26571_()) {
            // walk speeds are relative to the mob's own movement speed, as navigation's are
            mob.m_21573_().m_26519_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, walk.m_26421_());
        }
    }
}
