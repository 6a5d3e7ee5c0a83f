// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends net.minecraft.world.entity.animal.Animal {
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    private UUID ownerUUID;

    // setOwnerUUID
    public void m_21816_(UUID id) {
        this.ownerUUID = id;
    }

    // isOwnedBy
    public boolean m_21830_(LivingEntity entity) {
        return entity.m_20148_().equals(ownerUUID);
    }
}
