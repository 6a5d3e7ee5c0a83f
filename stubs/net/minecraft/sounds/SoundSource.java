// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.sounds;

// The volume channel a sound plays on.
public enum SoundSource {
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    BLOCKS
}
