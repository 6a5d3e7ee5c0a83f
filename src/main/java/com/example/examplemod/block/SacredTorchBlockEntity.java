/*
 * Counts, per monster UUID, how many consecutive ticks each living monster spends inside a sphere
 * around the torch. It discards a monster once its count reaches the configured delay in ticks.
 * tick is called from outside with the level and position, and it rebuilds the count map on each
 * call. It marks the entity changed whenever counts exist, and the map goes through NBT so counts
 * survive a reload.
 */
package com.example.examplemod.block;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.registry.ModBlockEntities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Destroys every monster that stays within sacredTorchRadius of the torch for
 * sacredTorchActivationDelaySeconds.
 */
public class SacredTorchBlockEntity extends BlockEntity {
    private static final String TAG_SEEN = "seen";

    /** Ticks each monster in range has been seen so far, by UUID; saved so a reload keeps the count. */
    private final Map<UUID, Integer> seen = new HashMap<>();

    public SacredTorchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SACRED_TORCH_BE.get(), pos, state);
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        double radius = PZCConfig.sacredTorchRadius;
        Vec3 center = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        // The box is the block grown by the radius in every direction, and the filter then keeps
        // live monsters within radius squared of the block's centre, giving a sphere.
        List<Monster> monsters = level.m_6443_(Monster.class, new AABB(pos).m_82400_(radius),
                m -> m.m_6084_() && m.m_20238_(center) <= radius * radius);
        // Example: a 5-second delay gives 100 ticks, so a monster present on 100 consecutive calls
        // is discarded on the hundredth. A delay of 0 discards a monster on first sight.
        int delayTicks = PZCConfig.sacredTorchActivationDelaySeconds * 20;
        // A monster that leaves the radius is forgotten, so its count starts over when it returns.
        Map<UUID, Integer> next = new HashMap<>();
        for (Monster m : monsters) {
            int ticks = seen.getOrDefault(m.m_20148_(), 0) + 1;
            if (ticks >= delayTicks) {
                // A discarded monster is not copied into next, so its entry disappears.
                m.m_146870_();
            } else {
                next.put(m.m_20148_(), ticks);
            }
        }
        // Skips the write and the changed mark when nothing was tracked before or now, so a torch
        // with no monsters nearby stays clean every tick.
        if (!seen.isEmpty() || !next.isEmpty()) {
            seen.clear();
            seen.putAll(next);
            m_6596_();
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Each entry becomes a compound holding the UUID under id and the count under ticks.
        ListTag list = new ListTag();
        seen.forEach((id, ticks) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("id", id);
            entry.m_128405_("ticks", ticks);
            list.add(entry);
        });
        tag.m_128365_(TAG_SEEN, list);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared first, so a load replaces the counts rather than merging them.
        seen.clear();
        // 10 = compound tag
        ListTag list = tag.m_128437_(TAG_SEEN, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            seen.put(entry.m_128342_("id"), entry.m_128451_("ticks"));
        }
    }
}
