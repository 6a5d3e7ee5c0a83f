/*
 * Runs every server tick for monsters during a blood moon and picks at most one behaviour per
 * tick: climbing a wall, digging down toward a lower target, or wandering in a cave until a wall
 * is found. onLivingTick filters the entity, updates stuck tracking, then either runs the active
 * mode's tick method or calls tryStartModes to choose a new mode. All state lives in the mob's
 * persistent data under the pzc_bm_ tags, so each start and stop method must set or reset the tags
 * it owns. climbTick and digDownTick both break blocks through digTick, which tracks one block per
 * mob and is reset through clearDig. The wall-scan and direction helpers serve both the mode
 * choice and the per-tick steering.
 */
package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Blood Moon 중 몬스터의 벽 오르기 / 아래로 파기 / 동굴 배회 모드.
 * <ul>
 *   <li>벽에 {@link #PUSH_TICKS_TO_CLIMB} 틱 동안 막히면 얇은 벽은 부수기에 맡기고, 아니면 등반을 시작한다.</li>
 *   <li>타깃보다 위에 있고 경로가 없으면 발 아래 블록을 파고 내려간다.</li>
 *   <li>하늘이 보이지 않는 곳에서 타깃이 위에 있으면 가까운 벽을 타거나, 벽이 없으면 배회한다.</li>
 *   <li>{@link VillageManager}의 마을 앵커(종) 위치는 파괴하지 않는다.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BloodMoonClimbHandler {

    /** 등반 중 표식. */
    public static final String CLIMB_TAG = "pzc_bm_climb";

    /**
     * Set on the first handled tick, so the BreakPathGoal below is added at most once per mob.
     */
    private static final String INIT_TAG = "pzc_bm_climb_init";
    /**
     * Counts consecutive ticks with f_19862_ set while in combat, and is reset whenever that
     * streak breaks.
     */
    private static final String PUSH_TAG = "pzc_bm_push";
    /**
     * Ticks since climbing began, used for the MAX_CLIMB_TICKS timeout and for the periodic checks
     * in climbTick.
     */
    private static final String CLIMB_TICKS_TAG = "pzc_bm_climb_ticks";
    /**
     * Cached horizontal climb heading, recomputed every PUSH_TICKS_TO_CLIMB ticks.
     */
    private static final String CLIMB_DIR_X_TAG = "pzc_bm_dir_x";
    private static final String CLIMB_DIR_Z_TAG = "pzc_bm_dir_z";
    private static final String DIGDOWN_TAG = "pzc_bm_digdown";
    /**
     * Holds an absolute level.m_46467_() value; dig-down may start again only once the level
     * reaches it.
     */
    private static final String DIGDOWN_COOLDOWN_TAG = "pzc_bm_digdown_cd";
    private static final String WANDER_TAG = "pzc_bm_wander";
    /**
     * Long form of the block being dug, from m_121878_, with 0 meaning nothing is tracked.
     */
    private static final String DIG_POS_TAG = "pzc_bm_dig_pos";
    private static final String DIG_BLOCK_TAG = "pzc_bm_dig_blk";
    private static final String DIG_PROG_TAG = "pzc_bm_dig_prg";
    /**
     * Level time of the last digTick that made progress, read by the climb timeout.
     */
    private static final String DIG_LAST_TAG = "pzc_bm_dig_last";
    /**
     * Long form of the nearby village anchor, or 0 when there is none; digTick refuses to break
     * that exact block.
     */
    private static final String BELL_TAG = "pzc_bm_bell";

    /** 타깃을 추격 중이지만 제자리에 멈춰 있는 상태. */
    public static final String STUCK_TAG = "pzc_bm_stuck";
    /**
     * Counts consecutive motionless pursuit ticks toward STUCK_TICKS.
     */
    private static final String STUCK_TICKS_TAG = "pzc_bm_stuck_ticks";
    private static final String LAST_X_TAG = "pzc_bm_last_x";
    private static final String LAST_Z_TAG = "pzc_bm_last_z";
    private static final int STUCK_TICKS = 10;
    /**
     * Horizontal movement per tick at or below this value counts as standing still.
     */
    private static final double STUCK_MOVE_EPSILON = 0.01D;

    /**
     * Squared horizontal distance, so melee range here is 2 blocks.
     */
    private static final double COMBAT_RANGE_SQR = 4.0D;
    /**
     * 틱당 기본 파괴 진행량 (강도 1.0일 때 60틱에 파괴).
     */
    private static final float BASE_BREAK_RATE_PER_TICK = 1.0F / 60.0F;
    /**
     * Swing and break effect are played when f_19797_ is a multiple of this value.
     */
    private static final int DIG_HIT_INTERVAL = 5;

    /**
     * Horizontal velocity applied along the unit climb heading each climbing tick.
     */
    private static final double HORIZONTAL_PUSH = 0.25D;
    /** 이 틱수 이상 막혀 있으면 등반 판정 (≈0.5초). */
    private static final int PUSH_TICKS_TO_CLIMB = 10;
    private static final int PATH_CHECK_INTERVAL = 20;
    /**
     * Decisions run when (f_19797_ + m_19879_) is a multiple of this interval.
     */
    private static final int DECIDE_INTERVAL = 40;

    /**
     * Climbing times out after 1200 ticks, but only when no block has been dug within the last
     * DIG_ACTIVE_TICKS.
     */
    private static final int MAX_CLIMB_TICKS = 1200;
    private static final int DIG_ACTIVE_TICKS = 40;

    /**
     * Dig-down needs the mob at least 1.5 blocks above its target, within 10 blocks horizontally
     * (100 squared), and waits 400 ticks after a failed attempt.
     */
    private static final double DIGDOWN_MIN_DROP = 1.5D;
    private static final double DIGDOWN_MAX_HORIZONTAL_SQR = 100.0D;
    private static final int DIGDOWN_COOLDOWN_TICKS = 400;

    /**
     * Wander goals are offset up to 8 blocks on x and z from the current block.
     */
    private static final int WANDER_RADIUS = 8;
    private static final double NEAR_WALL_RANGE = 5.0D;
    /**
     * findWallAlongCourse looks at most 2 blocks ahead; nearestWallDirection looks up to 5.
     */
    private static final double COURSE_SCAN = 2.0D;

    /**
     * Chosen so that subtracting GRAVITY and then multiplying by AIR_DRAG_Y returns the configured
     * climb speed: (0.2 / 0.98 + 0.08 − 0.08) × 0.98 = 0.2.
     */
    private static final double GRAVITY = 0.08D;
    private static final double AIR_DRAG_Y = 0.98D;

    private BloodMoonClimbHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Each guard returns early, so nothing below runs unless the entity is a Monster on a
        // ServerLevel that passes all the level and state checks.
        if (entity.m_9236_().m_5776_()) return;
        if (entity.m_9236_().m_46472_() != Level.f_46428_) return;
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        if (!(entity instanceof Monster mob) || !mob.m_6084_() || mob.m_20159_() || mob.m_20069_()) return;

        // Outside a blood moon, any leftover mode is torn down once, which also resets stuck
        // tracking and the crack display; mobs without a mode tag are left as they are.
        if (!BloodMoonHandler.isBloodMoonActive(level)) {
            CompoundTag data = mob.getPersistentData();
            if (data.m_128471_(CLIMB_TAG) || data.m_128471_(DIGDOWN_TAG) || data.m_128471_(WANDER_TAG)) {
                stopAllModes(mob);
            }
            return;
        }
        // Wave mobs get stuck tracking even when canClimb rejects their type, but only mobs that
        // pass canClimb continue to the mode logic below.
        if (canClimb(mob) || mob.getPersistentData().m_128471_("pzc_blood_moon_wave")) {
            updateStuck(mob);
        }
        if (!canClimb(mob)) return;

        CompoundTag data = mob.getPersistentData();
        if (!data.m_128471_(INIT_TAG)) {
            data.m_128379_(INIT_TAG, true);
            // Wave mobs do not get the BreakPathGoal here; other mobs get it at priority 2.
            if (!data.m_128471_("pzc_blood_moon_wave")) {
                mob.f_21345_.m_25352_(2, new BloodMoonHandler.BreakPathGoal(mob));
            }
        }

        // An active mode takes the whole tick and returns; if its config switch is off, the mode
        // is stopped instead. Wander has no switch here because it is only started when climbing
        // is enabled.
        if (data.m_128471_(CLIMB_TAG)) {
            if (PZCConfig.bloodMoonClimbEnabled) {
                climbTick(mob, level);
            } else {
                stopClimbing(mob);
            }
            return;
        }
        if (data.m_128471_(DIGDOWN_TAG)) {
            if (PZCConfig.bloodMoonBreakEnabled) {
                digDownTick(mob, level);
            } else {
                stopDigDown(mob);
            }
            return;
        }
        if (data.m_128471_(WANDER_TAG)) {
            wanderTick(mob, level);
            return;
        }
        // With both features off no new mode can start, though a running wander still continues
        // above.
        if (!PZCConfig.bloodMoonClimbEnabled && !PZCConfig.bloodMoonBreakEnabled) return;
        tryStartModes(mob, level);
    }

    private static boolean canClimb(Monster mob) {
        // Three entity types, ender zombies and raiders fail this check, so they never enter any
        // mode.
        return mob.m_6095_() != EntityType.f_217015_
                && mob.m_6095_() != EntityType.f_20563_
                && mob.m_6095_() != EntityType.f_20496_
                && !ModUtils.isEnderZombie(mob)
                && !ModUtils.isRaider(mob);
    }

    // =========================================================
    // 고립 상태 추적
    // =========================================================

    /** 막힌 추격 상태가 유지된 틱을 누적해 {@link #STUCK_TAG}를 갱신한다. */
    private static void updateStuck(Monster mob) {
        CompoundTag data = mob.getPersistentData();
        double x = mob.m_20185_();
        double z = mob.m_20189_();
        // The first call only records the position, so stuck counting starts on the following
        // tick.
        if (!data.m_128441_(LAST_X_TAG)) {
            data.m_128347_(LAST_X_TAG, x);
            data.m_128347_(LAST_Z_TAG, z);
            return;
        }
        // Movement since the previous tick, on x and z only; for example a shift of 0.005 on x
        // gives 0.005, which is at most STUCK_MOVE_EPSILON, so the mob counts as still.
        double moved = Math.hypot(x - data.m_128459_(LAST_X_TAG), z - data.m_128459_(LAST_Z_TAG));
        data.m_128347_(LAST_X_TAG, x);
        data.m_128347_(LAST_Z_TAG, z);

        boolean engaged = data.m_128471_(CLIMB_TAG) || data.m_128471_(DIGDOWN_TAG)
                || data.m_128471_(WANDER_TAG);
        LivingEntity target = mob.m_5448_();
        boolean targetMeleeReachable = target != null && horizontalDistSqr(mob, target) < COMBAT_RANGE_SQR
                && mob.m_142582_(target);
        // The counter and flag reset when the mob is already in a mode, has no living target, is
        // in melee range with m_142582_ passing, or moved. STUCK_TAG therefore needs ten straight
        // ticks of motionless pursuit outside any mode.
        if (engaged || target == null || !target.m_6084_() || targetMeleeReachable || moved > STUCK_MOVE_EPSILON) {
            data.m_128405_(STUCK_TICKS_TAG, 0);
            data.m_128379_(STUCK_TAG, false);
            return;
        }
        int ticks = data.m_128451_(STUCK_TICKS_TAG) + 1;
        data.m_128405_(STUCK_TICKS_TAG, ticks);
        // The flag turns true on the tenth tick and stays true until a reset above.
        if (ticks >= STUCK_TICKS) {
            data.m_128379_(STUCK_TAG, true);
        }
    }

    // =========================================================
    // 등반 모드 진입 (벽 두드림 → 얇으면 부수기 / 두꺼우면 등반)
    // =========================================================

    private static void tryStartModes(Monster mob, ServerLevel level) {
        // Two triggers choose a mode. Pressing against something in combat for PUSH_TICKS_TO_CLIMB
        // consecutive ticks leads to decideWallPush. Otherwise, on decision ticks with no path to
        // the target, a mob well above the target digs down and a mob well below it in a covered
        // spot looks for cave walls.
        CompoundTag data = mob.getPersistentData();
        boolean combat = mob.m_5448_() != null || mob.m_21573_().m_26572_()
                || data.m_128471_("pzc_blood_moon_wave");

        // For example, after 10 such ticks decideWallPush runs and resets the counter, so a
        // decision that starts nothing is retried after another 10.
        if (mob.f_19862_ && combat) {
            int ticks = data.m_128451_(PUSH_TAG) + 1;
            data.m_128405_(PUSH_TAG, ticks);
            if (ticks >= PUSH_TICKS_TO_CLIMB) {
                decideWallPush(mob, level);
            }
            return;
        }
        // Any tick without the push condition resets the counter, so the 10 ticks must be
        // consecutive.
        data.m_128405_(PUSH_TAG, 0);

        if ((mob.f_19797_ + mob.m_19879_()) % DECIDE_INTERVAL != 0) return;
        LivingEntity target = mob.m_5448_();
        // 타깃도 웨이브도 없으면 판단하지 않는다.
        if (target == null && !data.m_128471_("pzc_blood_moon_wave")) return;
        // With a null target, isPathUnreachable checks the navigation's current path instead, but
        // both branches below need a target, so a wave mob without one starts nothing here.
        if (!isPathUnreachable(mob, target)) return;

        // Example: mob at y 70 and target at y 68, 6 blocks apart horizontally: the drop of 2 is
        // at least 1.5 and 36 ≤ 100, so dig-down starts unless the cooldown is still ahead. This
        // branch returns even during cooldown, so the cave branch is never tried while the mob is
        // above.
        if (target != null
                && mob.m_20186_() - target.m_20186_() >= DIGDOWN_MIN_DROP
                && horizontalDistSqr(mob, target) <= DIGDOWN_MAX_HORIZONTAL_SQR) {
            if (level.m_46467_() >= data.m_128454_(DIGDOWN_COOLDOWN_TAG)) {
                startDigDown(mob);
            }
            return;
        }
        // The cave branch needs the target at least 1.5 blocks higher and level.m_45527_ to fail
        // at the mob's block.
        if (target != null && target.m_20186_() - mob.m_20186_() >= DIGDOWN_MIN_DROP && !level.m_45527_(mob.m_20183_())) {
            decideCaveWall(mob, level);
        }
    }

    /** 벽에 막혔을 때: 얇은 벽은 부수기에 맡기고, 아니면 등반을 시작한다. */
    private static void decideWallPush(Monster mob, ServerLevel level) {
        // Scans up to COURSE_SCAN along the chase heading; with no solid block found, nothing
        // starts. A thin wall is left to the block-breaking goal when breaking is enabled;
        // otherwise climbing starts if it is enabled.
        CompoundTag data = mob.getPersistentData();
        data.m_128405_(PUSH_TAG, 0);
        Vec3 dir = directionOf(mob);
        BlockPos wall = findWallAlongCourse(mob, level, dir, COURSE_SCAN);
        if (wall == null) return;
        boolean thin = BloodMoonHandler.isThinWall(level, wall, BloodMoonHandler.directionToBlock(mob.m_20182_(), wall), mob.m_146904_());
        if (thin && PZCConfig.bloodMoonBreakEnabled) return;
        if (!PZCConfig.bloodMoonClimbEnabled) return;
        startClimbing(mob, dir);
    }

    /**
     * Tries three options in order: a wall straight toward the target, using the same thin-wall
     * rule as decideWallPush; the nearest wall in eight directions within NEAR_WALL_RANGE; and
     * finally wandering. Finding a wall toward the target always ends the search, even when no
     * mode starts.
     */
    private static void decideCaveWall(Monster mob, ServerLevel level) {
        Vec3 towardTarget = targetDirection(mob);
        if (towardTarget != null) {
            BlockPos wall = findWallAlongCourse(mob, level, towardTarget, COURSE_SCAN);
            if (wall != null) {
                boolean thin = BloodMoonHandler.isThinWall(level, wall, BloodMoonHandler.directionToBlock(mob.m_20182_(), wall), mob.m_146904_());
                if (thin && PZCConfig.bloodMoonBreakEnabled) return;
                if (PZCConfig.bloodMoonClimbEnabled) {
                    startClimbing(mob, towardTarget);
                }
                return;
            }
        }

        Vec3 wallDir = nearestWallDirection(mob, level, NEAR_WALL_RANGE);
        if (wallDir != null) {
            if (PZCConfig.bloodMoonClimbEnabled) {
                startClimbing(mob, wallDir);
            }
            return;
        }

        if (PZCConfig.bloodMoonClimbEnabled) {
            startWandering(mob);
        }
    }

    // =========================================================
    // 등반 모드
    // =========================================================

    private static void startClimbing(Monster mob, Vec3 direction) {
        // The heading is chosen by climbTick itself: its first tick has ticks == 1, and 1 %
        // PUSH_TICKS_TO_CLIMB == 1 triggers climbDirection.
        CompoundTag data = mob.getPersistentData();
        data.m_128379_(CLIMB_TAG, true);
        data.m_128405_(CLIMB_TICKS_TAG, 0);
        data.m_128405_(PUSH_TAG, 0);
        data.m_128379_(STUCK_TAG, false);
        data.m_128405_(STUCK_TICKS_TAG, 0);
        mob.m_21573_().m_26573_();
    }

    private static void climbTick(Monster mob, ServerLevel level) {
        CompoundTag data = mob.getPersistentData();
        int ticks = data.m_128451_(CLIMB_TICKS_TAG) + 1;
        data.m_128405_(CLIMB_TICKS_TAG, ticks);
        // For example, at tick 1201 with the last dig 30 level ticks ago, climbing continues; the
        // mob stops only after 40 ticks without digging.
        if (ticks > MAX_CLIMB_TICKS && level.m_46467_() - data.m_128454_(DIG_LAST_TAG) > DIG_ACTIVE_TICKS) {
            stopClimbing(mob);
            return;
        }
        // Refreshes the protected anchor on climb ticks 1, 101, 201 and so on; 0 is stored when
        // none is found, which isNotProtectedBell treats as no protection.
        if (ticks % 100 == 1) {
            BlockPos anchor = VillageManager.getVillageAnchor(level, mob.m_20183_());
            data.m_128356_(BELL_TAG, anchor != null ? anchor.m_121878_() : 0L);
        }
        // 경로가 다시 열렸으면 등반을 끝낸다.
        if (ticks % PATH_CHECK_INTERVAL == 0) {
            LivingEntity target = mob.m_5448_();
            if (target != null) {
                Path path = mob.m_21573_().m_6570_(target, 0);
                if (path != null && path.m_77403_()) {
                    stopClimbing(mob);
                    return;
                }
            }
        }

        // With 2, isSolidAbove checks the blocks 2 and 3 above the feet block.
        boolean topClear = !isSolidAbove(mob, level, 2);
        // 머리 위가 트이고 어디에도 닿지 않으며 하늘이 보이면 등반 완료.
        if (topClear && !mob.f_19862_ && !mob.f_19863_
                && level.m_45527_(mob.m_20183_().m_6630_(2))) {
            stopClimbing(mob);
            return;
        }

        // A blocked top cannot be dug through when breaking is off, so climbing stops.
        if (!topClear && !PZCConfig.bloodMoonBreakEnabled) {
            stopClimbing(mob);
            return;
        }

        // The heading is refreshed on ticks 1, 11, 21 and so on, or when it is missing, so the
        // climber re-aims as walls and the target change.
        if (ticks % PUSH_TICKS_TO_CLIMB == 1 || !data.m_128441_(CLIMB_DIR_X_TAG)) {
            Vec3 direction = climbDirection(mob, level);
            data.m_128347_(CLIMB_DIR_X_TAG, direction.f_82479_);
            data.m_128347_(CLIMB_DIR_Z_TAG, direction.f_82481_);
        }
        double dirX = data.m_128459_(CLIMB_DIR_X_TAG);
        double dirZ = data.m_128459_(CLIMB_DIR_Z_TAG);

        // Digs the ceiling at +2, or +3 only when +2 cannot be dug at all. With a clear top but
        // f_19863_ set, it digs at +1 and then +2, one block ahead along the heading's dominant
        // axis.
        if (PZCConfig.bloodMoonBreakEnabled) {
            if (!topClear) {
                BlockPos up = mob.m_20183_();
                if (!digTick(mob, level, up.m_6630_(2))) {
                    digTick(mob, level, up.m_6630_(3));
                }
            } else if (mob.f_19863_) {
                BlockPos ahead = mob.m_20183_().m_121945_(stepOf(new Vec3(dirX, 0.0D, dirZ)));
                if (!digTick(mob, level, ahead.m_6630_(1))) {
                    digTick(mob, level, ahead.m_6630_(2));
                }
            }
        }

        mob.m_21573_().m_26573_();
        // Velocity is overwritten every tick, so the mob rises at the configured speed as long as
        // the mode lasts.
        mob.m_20334_(
                dirX * HORIZONTAL_PUSH,
                PZCConfig.bloodMoonClimbSpeed / AIR_DRAG_Y + GRAVITY,
                dirZ * HORIZONTAL_PUSH);

        mob.m_183634_();
        // Yaw is atan2(dirZ, dirX) in degrees minus 90: heading (0, 1) gives 0, and (1, 0) gives
        // −90.
        mob.m_146922_((float) (Math.toDegrees(Math.atan2(dirZ, dirX)) - 90.0D));
    }

    /**
     * Prefers the target direction when a wall lies within COURSE_SCAN along it, then the nearest
     * wall direction, then directionOf, which never returns null.
     */
    private static Vec3 climbDirection(Monster mob, ServerLevel level) {
        Vec3 toTarget = targetDirection(mob);
        if (toTarget != null && findWallAlongCourse(mob, level, toTarget, COURSE_SCAN) != null) {
            return toTarget;
        }
        Vec3 nearest = nearestWallDirection(mob, level, NEAR_WALL_RANGE);
        if (nearest != null) return nearest;
        return directionOf(mob);
    }

    // =========================================================
    // 구멍 파기 모드 — 타깃보다 1.5블록 이상 위에 있을 때
    // =========================================================

    private static void startDigDown(Monster mob) {
        CompoundTag data = mob.getPersistentData();
        data.m_128379_(DIGDOWN_TAG, true);
        data.m_128405_(PUSH_TAG, 0);
        // Drops any half-dug block so digDownTick starts its progress at zero.
        clearDig(mob);
        mob.m_21573_().m_26573_();
    }

    private static void digDownTick(Monster mob, ServerLevel level) {
        CompoundTag data = mob.getPersistentData();
        mob.m_21573_().m_26573_();
        LivingEntity target = mob.m_5448_();
        if (target == null && !data.m_128471_("pzc_blood_moon_wave")) {
            stopDigDown(mob);
            return;
        }

        // The anchor is refreshed every 100 ticks on the (f_19797_ + m_19879_) schedule, unlike
        // climbTick, which uses its own counter.
        if ((mob.f_19797_ + mob.m_19879_()) % 100 == 0) {
            BlockPos anchor = VillageManager.getVillageAnchor(level, mob.m_20183_());
            data.m_128356_(BELL_TAG, anchor != null ? anchor.m_121878_() : 0L);
        }

        if (target != null && (mob.f_19797_ + mob.m_19879_()) % PATH_CHECK_INTERVAL == 0) {
            Path path = mob.m_21573_().m_6570_(target, 0);
            if (path != null && path.m_77403_()) {
                stopDigDown(mob);
                return;
            }
        }

        // Reaching 0.5 above the target's y or lower ends the mode, for example mob at 64.4 and
        // target at 64.0. If the target is still unreachable, the cooldown stops tryStartModes
        // from restarting dig-down for 400 ticks.
        if (target != null && target.m_6084_() && mob.m_20186_() <= target.m_20186_() + 0.5D) {
            if (isPathUnreachable(mob, target)) {
                data.m_128356_(DIGDOWN_COOLDOWN_TAG, level.m_46467_() + DIGDOWN_COOLDOWN_TICKS);
            }
            stopDigDown(mob);
            return;
        }

        // 땅에 서 있을 때만 발 아래 블록을 판다.
        if (!mob.m_20096_()) return;
        BlockPos below = mob.m_20183_().m_7495_();
        BlockState state = level.m_8055_(below);
        // If the block below fails either check, nothing is dug this tick and the mode continues.
        if (state.m_60795_() || state.m_60812_(level, below).m_83281_()) {
            return;
        }
        // A negative value from m_60800_, a block BloodMoonHandler rejects, or the protected
        // anchor ends the mode with the cooldown, so the mob does not retry at once.
        if (state.m_60800_(level, below) < 0.0F || !BloodMoonHandler.isBreakableObstruction(level, below)
                || !isNotProtectedBell(level, below, data)) {
            data.m_128356_(DIGDOWN_COOLDOWN_TAG, level.m_46467_() + DIGDOWN_COOLDOWN_TICKS);
            stopDigDown(mob);
            return;
        }
        digTick(mob, level, below);
    }

    /**
     * Sets no cooldown; callers that need one store DIGDOWN_COOLDOWN_TAG before calling.
     */
    private static void stopDigDown(Monster mob) {
        clearDig(mob);
        mob.getPersistentData().m_128379_(DIGDOWN_TAG, false);
    }

    // =========================================================
    // 배회 모드 — 동굴에서 붙잡을 벽을 찾지 못했을 때
    // =========================================================

    private static void startWandering(Monster mob) {
        CompoundTag data = mob.getPersistentData();
        data.m_128379_(WANDER_TAG, true);
        data.m_128405_(PUSH_TAG, 0);
    }

    private static void wanderTick(Monster mob, ServerLevel level) {
        CompoundTag data = mob.getPersistentData();
        LivingEntity target = mob.m_5448_();
        // Wandering ends when there is no target outside a wave, or once m_45527_ passes at the
        // mob's block.
        if ((target == null && !data.m_128471_("pzc_blood_moon_wave"))
                || level.m_45527_(mob.m_20183_())) {
            stopWandering(mob);
            return;
        }
        // On decision ticks, a reachable target ends wandering and a wall in range switches to
        // climbing. A wall toward the target only ends wandering, so tryStartModes can choose
        // again on a later decision tick.
        if ((mob.f_19797_ + mob.m_19879_()) % DECIDE_INTERVAL == 0) {
            if (target != null && !isPathUnreachable(mob, target)) {
                stopWandering(mob);
                return;
            }
            Vec3 wallDir = nearestWallDirection(mob, level, NEAR_WALL_RANGE);
            if (wallDir != null) {
                stopWandering(mob);
                if (PZCConfig.bloodMoonClimbEnabled) {
                    startClimbing(mob, wallDir);
                }
                return;
            }
            Vec3 towardTarget = targetDirection(mob);
            if (towardTarget != null && findWallAlongCourse(mob, level, towardTarget, COURSE_SCAN) != null) {
                stopWandering(mob);
                return;
            }
        }
        // A new goal is set when m_26572_ fails or every 80 ticks. Offsets are m_188503_(17) minus
        // 8 on x and z, y is unchanged, and the goal is the block centre.
        if (!mob.m_21573_().m_26572_() || (mob.f_19797_ + mob.m_19879_()) % 80 == 0) {
            int dx = mob.m_217043_().m_188503_(WANDER_RADIUS * 2 + 1) - WANDER_RADIUS;
            int dz = mob.m_217043_().m_188503_(WANDER_RADIUS * 2 + 1) - WANDER_RADIUS;
            BlockPos destination = mob.m_20183_().m_7918_(dx, 0, dz);
            mob.m_21573_().m_26519_(destination.m_123341_() + 0.5D, destination.m_123342_(), destination.m_123343_() + 0.5D, 1.0D);
        }
    }

    private static void stopWandering(Monster mob) {
        mob.getPersistentData().m_128379_(WANDER_TAG, false);
    }

    /**
     * Resets every mode flag, counter and the stuck state. LAST_X/Z, the dig-down cooldown,
     * INIT_TAG, the cached heading and the anchor are kept.
     */
    private static void stopAllModes(Monster mob) {
        clearDig(mob);
        CompoundTag data = mob.getPersistentData();
        data.m_128379_(CLIMB_TAG, false);
        data.m_128379_(DIGDOWN_TAG, false);
        data.m_128379_(WANDER_TAG, false);
        data.m_128405_(CLIMB_TICKS_TAG, 0);
        data.m_128405_(PUSH_TAG, 0);
        data.m_128379_(STUCK_TAG, false);
        data.m_128405_(STUCK_TICKS_TAG, 0);
    }

    // =========================================================
    // 방향/탐색 유틸
    // =========================================================

    private static Vec3 targetDirection(Monster mob) {
        // Horizontal unit vector toward a living target, or null when there is no living target or
        // the flat offset fails the 0.01 check.
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return null;
        Vec3 toTarget = new Vec3(target.m_20185_() - mob.m_20185_(), 0.0D, target.m_20189_() - mob.m_20189_());
        return toTarget.m_82556_() > 0.01D ? toTarget.m_82541_() : null;
    }

    /**
     * Falls back from the target direction to the flattened m_20154_ vector, then to a vector
     * built from m_146908_ converted to radians (0.017453292 is π/180).
     */
    private static Vec3 directionOf(Monster mob) {
        Vec3 toTarget = targetDirection(mob);
        if (toTarget != null) return toTarget;
        Vec3 look = mob.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (flat.m_82556_() > 0.001D) return flat.m_82541_();
        float yaw = mob.m_146908_() * 0.017453292F;
        return new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
    }

    /**
     * Samples points 0.6, 0.9 and so on along the heading, five points for range 2.0, up to 1.8.
     * At each point it checks every block from the feet level up to ceil(m_20206_) above; for a
     * height of 1.95 that is three blocks. The first solid block found is returned.
     */
    private static BlockPos findWallAlongCourse(Monster mob, ServerLevel level, Vec3 direction, double range) {
        int bottomY = mob.m_146904_();
        int topY = bottomY + (int) Math.ceil(mob.m_20206_());
        for (double d = 0.6D; d <= range; d += 0.3D) {
            int bx = (int) Math.floor(mob.m_20185_() + direction.f_82479_ * d);
            int bz = (int) Math.floor(mob.m_20189_() + direction.f_82481_ * d);
            for (int by = bottomY; by <= topY; by++) {
                BlockPos pos = new BlockPos(bx, by, bz);
                if (isSolid(level, pos)) return pos;
            }
        }
        return null;
    }

    /**
     * Casts eight rays 45° apart, in 1-block steps up to range. A hit needs solid blocks at feet
     * level and one above. The ray with the closest hit wins, and a tie goes to the earlier ray,
     * starting at +x.
     */
    private static Vec3 nearestWallDirection(Monster mob, ServerLevel level, double range) {
        Vec3 best = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < 8; i++) {
            double angle = (Math.PI / 4.0D) * i;
            Vec3 dir = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
            for (double d = 1.0D; d <= range; d += 1.0D) {
                int bx = (int) Math.floor(mob.m_20185_() + dir.f_82479_ * d);
                int bz = (int) Math.floor(mob.m_20189_() + dir.f_82481_ * d);
                BlockPos feet = new BlockPos(bx, mob.m_146904_(), bz);
                if (isSolid(level, feet) && isSolid(level, feet.m_7494_())) {
                    if (d < bestDist) {
                        bestDist = d;
                        best = dir;
                    }
                    break;
                }
            }
        }
        return best;
    }

    private static Direction stepOf(Vec3 direction) {
        // The larger component picks the axis, and ties go to z; for example (0.7, 0.7) gives
        // SOUTH.
        if (Math.abs(direction.f_82479_) > Math.abs(direction.f_82481_)) {
            return direction.f_82479_ > 0.0D ? Direction.EAST : Direction.WEST;
        }
        return direction.f_82481_ > 0.0D ? Direction.SOUTH : Direction.NORTH;
    }

    private static boolean isSolidAbove(Monster mob, ServerLevel level, int scanLength) {
        BlockPos feet = mob.m_20183_();
        // Starts at offset 2, so for a scanLength of n it checks the blocks 2 through n + 1 above
        // the feet block.
        for (int i = 2; i <= scanLength + 1; i++) {
            if (isSolid(level, feet.m_6630_(i))) return true;
        }
        return false;
    }

    private static boolean isSolid(ServerLevel level, BlockPos pos) {
        // A block counts as solid when its collision shape fails m_83281_, whatever the block
        // type.
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /**
     * With a target, a fresh path to it is computed; without one, the navigation's current path is
     * inspected. A null path and one failing m_77403_ both count as unreachable.
     */
    private static boolean isPathUnreachable(Monster mob, LivingEntity target) {
        if (target != null) {
            Path path = mob.m_21573_().m_6570_(target, 0);
            return path == null || !path.m_77403_();
        }
        Path path = mob.m_21573_().m_26570_();
        return path == null || !path.m_77403_();
    }

    /**
     * Squared, so callers compare it with squared limits such as COMBAT_RANGE_SQR and
     * DIGDOWN_MAX_HORIZONTAL_SQR.
     */
    private static double horizontalDistSqr(Monster mob, LivingEntity target) {
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        return dx * dx + dz * dz;
    }

    // =========================================================
    // 블록 파기 공용 처리
    // =========================================================

    private static boolean digTick(Monster mob, ServerLevel level, BlockPos pos) {
        // Returns true whenever it made progress or finished the block, and false when the block
        // cannot be dug, which lets callers try a second block. Only one block per mob is tracked.
        // Moving to a new position clears the crack at the old one and restarts at zero; a changed
        // state id at the same position also restarts.
        CompoundTag data = mob.getPersistentData();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || state.m_60800_(level, pos) < 0.0F) return false;
        if (state.m_60812_(level, pos).m_83281_()) return false;
        if (!isAllowedToBreak(level, pos, data)) return false;

        long index = pos.m_121878_();
        int stateId = Block.m_49956_(state);
        long savedPosition = data.m_128454_(DIG_POS_TAG);
        if (savedPosition != index) {
            if (savedPosition != 0L) {
                level.m_6801_(mob.m_19879_(), BlockPos.m_122022_(savedPosition), -1);
            }
            data.m_128356_(DIG_POS_TAG, index);
            data.m_128405_(DIG_BLOCK_TAG, stateId);
            data.m_128350_(DIG_PROG_TAG, 0.0F);
        } else if (data.m_128451_(DIG_BLOCK_TAG) != stateId) {
            data.m_128405_(DIG_BLOCK_TAG, stateId);
            data.m_128350_(DIG_PROG_TAG, 0.0F);
        }

        // Strength is clamped to at least 0.05. At 1.0 the block needs 60 ticks; at 2.0 it gains
        // 1/30 per tick and needs about 30.
        float rate = (float) Math.max(0.05D, PZCConfig.bloodMoonBreakStrength);
        float progress = data.m_128457_(DIG_PROG_TAG) + BASE_BREAK_RATE_PER_TICK * rate;
        data.m_128356_(DIG_LAST_TAG, level.m_46467_());
        // On completion the crack is removed, the block is broken through m_46953_ and the
        // tracking is cleared, so the next call starts fresh.
        if (progress >= 1.0F) {
            level.m_6801_(mob.m_19879_(), pos, -1);
            level.m_46953_(pos, false, mob);
            clearDig(mob);
            return true;
        }
        data.m_128350_(DIG_PROG_TAG, progress);
        if (mob.f_19797_ % DIG_HIT_INTERVAL == 0) {
            level.m_46796_(2001, pos, stateId); // 파괴 파티클/사운드 재생
            mob.m_6674_(InteractionHand.MAIN_HAND);
        }
        // Crack stage is progress × 10 capped at 9; for example progress 0.45 shows stage 4.
        level.m_6801_(mob.m_19879_(), pos, Math.min(9, (int) (progress * 10.0F)));
        return true;
    }

    /**
     * Both BloodMoonHandler's obstruction rule and the anchor rule must pass.
     */
    private static boolean isAllowedToBreak(ServerLevel level, BlockPos pos, CompoundTag data) {
        if (!BloodMoonHandler.isBreakableObstruction(level, pos)) return false;
        return isNotProtectedBell(level, pos, data);
    }

    private static boolean isNotProtectedBell(ServerLevel level, BlockPos pos, CompoundTag data) {
        long bell = data.m_128454_(BELL_TAG);
        // A stored 0 means no anchor was found, so every position passes; otherwise only the
        // anchor's own position is refused.
        return bell == 0L || bell != pos.m_121878_();
    }

    private static void clearDig(Monster mob) {
        CompoundTag data = mob.getPersistentData();
        long savedPos = data.m_128454_(DIG_POS_TAG);
        // Removes the crack display at the tracked block before zeroing all three dig tags; with
        // nothing tracked, only the tags are rewritten.
        if (savedPos != 0L && mob.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6801_(mob.m_19879_(), BlockPos.m_122022_(savedPos), -1);
        }
        data.m_128356_(DIG_POS_TAG, 0L);
        data.m_128405_(DIG_BLOCK_TAG, 0);
        data.m_128350_(DIG_PROG_TAG, 0.0F);
    }

    /**
     * Leaves STUCK_TAG and the cached heading untouched; the next climb recomputes the heading on
     * its first tick.
     */
    private static void stopClimbing(Monster mob) {
        clearDig(mob);
        CompoundTag data = mob.getPersistentData();
        data.m_128379_(CLIMB_TAG, false);
        data.m_128405_(CLIMB_TICKS_TAG, 0);
        data.m_128405_(PUSH_TAG, 0);
    }
}
