// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;

// A biome; the host's few biomes carry the village tags the mod asks about.
public class Biome {
    public static final Holder<Biome> PLAINS = make("plains");
    public static final Holder<Biome> DESERT = make("desert", BiomeTags.f_207590_);
    public static final Holder<Biome> SAVANNA = make("savanna", BiomeTags.f_207592_);
    public static final Holder<Biome> SNOWY_PLAINS = make("snowy_plains", BiomeTags.f_207593_);
    public static final Holder<Biome> TAIGA = make("taiga", BiomeTags.f_207594_);

    @SafeVarargs
    private static Holder<Biome> make(String name, TagKey<Biome>... tags) {
        Biome biome = new Biome();
        for (TagKey<Biome> t : tags) t.add(biome);
        return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, new ResourceLocation("minecraft", name)), biome);
    }
}
