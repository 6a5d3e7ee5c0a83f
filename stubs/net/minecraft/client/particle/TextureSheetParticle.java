// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

// A particle drawn as one textured quad; only its size and sprite set are kept.
public abstract class TextureSheetParticle extends Particle {
    // quadSize
    protected float f_107663_;
    protected SpriteSet sprites;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    // pickSprite
    protected void m_108335_(SpriteSet sprites) {
        this.sprites = sprites;
    }

    // setSpriteFromAge
    protected void m_108339_(SpriteSet sprites) {
        if (m_107276_()) this.sprites = sprites;
    }

    public float getQuadSize() {
        return f_107663_;
    }
}
