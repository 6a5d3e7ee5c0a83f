// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.common;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    public static class Blocks {
        // forge:ores
        public static final TagKey<Block> ORES = TagKey.create("forge:ores",
                () -> List.of(net.minecraft.world.level.block.Blocks.COAL_ORE, net.minecraft.world.level.block.Blocks.IRON_ORE));
    }
}
