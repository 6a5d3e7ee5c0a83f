/*
 * Gives ender zombies (mobs for which ModUtils.isEnderZombie is true) a fleeing, non-attacking
 * behaviour on the server side. When such a mob joins a server level, its existing goals are
 * cleared and replaced with goals to float, avoid players and village guards, stroll and look
 * around. On every tick any target it holds is dropped again, and particles are spawned every
 * eighth tick. A hit that does not kill it makes it try up to 16 random hops nearby. The handlers
 * are instance methods, so an instance of this class must be registered on the event bus for any
 * of this to run.
 */
package com.example.examplemod.event;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.util.ModUtils;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

public class EnderZombieHandler {
    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public void onJoin(EntityJoinLevelEvent event) {
        // Goal changes are made only in server levels, so a client copy of the entity keeps
        // whatever it had.
        if (!(event.getLevel() instanceof ServerLevel)) {
            return;
        }
        if (!(event.getEntity() instanceof PathfinderMob mob)) {
            return;
        }
        if (!ModUtils.isEnderZombie(mob)) {
            return;
        }

        // --- 清理原版 AI + Target ---
        mob.f_21345_.m_262460_(goal -> true);
        mob.f_21346_.m_262460_(goal -> true);
        // Any target held before joining is dropped, so the mob starts with nothing to attack. The
        // two clearing calls above must come before the goals added below; otherwise their
        // accept-everything predicate would remove the new goals as well.
        mob.m_6710_(null);
        mob.m_21561_(false);

        // --- 浮空主控 ---
        mob.f_21345_.m_25352_(0, new FloatGoal(mob));

        // --- 逃离玩家 / 守卫 ---
        mob.f_21345_.m_25352_(1,
                new AvoidEntityGoal<>(
                        mob,
                        Player.class,
                        12.0F,
                        1.4D,
                        1.1D
                )
        );
        // This goal uses the same priority, 12-block distance and speed values as the player goal,
        // so guards are fled from exactly as players are.
        mob.f_21345_.m_25352_(1,
                new AvoidEntityGoal<>(
                        mob,
                        VillageGuardEntity.class,
                        12.0F,
                        1.4D,
                        1.1D
                )
        );

        // --- 有限随机漂移 ---
        mob.f_21345_.m_25352_(2,
                new WaterAvoidingRandomStrollGoal(mob, 0.8D)
        );

        // --- 视觉表现 ---
        mob.f_21345_.m_25352_(3, new RandomLookAroundGoal(mob));
    }

    @SubscribeEvent
    public void onTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // The client side returns at once, matching the server-only setup in the join handler.
        if (entity.m_9236_().m_5776_()) return;

        if (!(entity instanceof PathfinderMob mob)) return;
        if (!ModUtils.isEnderZombie(mob)) return;

        // 锁定攻击
        if (mob.m_5448_() != null) {
            // Because this runs every tick, a target set by any other code lasts at most one tick
            // before it is cleared here.
            mob.m_6710_(null);
        }

        // 粒子特效
        if (mob.f_19797_ % 8 == 0 && mob.m_9236_() instanceof ServerLevel serverLevel) {
            RandomSource rand = mob.m_217043_();
            serverLevel.m_8767_(
                    ParticleTypes.f_123760_,
                    mob.m_20185_() + (rand.m_188500_() - 0.5) * 1.5,
                    mob.m_20186_() + rand.m_188500_() * 2.0,
                    mob.m_20189_() + (rand.m_188500_() - 0.5) * 1.5,
                    2,
                    0.2, 0.2, 0.2,
                    0.0
            );
        }
    }

    @SubscribeEvent
    public void onHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        if (event.isCanceled()) return;
        if (event.getAmount() <= 0.0F) return;

        if (!(entity instanceof Mob mob)) return;
        if (!ModUtils.isEnderZombie(mob)) return;

        // 真正受到攻击后才触发逃跑 tp。
        if (mob.m_21223_() - event.getAmount() <= 0.0F) return;

        // The target is cleared only when one of the hop attempts actually moved the mob.
        if (teleportRandomly(mob)) {
            mob.m_6710_(null);
        }
    }

    private static boolean teleportRandomly(Mob mob) {
        // A mob that is not alive never hops, and the method reports failure at once.
        if (!mob.m_6084_()) return false;
        RandomSource random = mob.m_217043_();

        // Enderman-like random teleport retry loop.
        for (int attempt = 0; attempt < 16; attempt++) {
            // Each attempt samples x and z within 8 blocks on either side, and y from 4 below to 3
            // above, because nextInt(8) - 4 spans -4..3. The method gives up after 16 failed
            // candidates.
            double x = mob.m_20185_() + (random.m_188500_() - 0.5D) * 16.0D;
            double y = mob.m_20186_() + (random.m_188503_(8) - 4);
            double z = mob.m_20189_() + (random.m_188500_() - 0.5D) * 16.0D;
            if (tryTeleportTo(mob, x, y, z)) {
                return true;
            }
        }

        return false;
    }

    private static boolean tryTeleportTo(Mob mob, double targetX, double targetY, double targetZ) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(targetX, targetY, targetZ);
        // The scan moves the position down until it reaches a block that passes the state check,
        // or the level's minimum height. It only judges whether a floor exists; the teleport call
        // below still receives the original coordinates.
        while (mutablePos.m_123342_() > mob.m_9236_().m_141937_()
                && !mob.m_9236_().m_8055_(mutablePos).m_280555_()) {
            mutablePos.m_122173_(Direction.DOWN);
        }

        BlockState blockState = mob.m_9236_().m_8055_(mutablePos);
        // The found block must pass both state checks; a failure rejects this candidate, and the
        // caller moves on to its next attempt.
        boolean canTeleport = blockState.m_280555_() && blockState.m_60819_().m_76178_();
        if (!canTeleport) return false;

        // The sound plays at the coordinates read after the call, and true is returned only when
        // the teleport call itself reports success.
        if (mob.m_20984_(targetX, targetY, targetZ, true)) {
            mob.m_9236_().m_6263_(
                    null,
                    mob.f_19854_,
                    mob.f_19855_,
                    mob.f_19856_,
                    SoundEvents.f_11852_,
                    SoundSource.HOSTILE,
                    1.0F,
                    1.0F
            );
            return true;
        }

        return false;
    }
}
