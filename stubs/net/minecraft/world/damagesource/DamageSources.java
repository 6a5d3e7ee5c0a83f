// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;

// Makes the damage sources of the kinds the mod and the stand-in use.
public class DamageSources {
    // mobAttack: a mob's melee hit
    public DamageSource m_269374_(LivingEntity mob) {
        return new DamageSource("mob", mob, mob, false);
    }

    // magic: ignores armor
    public DamageSource m_269425_() {
        return new DamageSource("magic", null, null, true);
    }

    // Host: an arrow's hit; the shooter is the one responsible.
    public DamageSource arrow(AbstractArrow arrow, Entity owner) {
        return new DamageSource("arrow", arrow, owner, false);
    }

    // Host: falling out of the world; ignores armor.
    public DamageSource outOfWorld() {
        return new DamageSource("outOfWorld", null, null, true);
    }

    // Host: burning, once a second while on fire; ignores armor.
    public DamageSource onFire() {
        return new DamageSource("onFire", null, null, true);
    }
}
