// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    // PARTICLE_SHEET_TRANSLUCENT
    ParticleRenderType f_107431_ = new ParticleRenderType() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
