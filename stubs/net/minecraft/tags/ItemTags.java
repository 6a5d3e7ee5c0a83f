// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

// Item tags.
public class ItemTags {
    // all planks
    public static final TagKey<Item> f_13168_ = TagKey.create("minecraft:planks", () -> List.of(Items.f_42647_));
}
