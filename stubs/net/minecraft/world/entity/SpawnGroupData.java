// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity;

// Data shared by the members of a group spawned together.
public interface SpawnGroupData {
}
