// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network.protocol.game;

// The client side that handles game packets.
public interface ClientGamePacketListener {
}
