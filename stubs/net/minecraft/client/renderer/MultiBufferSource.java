// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.renderer;

// Where render calls would send their vertices; nothing is drawn here.
public interface MultiBufferSource {
}
