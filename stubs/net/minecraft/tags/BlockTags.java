// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.world.level.block.Block;

// Block tags; the host's blocks add themselves to the tags they belong to.
public class BlockTags {
    // the carpets a mob can stand on
    public static final TagKey<Block> f_215838_ = TagKey.create("minecraft:wool_carpets", List::of);
}
