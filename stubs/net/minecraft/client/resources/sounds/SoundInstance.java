// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
