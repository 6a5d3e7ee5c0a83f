// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

/** Client-side rendering hooks an item hands out through Item.initializeClient. */
public interface IClientItemExtensions {
    /** The renderer for items drawn by a custom renderer; null means the game's usual item rendering. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
