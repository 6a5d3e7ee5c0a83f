/*
 * Ranged combat for ranger guards that hold a bow with arrows in the off-hand. Each tick the goal
 * tracks steady line of sight and picks one movement: retreat from a nearby monster, approach a
 * target inside the village zone, or stop. It always turns toward the target. A shot fires only
 * after five ticks of sight, within 15 blocks, and with no bystander across the line. A blocked
 * line instead triggers a throttled search for a nearby spot with a clear shot, and the crowd test
 * from GuardMeleeAttackGoal sets how far away the guard stays.
 */
package com.example.examplemod.entity.guard.ai;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageLampData;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Bogen-KI für Ranger mit Bogen in der Haupthand und Pfeilen in der Nebenhand.
 *
 * Taktik:
 *  - Geschossen wird erst nach 5 Ticks Sichtkontakt und bis 15 Blöcke Entfernung.
 *  - Verbündete in der Schusslinie werden geprüft; bei Blockade Neupositionierung.
 *  - Annähern nur, wenn das Ziel im Dorf ist.
 *  - Monster ≤5 Blöcke → Abstand gewinnen (Kiten).
 */
public class GuardBowAttackGoal extends Goal {

    private static final double KITE_DIST_SQ = 25.0;       // 5 Blöcke
    /**
     * Squared 12-block distance the guard closes to when the target is not in a crowd.
     */
    private static final double APPROACH_DIST_SQ = 144.0;  // 12 Blöcke
    /**
     * Squared 15-block limit, used both for firing and for accepting firing spots. It is also the
     * standoff distance when the target is crowded.
     */
    private static final double MAX_SHOOT_DIST_SQ = 225.0; // 15 Blöcke
    /**
     * Amount by which a bystander's box is grown before the shot line is tested against it.
     */
    private static final double ALLY_CLEARANCE = 0.3;
    /**
     * Ticks between firing-spot searches while the shot stays blocked.
     */
    private static final int REPOSITION_INTERVAL = 15;
    /**
     * Sideways offsets perpendicular to the line toward the target, tried in this order. Each is
     * combined with every BACK_STEPS value, giving eight candidates.
     */
    private static final double[] SIDE_STEPS = { 3.0, -3.0, 5.0, -5.0 };
    /**
     * Distance to step back away from the target along the aim line.
     */
    private static final double[] BACK_STEPS = { 0.0, 2.5 };

    private final VillageGuardEntity guard;
    /**
     * Ticks until the next shot. It counts down only on ticks when the target is in range.
     */
    private int attackCooldown = 0;
    private int kiteCooldown = 0;
    /**
     * Consecutive ticks with line of sight, capped at 40 and reset to zero on any tick without
     * sight.
     */
    private int seeTime = 0;
    private int repositionCooldown = 0;

    public GuardBowAttackGoal(VillageGuardEntity guard) {
        this.guard = guard;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Arrows must sit in the off-hand. The melee goal also calls this, so rangers without arrows
     * fall back to melee.
     */
    static boolean hasArrows(VillageGuardEntity guard) {
        ItemStack ammo = guard.m_21206_();
        return !ammo.m_41619_() && ammo.m_41720_() instanceof ArrowItem;
    }

    /**
     * Both start and continue use this check, so the goal ends as soon as the bow, the arrows or a
     * live target is gone.
     */
    private boolean isReady() {
        LivingEntity target = this.guard.m_5448_();
        return this.guard.isRanger()
                && this.guard.m_21205_().m_41720_() instanceof BowItem
                && hasArrows(this.guard)
                && target != null
                && target.m_6084_();
    }

    @Override
    public boolean m_8036_() {
        return isReady();
    }

    @Override
    public boolean m_8045_() {
        return isReady();
    }

    @Override
    public void m_8056_() {
        // Counters start at zero, so the first shot and the first retreat or reposition can happen
        // without delay.
        this.attackCooldown = 0;
        this.seeTime = 0;
        this.kiteCooldown = 0;
        this.repositionCooldown = 0;
        this.guard.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        this.guard.m_21561_(false);
        this.guard.m_21573_().m_26573_();
        this.seeTime = 0;
    }

    @Override
    public boolean m_183429_() {
        // Ticking every tick keeps all the counters here in real ticks.
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.guard.m_5448_();
        if (target == null) return;

        double distSq = this.guard.m_20280_(target);
        boolean canSee = this.guard.m_21574_().m_148306_(target);
        this.seeTime = canSee ? Math.min(this.seeTime + 1, 40) : 0;
        // Five ticks of steady sight are needed before firing.
        boolean effectiveSight = canSee && this.seeTime >= 5;
        boolean inRange = effectiveSight && distSq <= MAX_SHOOT_DIST_SQ;

        // ── Position ──────────────────────────────────────────────────
        boolean blocked = inRange && !hasClearShot(target);

        // The monster search uses a box grown by 5, so a monster at a box corner up to about 8.7
        // blocks away can still trigger a retreat.
        LivingEntity nearMob = nearestMonsterWithin(5.0);
        if (nearMob != null) {
            // The retreat timer falls only while a monster is near. When it reaches zero, the
            // guard retreats at once, and every 10 ticks after that it picks a new random land
            // spot up to 8 blocks out and 4 up or down, away from the monster.
            if (--this.kiteCooldown <= 0) {
                this.kiteCooldown = 10;
                Vec3 away = LandRandomPos.m_148521_(this.guard, 8, 4, nearMob.m_20182_());
                if (away != null) this.guard.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.15);
            }
        } else if (!blocked) {
            // The retreat timer is reset so the next threat triggers an immediate retreat. While
            // blocked, this branch is skipped so that a running reposition path is not cancelled.
            this.kiteCooldown = 0;
            boolean inside = VillageLampData.isInsideVillageZone((ServerLevel) this.guard.m_9236_(), target.m_20183_());
            boolean crowd = GuardMeleeAttackGoal.isCrowdAround(target);
            // Example: a crowded target is approached only when beyond 15 blocks, an uncrowded one
            // when beyond 12.
            double desiredDist = crowd ? MAX_SHOOT_DIST_SQ : APPROACH_DIST_SQ;
            // Only targets inside the village zone are approached, also when out of sight to
            // regain it; otherwise the guard stops and shoots from where it is.
            if (inside && (distSq > desiredDist || !canSee)) {
                this.guard.m_21573_().m_5624_(target, 1.05);
            } else {
                this.guard.m_21573_().m_26573_();
            }
        }

        // ── Zielausrichtung (blockiert Bewegung nicht) ────────────────
        this.guard.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // ── Feuern ────────────────────────────────────────────────────
        if (blocked) {
            // A blocked shot never fires; the tick ends after the reposition attempt.
            tryReposition(target);
            return;
        }
        if (inRange && --this.attackCooldown <= 0) {
            // The next interval is 30 to 49 ticks before tick-rate adjustment.
            this.attackCooldown = m_183277_(30 + this.guard.m_217043_().m_188503_(20));
            this.guard.m_6504_(target, 1.0F);
        }
    }

    private boolean hasClearShot(LivingEntity target) {
        Vec3 from = this.guard.m_146892_(); // Augen des Schützen
        // Aims at the target's vertical middle: its feet plus half its height.
        Vec3 to = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        return isLineClear(from, to, target);
    }

    private boolean isLineClear(Vec3 from, Vec3 to, LivingEntity target) {
        // The search box spans the segment plus one block on every side. Only living entities
        // other than the guard and the target that are not counted as enemies are tested. Any
        // non-Monster, or any entity matched by isEnderZombie, can therefore block a shot.
        AABB searchBox = new AABB(from, to).m_82400_(1.0);
        for (LivingEntity ally : this.guard.m_9236_().m_6443_(LivingEntity.class, searchBox,
                e -> e != this.guard && e != target && e.m_6084_() && !isEnemy(e))) {
            // A bystander blocks the shot when its box, grown by 0.3, is crossed by the segment.
            if (ally.m_20191_().m_82400_(ALLY_CLEARANCE).m_82371_(from, to).isPresent()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEnemy(LivingEntity entity) {
        return entity instanceof Monster && !ModUtils.isEnderZombie(entity);
    }

    private void tryReposition(LivingEntity target) {
        // The timer counts down only on blocked ticks, and a search runs when it reaches zero. So
        // the first blocked tick searches at once, and later searches come every 16th blocked
        // tick.
        if (this.repositionCooldown > 0) { this.repositionCooldown--; return; }
        this.repositionCooldown = REPOSITION_INTERVAL;

        Vec3 best = findFiringSpot(target);
        // If no spot qualifies, the guard keeps its current movement.
        if (best != null) {
            this.guard.m_21573_().m_26519_(best.f_82479_, best.f_82480_, best.f_82481_, 1.15);
        }
    }

    private Vec3 findFiringSpot(LivingEntity target) {
        if (!(this.guard.m_9236_() instanceof ServerLevel level)) return null;

        Vec3 eyes = this.guard.m_146892_();
        Vec3 aim = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);

        double dx = aim.f_82479_ - eyes.f_82479_;
        double dz = aim.f_82481_ - eyes.f_82481_;
        double len = Math.sqrt(dx * dx + dz * dz);
        // Only the horizontal direction counts, so a target almost straight above or below gives
        // no usable direction.
        if (len < 0.001) return null;

        // (nx, nz) is the horizontal direction turned 90 degrees. Example: a target due east with
        // dx=10, dz=0 gives n=(0,1), so side 3 with back 2.5 tests the point x-2.5, z+3 from the
        // guard.
        double nx = -dz / len;
        double nz = dx / len;

        for (double sideOff : SIDE_STEPS) {
            for (double backOff : BACK_STEPS) {
                double tx = this.guard.m_20185_() + nx * sideOff - (dx / len) * backOff;
                double tz = this.guard.m_20189_() + nz * sideOff - (dz / len) * backOff;

                BlockPos newPos = BlockPos.m_274561_(tx, this.guard.m_20186_(), tz);
                // A candidate must lie inside the village zone, leave the guard's moved box free
                // of collisions, and stay within 15 blocks of the aim point.
                if (!VillageLampData.isInsideVillageZone(level, newPos)) continue;

                AABB moved = this.guard.m_20191_().m_82386_(tx - this.guard.m_20185_(), 0, tz - this.guard.m_20189_());
                if (!level.m_45756_(this.guard, moved)) continue;

                Vec3 test = new Vec3(tx, this.guard.m_20186_(), tz);
                if (test.m_82557_(aim) > MAX_SHOOT_DIST_SQ) continue;

                // The line is tested from the candidate at the guard's current eye height. The
                // returned point keeps the guard's current feet height.
                if (isLineClear(new Vec3(tx, eyes.f_82480_, tz), aim, target)) {
                    return test;
                }
            }
        }
        return null;
    }

    private LivingEntity nearestMonsterWithin(double radius) {
        if (!(this.guard.m_9236_() instanceof ServerLevel level)) return null;
        LivingEntity best = null;
        for (Monster m : level.m_6443_(Monster.class,
                this.guard.m_20191_().m_82400_(radius),
                mm -> mm.m_6084_() && !ModUtils.isEnderZombie(mm))) {
            // Returns the nearest live monster by squared distance, skipping those matched by
            // isEnderZombie. It returns null when there are none or when the level is not a server
            // level.
            if (best == null || this.guard.m_20280_(m) < this.guard.m_20280_(best)) {
                best = m;
            }
        }
        return best;
    }
}
