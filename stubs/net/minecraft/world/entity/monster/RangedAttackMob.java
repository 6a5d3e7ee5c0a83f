// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackMob {
    // performRangedAttack(target, power)
    void m_6504_(LivingEntity target, float power);
}
