// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    // instabuild: creative building (no item use-up), set by the game mode.
    public boolean f_35937_;
    // Host: no damage taken (creative and spectator).
    public boolean invulnerable;
}
