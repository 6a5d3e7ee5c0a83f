// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

// Now and then (2% of tries) looks at the nearest entity of a class within a distance for 2-4 s.
public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        double d = lookDistance;
        AABB box = new AABB(mob.m_20185_() - d, mob.m_20186_() - 3, mob.m_20189_() - d,
                mob.m_20185_() + d, mob.m_20186_() + 3, mob.m_20189_() + d);
        // The game's goal first takes the mob's current target, if it has one, as what to look at;
        // this stub ignores the target and always searches.
        lookAt = null;
        for (LivingEntity e : mob.m_9236_().m_6443_(lookAtType, box, e -> e != mob && e.m_6084_())) {
            if (mob.m_20280_(e) <= d * d && (lookAt == null || mob.m_20280_(e) < mob.m_20280_(lookAt))) lookAt = e;
        }
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt.m_6084_() && mob.m_20280_(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void m_8056_() { lookTime = m_183277_(40 + mob.m_217043_().m_188503_(40)); }

    @Override
    public void m_8041_() { lookAt = null; }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24960_(lookAt, 10.0F, 40.0F);
        lookTime--;
    }
}
