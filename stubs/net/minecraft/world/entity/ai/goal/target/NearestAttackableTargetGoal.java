// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

// About once in 5 tries targets the nearest attackable entity of a class within FOLLOW_RANGE
// (4 blocks up or down), seen if it must be.
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    private final int randomInterval;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = m_186073_(10);
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && f_26135_.m_217043_().m_188503_(randomInterval) != 0) return false;
        double d = getFollowDistance();
        AABB box = new AABB(f_26135_.m_20185_() - d, f_26135_.m_20186_() - 4, f_26135_.m_20189_() - d,
                f_26135_.m_20185_() + d, f_26135_.m_20186_() + 4, f_26135_.m_20189_() + d);
        target = null;
        for (T e : f_26135_.m_9236_().m_6443_(targetType, box, this::canAttack)) {
            if (f_26135_.m_20280_(e) > d * d || mustSee && !f_26135_.m_21574_().m_148306_(e)) continue;
            if (target == null || f_26135_.m_20280_(e) < f_26135_.m_20280_(target)) target = e;
        }
        return target != null;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(target);
        super.m_8056_();
    }
}
