/*
 * Every INTERVAL_TICKS on the server, this block damages and ignites the monsters within RADIUS
 * blocks that pass the filter, skipping any that match one of five ModUtils checks. Placement
 * schedules the first tick, and each scheduled tick queues the next one, so the cycle repeats for
 * as long as the block stays. When at least one monster takes damage, the block entity's jaw
 * countdown is restarted and a block update is sent. Red dust spawns on every cycle. Placing the
 * block outside a VillageLampData zone removes it, drops it back as an item and warns the player.
 */
package com.example.examplemod.block;

import com.example.examplemod.registry.ModBlockEntities;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageLampData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class DragonLampBlock extends Block implements EntityBlock {
    public static final int RADIUS = 16;
    public static final float DAMAGE = 10.0F;
    public static final int INTERVAL_TICKS = 20;

    /**
     * Kept in ticks; the call below divides by 20, so 100 ticks become 5 seconds of fire.
     */
    private static final int FIRE_TICKS = 5 * 20;
    private static final DustParticleOptions RED_DUST = new DustParticleOptions(new Vector3f(1.0F, 0.05F, 0.05F), 1.0F);

    public DragonLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DragonLampBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only for this block's own entity type, and on either side, so the
        // jaw countdown runs wherever the block entity exists.
        if (type != ModBlockEntities.DRAGON_LAMP_BE.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof DragonLampBlockEntity lamp) {
                lamp.tick();
            }
        };
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        // Only the server starts the damage cycle; the client never schedules it.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            serverLevel.m_186460_(pos, this, INTERVAL_TICKS);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Rescheduling comes first so the cycle continues whether or not anything is hit; without
        // it the lamp would fire only once.
        level.m_186460_(pos, state.m_60734_(), INTERVAL_TICKS);

        // The unit cube at pos is grown by 16 on every side, giving a 33×33×33 box around the
        // block.
        AABB area = new AABB(pos).m_82400_(RADIUS);
        List<Monster> monsters = level.m_6443_(Monster.class, area, monster -> monster.m_6084_()
                && !ModUtils.isEnderZombie(monster)
                && !ModUtils.isZombieWarden(monster)
                && !ModUtils.isZombieGuardian(monster)
                && !ModUtils.isLichBoss(monster)
                && !ModUtils.isDragonBoss(monster));

        // Set only when at least one damage call reports success, so the jaw stays shut when every
        // target resisted the hit.
        boolean hit = false;
        for (var monster : monsters) {
            if (monster.m_6469_(level.m_269111_().m_269425_(), DAMAGE)) {
                hit = true;
            }
            // Fire is applied even when the damage was refused.
            monster.m_20254_(FIRE_TICKS / 20); // setSecondsOnFire takes seconds
        }

        if (hit) {
            openJaw(level, pos, state);
        }
        // Particles appear every cycle, whether or not anything was hit.
        spawnParticles(level, pos, random);
    }

    private void openJaw(ServerLevel level, BlockPos pos, BlockState state) {
        if (level.m_7702_(pos) instanceof DragonLampBlockEntity lamp) {
            lamp.openJaw();
            // The same state is passed as old and new so that only the block entity's changed jaw
            // value is pushed to clients.
            level.m_7260_(pos, state, state, 3);
        }
    }

    private void spawnParticles(ServerLevel level, BlockPos pos, RandomSource random) {
        for (int i = 0; i < 6; i++) {
            // random is in [0,1), so each offset falls in [-0.6, 0.6) around the block centre.
            double x = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 1.2;
            double y = pos.m_123342_() + 0.5 + (random.m_188500_() - 0.5) * 1.2;
            double z = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 1.2;
            level.m_8767_(RED_DUST, x, y, z, 1, 0.05, 0.05, 0.05, 0.0);
        }
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (level.m_7702_(pos) instanceof DragonLampBlockEntity lamp && placer != null) {
            // Adding 180 turns the lamp to face back toward the placer; a yaw of 90 stores 270.
            lamp.setYRot(placer.m_146908_() + 180.0F);
            serverLevel.m_7260_(pos, state, state, 3);
        }
        // Inside a village zone the lamp stays; anywhere else it is removed below.
        if (VillageLampData.isInsideVillageZone(serverLevel, pos)) {
            return;
        }

        // The block is removed with false so nothing drops by itself, and exactly one lamp item is
        // spawned at the centre instead.
        level.m_46961_(pos, false);
        Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(this));
        if (placer instanceof Player player) {
            player.m_5661_(Component.m_237115_("message.pzc.dragon_lamp.only_village")
                    .m_130940_(ChatFormatting.RED), true);
        }
    }
}
