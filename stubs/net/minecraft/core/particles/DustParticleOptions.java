// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

// A coloured dust particle of some size.
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }
}
