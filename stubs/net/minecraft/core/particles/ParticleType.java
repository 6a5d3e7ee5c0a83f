// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.core.particles;

// A kind of particle.
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }
}
