/*
 * Counts hits on a spike trap block and reports when the count reaches MAX_HITS; the count is
 * passed to the tag methods under the "Hits" key, so it is written on save and read back on load.
 */
package com.example.examplemod.block;

import com.example.examplemod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SpikeTrapBlockEntity extends BlockEntity {
    public static final int MAX_HITS = 50;
    private int hits;

    public SpikeTrapBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPIKE_TRAP_BE.get(), pos, state);
    }

    /**
     * Returns true once hits is at or past 50; for example, the 50th call returns true, and so
     * does every later call, since nothing here resets the count.
     */
    public boolean addHit() {
        hits++;
        m_6596_();
        return hits >= MAX_HITS;
    }

    public int getHits() {
        return hits;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Hits", hits);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        hits = tag.m_128451_("Hits");
    }
}
