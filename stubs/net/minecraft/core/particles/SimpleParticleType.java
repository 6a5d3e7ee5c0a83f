// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.core.particles;

// A particle kind without options: the type is its own options.
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
