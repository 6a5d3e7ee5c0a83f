// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

// Keeps a mob in water swimming up toward the surface.
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Goal.Flag.JUMP));
    }

    @Override
    public boolean m_8036_() { return mob.m_20069_(); }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (mob.m_217043_().m_188501_() < 0.8F) {
            Vec3 v = mob.m_20184_();
            mob.m_20334_(v.f_82479_, Math.max(v.f_82480_, 0.0D) + 0.04D, v.f_82481_);
        }
    }
}
