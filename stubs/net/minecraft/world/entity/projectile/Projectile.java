// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    // getOwner(): the entity that shot it, or null.
    public Entity m_19749_() {
        return owner;
    }

    // Host: the shooter (the game's setOwner).
    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    // shoot(x, y, z, velocity, inaccuracy): flies along the direction at the given speed, spread
    // by a triangular random offset that grows with the inaccuracy.
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        double spread = 0.0172275D * inaccuracy;
        dir = dir.m_82520_(triangle(spread), triangle(spread), triangle(spread)).m_82490_(velocity);
        m_20256_(dir);
        double horiz = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(dir.f_82480_, horiz)));
    }

    private double triangle(double spread) {
        return (m_217043_().m_188500_() - m_217043_().m_188500_()) * spread;
    }

    // onHitEntity(result): what a hit does; kinds override it.
    protected void m_5790_(EntityHitResult result) {
    }
}
