// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

// A villager's trades; the stand-in has no trade tables, so there are none.
public class MerchantOffers {
    // createTag: the trades under "Recipes"
    public CompoundTag m_45388_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Recipes", new ListTag());
        return tag;
    }
}
