// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.particle;

// The sprites of one particle type; there are no textures here.
public interface SpriteSet {
}
