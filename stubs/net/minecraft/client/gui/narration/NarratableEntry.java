// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui.narration;

// Marks elements the narrator could read; there is no narrator here.
public interface NarratableEntry {
}
