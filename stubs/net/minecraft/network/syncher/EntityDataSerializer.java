// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network.syncher;

// How a synced entity value is sent; the stand-in syncs in-process, so it only marks the value's type.
public interface EntityDataSerializer<T> {
}
