/*
 * Picks the next patrol target for a guard and starts a path to it, or follows the guard's leader
 * instead. When lamps are found nearby, the target comes from the boundary loop nearest the guard.
 * Otherwise the target is a step along a circle around the guard's zone anchor. The route hash,
 * point index and direction are stored on the guard entity, while the cooldown field here is
 * shared by the start check, the stuck check and the stop hook. While running, horizontal progress
 * is sampled every 20 calls, and a guard that has barely moved abandons its path.
 */
package com.example.examplemod.entity.guard.ai;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class GuardPatrolGoal extends Goal {

    /**
     * Spacing between loop points, and on the circular fallback the arc length of one step, so the
     * angle step is 9 / r radians.
     */
    private static final double ARC_STEP = 9.0;
    private static final int ROUTE_INSET = 3;
    private static final double SEAM_TOLERANCE = 2.0;
    /**
     * Floor for the circle radius, so one circular step is at most 9 / 8 radians.
     */
    private static final double MIN_PATROL_RADIUS = 8.0;
    private static final int LAMP_SCAN = 128;

    private static final int MAX_PATH_CANDIDATES = 8;
    /**
     * Five blocks squared: loop candidates closer than this count as already reached and are
     * skipped.
     */
    private static final double MIN_TARGET_DIST_SQ = 25.0;
    private static final double TAKEN_CHECK_RANGE = 8.0;
    private static final double FOLLOW_RESUME_DIST = 7.0;
    private static final int STUCK_CHECK_TICKS = 20;
    /**
     * Half a block squared: less horizontal movement than this over one 20-call window counts as
     * stuck.
     */
    private static final double STUCK_DIST_SQ = 0.25;

    private final VillageGuardEntity guard;
    /**
     * Calls left before the start check will plan again; each failure path resets it to 10 or 20.
     */
    private int cooldown = 10;
    private double lastX = 0;
    private double lastZ = 0;
    private int stuckTicks = 0;

    public GuardPatrolGoal(VillageGuardEntity guard) {
        this.guard = guard;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (guard.isInConversation()) return false;
        if (guard.hasPost()) return false;
        // Only calls that pass the conversation and post checks count down. Starting from 10, the
        // tenth such call brings it to 0 and goes on to plan.
        if (--cooldown > 0) return false;
        if (guard.m_5448_() != null) return false;
        if (!(guard.m_9236_() instanceof ServerLevel level)) return false;

        // While a leader is found, the guard only follows and never patrols: it starts a path when
        // the leader is more than 7 blocks away, otherwise it waits 10 calls. A leader that can't
        // be found is cleared, and patrol planning goes on in the same call.
        if (guard.hasLeader()) {
            VillageGuardEntity leader = guard.findLeader(level);
            if (leader != null) {
                double leaderDist = guard.m_20270_(leader);
                if (leaderDist > FOLLOW_RESUME_DIST && guard.m_21573_()
                        .m_26519_(leader.m_20185_(), leader.m_20186_(), leader.m_20189_(), 1.15)) {
                    return true;
                }
                cooldown = 10;
                return false;
            } else {
                guard.setLeaderId(null);
            }
        }

        List<List<VillageLampData.BoundaryPoint>> loops = VillageLampData.villageLoops(
                level, guard.m_20183_(), LAMP_SCAN, ARC_STEP, ROUTE_INSET, SEAM_TOLERANCE);

        if (!loops.isEmpty()) {
            // A loop with fewer than three points is not patrolled, and the next try comes 20
            // calls later.
            List<VillageLampData.BoundaryPoint> loop = nearestLoop(loops);
            if (loop == null || loop.size() < 3) {
                cooldown = 20;
                return false;
            }

            int n = loop.size();
            // The points themselves are hashed, so a freshly built loop list with equal points
            // keeps the hash and the stored index.
            long hash = loopHash(loop, n);

            int idx = guard.getPatrolIndex();
            // The stored index is reused only for the same route and only while it is in range.
            // Otherwise patrol resumes at the loop point nearest the guard.
            if (guard.getPatrolRouteHash() != hash || idx < 0 || idx >= n) {
                idx = nearestPointIndex(loop, n);
                // First route assignment: spread guards along the loop by their UUID
                if (guard.getPatrolRouteHash() == 0L) {
                    // floorMod keeps the offset in 0..n-1 even for a negative UUID hash: hash -7
                    // with n = 10 gives 3.
                    int offset = Math.floorMod(guard.m_20148_().hashCode(), n);
                    idx = Math.floorMod(idx + offset, n);
                }
                guard.setPatrolRouteHash(hash);
                guard.setPatrolIndex(idx);
            }

            int dir = guard.getPatrolDirection();
            for (int attempt = 1; attempt <= MAX_PATH_CANDIDATES; attempt++) {
                // Tries up to 8 points ahead in the stored direction. With idx 0, direction -1 and
                // n 12, attempt 1 gives point 11.
                int candidateIdx = Math.floorMod(idx + dir * attempt, n);
                VillageLampData.BoundaryPoint bp = loop.get(candidateIdx);

                double tx = bp.x();
                double tz = bp.z();
                // The vector from the boundary point to its lamp is used to pull the target a
                // random jitter inward, so guards spread across the band instead of all standing
                // on the edge.
                double rx = bp.lampX() - tx;
                double rz = bp.lampZ() - tz;
                double rLen = Math.sqrt(rx * rx + rz * rz);
                // A point lying on its lamp has no direction to pull along, and skipping it avoids
                // dividing by zero.
                if (rLen > 0.001) {
                    double jitter = guard.m_217043_().m_188503_(6);
                    tx += (rx / rLen) * jitter;
                    tz += (rz / rLen) * jitter;
                }

                double distSq = guard.m_20275_(tx, guard.m_20186_(), tz);
                if (distSq < MIN_TARGET_DIST_SQ) continue;

                // Another unled guard that is closer to this target claims it, so this guard tries
                // the next point.
                if (isTargetTaken(level, tx, tz, distSq)) continue;

                if (guard.m_21573_().m_26519_(tx, guard.m_20186_(), tz, 1.15)) {
                    // The index moves only when a path is accepted, so after a failure the next
                    // plan starts from the same point.
                    guard.setPatrolIndex(candidateIdx);
                    return true;
                }
            }

            // All 8 candidates were rejected, so a random land position near the next point is
            // used instead of an exact target.
            VillageLampData.BoundaryPoint bp = loop.get(Math.floorMod(idx + dir, n));
            Vec3 random = LandRandomPos.m_148492_(guard, 16, 7, new Vec3(bp.x(), guard.m_20186_(), bp.z()));
            if (random == null) {
                cooldown = 20;
                return false;
            }
            if (!guard.m_21573_().m_26519_(random.f_82479_, random.f_82480_, random.f_82481_, 1.15)) {
                cooldown = 20;
                return false;
            }
            return true;
        }

        VillageManager.VillageZone zone = guard.getGuardZone(level);
        // The circle sits ROUTE_INSET inside the zone radius but never below 8: a radius of 10
        // gives 8, and a radius of 30 gives 27.
        double r = Math.max(zone.radius - ROUTE_INSET, MIN_PATROL_RADIUS);
        Vec3 center = Vec3.m_82539_(zone.anchor);

        double dx = guard.m_20185_() - center.f_82479_;
        double dz = guard.m_20189_() - center.f_82481_;
        // With the guard at angle 0, r = 18 and direction 1, the target angle is 0.5 rad, which
        // puts the target about 15.8 blocks along x and 8.6 along z from the centre.
        double angle = Math.atan2(dz, dx);
        double angleStep = ARC_STEP / r;
        double targetAngle = angle + guard.getPatrolDirection() * angleStep;

        double tx = center.f_82479_ + Math.cos(targetAngle) * r;
        double tz = center.f_82481_ + Math.sin(targetAngle) * r;
        // The computed circle point serves only as the centre for a random land position, so
        // terrain can shift the target.
        Vec3 random = LandRandomPos.m_148492_(guard, 12, 6, new Vec3(tx, center.f_82480_, tz));
        if (random == null) {
            cooldown = 20;
            return false;
        }
        if (!guard.m_21573_().m_26519_(random.f_82479_, random.f_82480_, random.f_82481_, 1.15)) {
            cooldown = 20;
            return false;
        }
        return true;
    }

    /**
     * Loops are ranked by the horizontal distance from the guard to each loop's nearest point,
     * measured at the guard's own height. On a tie the earlier loop is kept.
     */
    private List<VillageLampData.BoundaryPoint> nearestLoop(
            List<List<VillageLampData.BoundaryPoint>> loops) {
        List<VillageLampData.BoundaryPoint> best = null;
        double bestD = Double.MAX_VALUE;
        for (List<VillageLampData.BoundaryPoint> loop : loops) {
            VillageLampData.BoundaryPoint bp = loop.get(nearestPointIndex(loop, loop.size()));
            double d = guard.m_20275_(bp.x(), guard.m_20186_(), bp.z());
            if (d < bestD) {
                bestD = d;
                best = loop;
            }
        }
        return best;
    }

    /**
     * A linear scan in which a tie keeps the lower index. With n = 0 it returns 0.
     */
    private int nearestPointIndex(List<VillageLampData.BoundaryPoint> loop, int n) {
        int best = 0;
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            VillageLampData.BoundaryPoint bp = loop.get(i);
            double d = guard.m_20275_(bp.x(), guard.m_20186_(), bp.z());
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return best;
    }

    /**
     * Combines the list's hash with its size and the x and z of its first and last points. It
     * needs n of at least 1, and the caller only passes 3 or more.
     */
    private long loopHash(List<VillageLampData.BoundaryPoint> loop, int n) {
        VillageLampData.BoundaryPoint a = loop.get(0);
        VillageLampData.BoundaryPoint b = loop.get(n - 1);
        long h = 1125899906842597L;
        h = 31 * h + loop.hashCode();
        h = 31 * h + n;
        h = 31 * h + Double.doubleToLongBits(a.x());
        h = 31 * h + Double.doubleToLongBits(a.z());
        h = 31 * h + Double.doubleToLongBits(b.x());
        h = 31 * h + Double.doubleToLongBits(b.z());
        return h;
    }

    /**
     * Counts another guard only if it lies in a box of 8 blocks around the target horizontally and
     * 4 blocks vertically, is alive, is not following a leader that can be found, and is strictly
     * closer to the target than this guard. An equal distance leaves the target free.
     */
    private boolean isTargetTaken(ServerLevel level, double tx, double tz, double myDistSq) {
        AABB area = new AABB(
                tx - TAKEN_CHECK_RANGE, guard.m_20186_() - 4, tz - TAKEN_CHECK_RANGE,
                tx + TAKEN_CHECK_RANGE, guard.m_20186_() + 4, tz + TAKEN_CHECK_RANGE);
        for (VillageGuardEntity other : level.m_45976_(VillageGuardEntity.class, area)) {
            if (other == guard || !other.m_6084_()) continue;
            if (other.hasLeader() && other.findLeader(level) != null) continue;
            double otherDistSq = other.m_20275_(tx, other.m_20186_(), tz);
            if (otherDistSq < myDistSq) return true;
        }
        return false;
    }

    @Override
    public void m_8056_() {
        // Sets the reference point for the first 20-call stuck window.
        lastX = guard.m_20185_();
        lastZ = guard.m_20189_();
        stuckTicks = 0;
    }

    @Override
    public boolean m_8045_() {
        if (guard.hasPost()) return false;
        if (guard.m_21573_().m_26571_()) return false;
        if (guard.m_5448_() != null || guard.isInConversation()) return false;

        // Every 20 calls compares horizontal displacement with the last sample and then moves the
        // sample point. Covering under half a block stops navigation and ends the goal.
        if (++stuckTicks >= STUCK_CHECK_TICKS) {
            double dx = guard.m_20185_() - lastX;
            double dz = guard.m_20189_() - lastZ;
            lastX = guard.m_20185_();
            lastZ = guard.m_20189_();
            stuckTicks = 0;
            if (dx * dx + dz * dz < STUCK_DIST_SQ) {
                guard.m_21573_().m_26573_();
                cooldown = 10;
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_8041_() {
        // A short random pause before the next plan, passed through m_183277_.
        cooldown = m_183277_(5 + guard.m_217043_().m_188503_(5));
    }
}
