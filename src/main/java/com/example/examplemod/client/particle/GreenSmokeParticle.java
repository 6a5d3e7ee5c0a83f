/*
 * A client smoke particle whose constructor sets a random life, drift, starting size and first
 * sprite. Each m_5989_ call grows f_107663_ and fades f_107230_ near the end of the life. The
 * nested provider creates one particle per spawn.
 */
package com.example.examplemod.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class GreenSmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    GreenSmokeParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.m_107250_(0.25F, 0.25F);
        this.f_107225_ = 60 + this.f_107223_.m_188503_(60);
        this.f_107663_ = 0.35F;
        // The horizontal parts subtract 0.5 from the random draw before scaling by 0.02, but
        // f_107216_ adds a 0.025 base, so only the y drift is biased.
        this.f_107215_ = (this.f_107223_.m_188500_() - 0.5D) * 0.02D;
        this.f_107216_ = 0.025D + this.f_107223_.m_188500_() * 0.02D;
        this.f_107217_ = (this.f_107223_.m_188500_() - 0.5D) * 0.02D;
        this.f_107230_ = 0.85F;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);
        // Smoke expands steadily over its life.
        this.f_107663_ += 0.002F;
        // Fade out over the last third of the lifetime.
        float fadeStart = this.f_107225_ * 2.0F / 3.0F;
        if (this.f_107224_ > fadeStart) {
            // t runs from 0 at fadeStart to 1 at f_107225_. With f_107225_ = 90, fadeStart is 60,
            // so at f_107224_ = 75 t is 0.5 and f_107230_ becomes 0.425.
            float t = (this.f_107224_ - fadeStart) / (this.f_107225_ - fadeStart);
            this.f_107230_ = 0.85F * (1.0F - t);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            // The type and the xd, yd, zd arguments are not passed on, so motion comes only from
            // the constructor.
            return new GreenSmokeParticle(level, x, y, z, this.sprites);
        }
    }
}
