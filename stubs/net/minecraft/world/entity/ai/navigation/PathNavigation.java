// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

// Moves the mob along a straight line to its destination, one step a tick: the step is the
// mob's MOVEMENT_SPEED times the speed modifier. A mob with gravity walks level (gravity and
// jumps change its height: it jumps when a block stops it on the ground); one without flies
// straight. Blocks with a collision shape stop it; a mob that makes no headway for 40 ticks
// gives up. A path reaches its target when the straight line
// there is free of such blocks (at feet and head height) and within the mob's FOLLOW_RANGE.
public class PathNavigation {
    private static final double REACHED = 0.5D;
    private final Mob mob;
    private final Level level;
    private Vec3 destination;
    private Vec3 lastWanted;
    private Path path;
    private double speedModifier;
    private int stuckTicks;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    // moveTo(x, y, z, speed): to a solid destination block the path ends beside it, on the free
    // side nearest the mob; false when no side is free
    public boolean m_26519_(double x, double y, double z, double speed) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        if (solid(pos)) {
            BlockPos side = null;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos p = pos.m_121945_(d);
                if (solid(p) || solid(p.m_7494_())) continue;
                if (side == null || mob.m_20238_(Vec3.m_82539_(p)) < mob.m_20238_(Vec3.m_82539_(side))) side = p;
            }
            if (side == null) return false;
            x += side.m_123341_() - pos.m_123341_();
            z += side.m_123343_() - pos.m_123343_();
            pos = side;
        }
        this.path = new Path(pos, lineClear(x, y, z));
        this.destination = new Vec3(x, y, z);
        this.speedModifier = speed;
        this.stuckTicks = 0;
        return true;
    }

    // createPath(entity, accuracy): a path to the entity's block, not followed yet
    public Path m_6570_(Entity entity, int accuracy) {
        if (entity == null) return null;
        return new Path(entity.m_20183_(), lineClear(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
    }

    // moveTo(path, speed): follows a path made by createPath
    public boolean m_26536_(Path path, double speed) {
        if (path == null) {
            m_26573_();
            return false;
        }
        BlockPos t = path.getTarget();
        this.destination = new Vec3(t.m_123341_() + 0.5D, t.m_123342_(), t.m_123343_() + 0.5D);
        this.path = path;
        this.speedModifier = speed;
        this.stuckTicks = 0;
        return true;
    }

    // getPath: the path being followed, or null
    public Path m_26570_() { return destination == null ? null : path; }

    private boolean lineClear(double x, double y, double z) {
        Vec3 from = mob.m_20182_(), to = new Vec3(x, y, z);
        double dist = from.m_82557_(to);
        double range = mob.m_21133_(Attributes.f_22277_);
        if (dist > range * range) return false;
        int steps = (int) Math.ceil(Math.sqrt(dist) / 0.25D);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            BlockPos feet = BlockPos.m_274561_(p.f_82479_, p.f_82480_ + 0.1D, p.f_82481_);
            if (solid(feet) || solid(feet.m_7494_())) return false;
        }
        return true;
    }

    private boolean solid(BlockPos pos) {
        return level != null && !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    // moveTo(entity, speed)
    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    // isDone / isInProgress / stop
    public boolean m_26571_() { return destination == null; }
    public boolean m_26572_() { return destination != null; }
    public void m_26573_() { if (destination != null) lastWanted = destination; destination = null; }

    // setSpeedModifier
    public void m_26517_(double speed) { this.speedModifier = speed; }

    // Host: one step toward the destination.
    public void tick() {
        // as the game's move control, a stop still lets the step toward the last destination run
        Vec3 wanted = destination != null ? destination : lastWanted;
        lastWanted = null;
        if (wanted == null) return;
        Vec3 pos = mob.m_20182_();
        Vec3 diff = wanted.m_82546_(pos);
        boolean walking = !mob.isNoGravity();
        if (walking && Math.abs(diff.f_82480_) < 1.5D) diff = new Vec3(diff.f_82479_, 0.0D, diff.f_82481_);
        double dist = diff.m_82553_();
        if (dist <= REACHED) {
            destination = null;
            return;
        }
        if (walking) diff = new Vec3(diff.f_82479_, 0.0D, diff.f_82481_);
        double len = Math.max(diff.m_82553_(), 1.0E-4D);
        double step = Math.min(len, mob.m_21133_(Attributes.f_22279_) * speedModifier);
        Vec3 move = diff.m_82490_(step / len);
        mob.move(move.f_82479_, move.f_82480_, move.f_82481_);
        if (walking && mob.f_19862_ && mob.m_20096_()) {
            Vec3 v = mob.m_20184_();
            mob.m_20334_(v.f_82479_, 0.42D, v.f_82481_);
        }
        if (Math.abs(move.f_82479_) + Math.abs(move.f_82481_) > 1.0E-4D)
            mob.m_146922_((float) Math.toDegrees(Math.atan2(move.f_82481_, move.f_82479_)) - 90.0F);
        if (mob.m_20182_().m_82557_(pos) < 1.0E-6D) {
            if (++stuckTicks >= 40) destination = null;
        } else {
            stuckTicks = 0;
        }
    }
}
