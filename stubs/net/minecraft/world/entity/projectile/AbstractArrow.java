// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Flies with gravity and drag, hits the first living entity on its path (damage = speed x base
// damage, rounded up), sticks in the first solid block and vanishes a minute later.
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    // pickup
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0D;
    private boolean inGround;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_7678_(x, y, z, 0.0F, 0.0F);
    }

    // Starts at the shooter's eyes, just below them; a player's arrows can be picked up.
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1D, shooter.m_20189_(), level);
        setOwner(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    // setBaseDamage / getBaseDamage
    public void m_36781_(double damage) {
        this.baseDamage = damage;
    }

    public double m_36789_() {
        return baseDamage;
    }

    @Override
    public void tick() {
        f_19797_++;
        Level level = m_9236_();
        if (level == null || isRemoved()) return;
        if (inGround) {
            if (++life >= 1200) m_146870_();
            return;
        }
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        BlockHitResult block = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        boolean hitBlock = block.m_6662_() != HitResult.Type.MISS;
        if (hitBlock) to = block.getLocation();
        Entity target = findHitEntity(level, from, to);
        if (target != null) {
            m_5790_(new EntityHitResult(target));
            return;
        }
        setPos(to.f_82479_, to.f_82480_, to.f_82481_);
        if (hitBlock) {
            inGround = true;
            m_20256_(Vec3.f_82478_);
            return;
        }
        motion = motion.m_82490_(m_20069_() ? 0.6D : 0.99D);
        if (!isNoGravity()) motion = motion.m_82520_(0.0D, -0.05D, 0.0D);
        m_20256_(motion);
    }

    // The nearest living entity, other than the shooter, whose box the path crosses.
    private Entity findHitEntity(Level level, Vec3 from, Vec3 to) {
        List<LivingEntity> near = level.m_6443_(LivingEntity.class, new AABB(from, to).m_82400_(1.0D),
                e -> e != m_19749_() && e.m_6084_() && !e.m_5833_());
        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity e : near) {
            var hit = e.m_20191_().m_82400_(0.3D).m_82371_(from, to);
            if (hit.isEmpty()) continue;
            double d = from.m_82557_(hit.get());
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    // onHitEntity: a hit that deals damage removes the arrow; a blocked one bounces back.
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.getEntity();
        double speed = m_20184_().m_82553_();
        int damage = (int) Math.ceil(Math.max(0.0D, speed * baseDamage));
        Entity owner = m_19749_();
        if (target.m_6469_(new DamageSources().arrow(this, owner), damage)) {
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1D));
            m_146922_(m_146908_() + 180.0F);
        }
    }
}
