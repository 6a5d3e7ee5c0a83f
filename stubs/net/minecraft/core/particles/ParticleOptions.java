// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.core.particles;

// What a particle looks like.
public interface ParticleOptions {
}
