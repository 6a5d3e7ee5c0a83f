// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

// A kind of damage (its damage type, by the type's message id) with the entity that dealt it
// directly and the one behind it.
public class DamageSource {
    private final String msgId;
    private final Entity directEntity, causingEntity;
    private final boolean bypassesArmor;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, boolean bypassesArmor) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.bypassesArmor = bypassesArmor;
    }

    // getEntity: the one responsible (an arrow's shooter)
    public Entity m_7639_() { return causingEntity; }

    // getDirectEntity: the one that hit (the arrow)
    public Entity m_7640_() { return directEntity; }

    public boolean bypassesArmor() { return bypassesArmor; }

    // getMsgId: the damage type's message id ("sonic_boom", "indirectMagic", "mob"...)
    public String m_19385_() { return msgId; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
