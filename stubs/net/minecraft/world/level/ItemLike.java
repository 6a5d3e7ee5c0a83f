// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

// Anything that stands for an item (items, blocks).
public interface ItemLike {
    // asItem
    Item m_5456_();
}
