// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.resources.model;

// Holds baked models; nothing here is baked since nothing is drawn.
public class ModelManager {
}
