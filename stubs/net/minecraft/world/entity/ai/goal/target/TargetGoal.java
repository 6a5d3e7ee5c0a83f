// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

// Keeps the mob's target while it lives, stays within FOLLOW_RANGE and (if it must be seen)
// is not out of sight for more than 60 ticks; clears the target when the goal stops.
public abstract class TargetGoal extends Goal {
    // mob
    protected final Mob f_26135_;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_() != null ? f_26135_.m_5448_() : targetMob;
        if (target == null || !canAttack(target)) return false;
        double follow = getFollowDistance();
        if (f_26135_.m_20280_(target) > follow * follow) return false;
        if (mustSee) {
            if (f_26135_.m_21574_().m_148306_(target)) unseenTicks = 0;
            else if (++unseenTicks > m_186073_(unseenMemoryTicks)) return false;
        }
        f_26135_.m_6710_(target);
        return true;
    }

    protected double getFollowDistance() {
        return f_26135_.m_21133_(Attributes.f_22277_);
    }

    @Override
    public void m_8056_() { unseenTicks = 0; }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        targetMob = null;
    }

    // canAttack: alive, not the mob itself, not a creative or spectating player
    protected boolean canAttack(LivingEntity target) {
        return target != null && target != f_26135_ && target.m_6084_()
                && !(target instanceof Player p && (p.m_5833_() || p.m_7500_()));
    }
}
