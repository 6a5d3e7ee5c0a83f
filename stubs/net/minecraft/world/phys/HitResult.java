// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.phys;

// What a ray or projectile hit, and where.
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    // getType
    public abstract Type m_6662_();

    // Host: the point hit.
    public Vec3 getLocation() {
        return location;
    }

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
