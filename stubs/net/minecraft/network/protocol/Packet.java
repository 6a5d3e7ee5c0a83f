// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network.protocol;

// A message from one side to the other; the stand-in delivers packets in-process.
public interface Packet<T> {
}
