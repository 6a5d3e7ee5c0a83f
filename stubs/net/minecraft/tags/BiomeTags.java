// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.world.level.biome.Biome;

// Biome tags; the host's biomes add themselves to the tags they belong to.
public class BiomeTags {
    public static final TagKey<Biome> f_207590_ = TagKey.create("minecraft:f_207590_", List::of);
    public static final TagKey<Biome> f_207592_ = TagKey.create("minecraft:f_207592_", List::of);
    public static final TagKey<Biome> f_207593_ = TagKey.create("minecraft:f_207593_", List::of);
    public static final TagKey<Biome> f_207594_ = TagKey.create("minecraft:f_207594_", List::of);
}
