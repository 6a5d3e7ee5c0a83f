// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

// A hit on an entity.
public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) {
        this(entity, entity.m_20182_());
    }

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    @Override
    public Type m_6662_() {
        return Type.ENTITY;
    }

    // Host: the entity hit.
    public Entity getEntity() {
        return entity;
    }
}
