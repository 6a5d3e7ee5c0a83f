// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Random spots on land near a mob: ten tries within xz blocks sideways and y blocks up or down,
// each moved to a standable block (free, dry, with a collision shape below). Null if none.
public class LandRandomPos {
    // getPos
    public static Vec3 m_148488_(PathfinderMob mob, int xz, int y) {
        return pick(mob, xz, y, null, 0);
    }

    // getPosTowards: the try nearest to the target, among spots on the target's side
    public static Vec3 m_148492_(PathfinderMob mob, int xz, int y, Vec3 target) {
        return pick(mob, xz, y, target, 1);
    }

    // getPosAway: the try farthest from the point, among spots away from it
    public static Vec3 m_148521_(PathfinderMob mob, int xz, int y, Vec3 from) {
        return pick(mob, xz, y, from, -1);
    }

    private static Vec3 pick(PathfinderMob mob, int xz, int y, Vec3 ref, int sign) {
        RandomSource rand = mob.m_217043_();
        Level level = mob.m_9236_();
        double base = ref == null ? 0 : Math.atan2(ref.f_82481_ - mob.m_20189_(), ref.f_82479_ - mob.m_20185_())
                + (sign < 0 ? Math.PI : 0);
        Vec3 best = null;
        double bestScore = Double.MAX_VALUE;
        for (int i = 0; i < 10; i++) {
            double angle = ref == null ? rand.m_188500_() * 2 * Math.PI : base + (rand.m_188500_() - 0.5D) * Math.PI;
            double dist = 1 + rand.m_188500_() * (xz - 1);
            int bx = (int) Math.floor(mob.m_20185_() + Math.cos(angle) * dist);
            int bz = (int) Math.floor(mob.m_20189_() + Math.sin(angle) * dist);
            int by = mob.m_146904_() + rand.m_188503_(2 * y + 1) - y;
            BlockPos pos = standable(level, new BlockPos(bx, by, bz), y);
            if (pos == null) continue;
            Vec3 spot = Vec3.m_82539_(pos);
            if (ref == null) return spot;
            double score = sign * spot.m_82557_(ref);
            if (score < bestScore) {
                bestScore = score;
                best = spot;
            }
        }
        return best;
    }

    private static BlockPos standable(Level level, BlockPos pos, int range) {
        for (int i = 0; i < range && solid(level, pos); i++) pos = pos.m_7494_();
        for (int i = 0; i < 2 * range && !solid(level, pos.m_7495_()); i++) pos = pos.m_7495_();
        boolean ok = !solid(level, pos) && !solid(level, pos.m_7494_()) && solid(level, pos.m_7495_())
                && level.m_6425_(pos).m_76178_();
        return ok ? pos : null;
    }

    private static boolean solid(Level level, BlockPos p) {
        return !level.m_8055_(p).m_60812_(level, p).m_83281_();
    }
}
