// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class VillagerProfession {
    // The game's professions the mod compares against; each registers as minecraft:<name>.
    // Their job-site predicates are not consulted by anything in this stand-in.
    public static final VillagerProfession f_35585_ = register("none");
    public static final VillagerProfession f_35586_ = register("armorer");
    public static final VillagerProfession f_35590_ = register("farmer");
    public static final VillagerProfession f_35596_ = register("nitwit");
    public static final VillagerProfession f_35598_ = register("toolsmith");
    public static final VillagerProfession f_35599_ = register("weaponsmith");

    private final String name;
    private final Predicate<Holder<PoiType>> heldJobSite;
    private final Predicate<Holder<PoiType>> acquirableJobSite;
    private final ImmutableSet<Item> requestedItems;
    private final ImmutableSet<Block> secondaryPoi;
    private final SoundEvent workSound;

    public VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite,
            Predicate<Holder<PoiType>> acquirableJobSite, ImmutableSet<Item> requestedItems,
            ImmutableSet<Block> secondaryPoi, SoundEvent workSound) {
        this.name = name;
        this.heldJobSite = heldJobSite;
        this.acquirableJobSite = acquirableJobSite;
        this.requestedItems = requestedItems;
        this.secondaryPoi = secondaryPoi;
        this.workSound = workSound;
    }

    private static VillagerProfession register(String name) {
        // Each profession here matches no job site and has no requested items, secondary POI or
        // work sound, unlike the game, where the armorer, farmer, toolsmith and weaponsmith match
        // their own job-site blocks and have work sounds.
        VillagerProfession p = new VillagerProfession(name, h -> false, h -> false,
                ImmutableSet.of(), ImmutableSet.of(), null);
        BuiltInRegistries.f_256735_.register(new ResourceLocation("minecraft", name), p);
        return p;
    }

    @Override
    public String toString() {
        return name;
    }
}
