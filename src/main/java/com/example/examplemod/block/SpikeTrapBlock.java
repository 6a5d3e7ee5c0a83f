/*
 * Flat spikes that damage and slow any Monster touching them, except villagers, village guards and
 * players. Each entity is hit at most once per HIT_INTERVAL_TICKS, using a game-time stamp kept in
 * that entity's persistent data. Every hit that lands is counted by SpikeTrapBlockEntity.addHit;
 * when that returns true the trap is destroyed, and otherwise red dust spawns at the monster.
 */
package com.example.examplemod.block;

import com.example.examplemod.entity.guard.VillageGuardEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

public class SpikeTrapBlock extends Block implements EntityBlock {
    public static final int DAMAGE = 6;
    public static final int MAX_HITS = 50;
    public static final int HIT_INTERVAL_TICKS = 40;
    public static final int SLOW_DURATION_TICKS = 50;
    /**
     * The key is shared by every spike block, so the cooldown belongs to the entity, not to any
     * single trap.
     */
    private static final String HIT_TAG = "pzc_spike_hit_at";

    // Плоские шипы на земле высотой 2 пикселя
    private static final VoxelShape SHAPE =
            Block.m_49796_(0, 0, 0, 16, 2, 16);

    public SpikeTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public VoxelShape m_5940_(
            BlockState state,
            BlockGetter level,
            BlockPos pos,
            CollisionContext context
    ) {
        return SHAPE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SpikeTrapBlockEntity(pos, state);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.f_46443_) {
            return;
        }
        // These types are excluded before the Monster check, so they return early even if one of
        // them were a Monster.
        if (entity instanceof Villager
                || entity instanceof VillageGuardEntity
                || entity instanceof Player) {
            return;
        }
        if (!(entity instanceof Monster monster)) {
            return;
        }

        long now = level.m_46467_();
        // A missing tag reads as 0. With last at 100, contact at 130 is skipped (30 < 40), and
        // contact at 140 hits.
        long last = entity.getPersistentData().m_128454_(HIT_TAG);
        if (now - last < HIT_INTERVAL_TICKS) {
            return;
        }
        // The stamp is written before damage is applied, so even a refused hit starts the
        // cooldown.
        entity.getPersistentData().m_128356_(HIT_TAG, now);

        boolean damaged = monster.m_6469_(level.m_269111_().m_269374_(monster), DAMAGE);
        // The effect lasts SLOW_DURATION_TICKS at amplifier 1 and is applied whether or not the
        // damage landed.
        monster.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_, SLOW_DURATION_TICKS, 1, false, true));

        // Only hits that land count toward the trap's wear and produce particles.
        if (!damaged) {
            return;
        }

        if (level.m_7702_(pos) instanceof SpikeTrapBlockEntity spikes) {
            if (spikes.addHit()) {
                // The trap is removed without drops, and the return skips the particles.
                level.m_46961_(pos, false);
                return;
            }
        }
        if (level instanceof ServerLevel serverLevel) {
            DustParticleOptions particles =
                    new DustParticleOptions(
                            new Vector3f(1.0F, 0.1F, 0.1F), 1.0F);
            // Six particles spread around a point 0.3 above the monster's feet.
            serverLevel.m_8767_(particles, monster.m_20185_(), monster.m_20186_() + 0.3, monster.m_20189_(), 6, 0.25, 0.2, 0.25, 0.0);
        }
    }
}
