// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Runs from the nearest entity of a class within maxDist (creative and spectating players do not
// count) to a spot farther from it; sprints while it is within 7 blocks.
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeed, sprintSpeed;
    protected T toAvoid;
    private Vec3 flee;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeed = walkSpeed;
        this.sprintSpeed = sprintSpeed;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        double d = maxDist;
        AABB box = new AABB(mob.m_20185_() - d, mob.m_20186_() - 3, mob.m_20189_() - d,
                mob.m_20185_() + d, mob.m_20186_() + 3, mob.m_20189_() + d);
        toAvoid = null;
        for (T e : mob.m_9236_().m_6443_(avoidClass, box, e -> e != mob && e.m_6084_()
                && !(e instanceof Player p && (p.m_5833_() || p.m_7500_())))) {
            if (mob.m_20280_(e) <= d * d && (toAvoid == null || mob.m_20280_(e) < mob.m_20280_(toAvoid))) toAvoid = e;
        }
        if (toAvoid == null) return false;
        flee = LandRandomPos.m_148521_(mob, 16, 7, toAvoid.m_20182_());
        // Any spot at least as far from the threat is accepted here; the game's goal also needs a
        // path to that spot to be made, which this stub does not check.
        return flee != null && toAvoid.m_20238_(flee) >= toAvoid.m_20280_(mob);
    }

    @Override
    public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26519_(flee.f_82479_, flee.f_82480_, flee.f_82481_, walkSpeed);
    }

    @Override
    public void m_8041_() { toAvoid = null; }

    @Override
    public void m_8037_() {
        mob.m_21573_().m_26517_(mob.m_20280_(toAvoid) < 49.0D ? sprintSpeed : walkSpeed);
    }
}
