// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

// A point that moves by its velocity each tick, slows by friction, falls by gravity and dies
// when its age reaches its lifetime.
public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected final RandomSource f_107223_;
    // xo, yo, zo; x, y, z; xd, yd, zd
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    // age, lifetime
    protected int f_107224_;
    protected int f_107225_;
    // gravity, friction, alpha
    protected float f_107226_;
    protected float f_172258_ = 0.98F;
    protected float f_107230_ = 1.0F;
    protected float bbWidth = 0.6F;
    protected float bbHeight = 1.8F;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.f_107223_ = level.f_46441_;
        this.f_107212_ = this.f_107209_ = x;
        this.f_107213_ = this.f_107210_ = y;
        this.f_107214_ = this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    // setSize
    protected void m_107250_(float width, float height) {
        this.bbWidth = width;
        this.bbHeight = height;
    }

    // tick
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04D * f_107226_;
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    // remove
    public void m_107274_() {
        removed = true;
    }

    // isAlive
    public boolean m_107276_() {
        return !removed;
    }

    // getRenderType
    public abstract ParticleRenderType m_7556_();

    public double getX() {
        return f_107212_;
    }

    public double getY() {
        return f_107213_;
    }

    public double getZ() {
        return f_107214_;
    }

    public int getAge() {
        return f_107224_;
    }

    public int getLifetime() {
        return f_107225_;
    }

    public float getAlpha() {
        return f_107230_;
    }
}
