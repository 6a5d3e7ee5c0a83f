/*
 * Keeps the list of construction sites as saved data shared by the whole server. `get` always
 * resolves it through the overworld's data storage, and each site records its own dimension.
 * Saving writes every site as one compound in a "Sites" list, and `load` rebuilds the sites from
 * that list in the same order. Callers work on the live list returned by `getSites`.
 */
package com.example.examplemod.village;

import com.example.examplemod.item.ConstructionSignItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-level registry of active construction sites, kept in the overworld's data storage.
 */
public class VillageConstructionData extends SavedData {

    private static final String DATA_NAME = "pzc_village_construction";

    public static class Site {
        public String dimension;
        public BlockPos origin;
        public ConstructionSignItem.Kind kind;
        public String group;
        public int rotation;
        public BlockPos villageAnchor;
        public String builderUuid;
        public long startGameTime;
        public int placedCount;
        public boolean lampPlaced;
    }

    private final List<Site> sites = new ArrayList<>();

    public List<Site> getSites() {
        return sites;
    }

    /**
     * Whatever level is passed in, the lookup goes to the overworld, so sites from every dimension
     * land in one instance.
     */
    public static VillageConstructionData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(
            VillageConstructionData::load,
            VillageConstructionData::new,
            DATA_NAME
        );
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Site site : sites) {
            CompoundTag siteTag = new CompoundTag();
            siteTag.m_128359_("Dimension", site.dimension);
            // Block positions are packed into a single long, and `load` unpacks them with the
            // matching `BlockPos.m_122022_`.
            siteTag.m_128356_("Origin", site.origin.m_121878_());
            // The kind is saved as its enum ordinal, so reordering the `Kind` constants changes
            // which kind an existing save loads as.
            siteTag.m_128405_("Kind", site.kind.ordinal());
            siteTag.m_128359_("Group", site.group);
            siteTag.m_128405_("Rot", site.rotation);
            siteTag.m_128356_("Anchor", site.villageAnchor.m_121878_());
            siteTag.m_128356_("Start", site.startGameTime);
            siteTag.m_128405_("Placed", site.placedCount);
            siteTag.m_128379_("Lamp", site.lampPlaced);
            // A null builder is written as an empty string, so after a reload `builderUuid` is ""
            // rather than null.
            siteTag.m_128359_("Builder", site.builderUuid == null ? "" : site.builderUuid);
            list.add(siteTag);
        }
        tag.m_128365_("Sites", list);
        return tag;
    }

    public static VillageConstructionData load(CompoundTag tag) {
        VillageConstructionData data = new VillageConstructionData();
        // Type 10 selects compound entries. A save without a "Sites" key yields an empty list,
        // which loads as no sites.
        ListTag list = tag.m_128437_("Sites", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag siteTag = list.m_128728_(i);
            Site site = new Site();
            site.dimension = siteTag.m_128461_("Dimension");
            site.origin = BlockPos.m_122022_(siteTag.m_128454_("Origin"));
            // Out-of-range ordinals wrap around instead of failing.
            ConstructionSignItem.Kind[] kinds = ConstructionSignItem.Kind.values();
            // For example, a stored -1 becomes the last kind, because `floorMod(-1, n)` is `n -
            // 1`.
            site.kind = kinds[Math.floorMod(siteTag.m_128451_("Kind"), kinds.length)];
            site.group = siteTag.m_128461_("Group");
            site.rotation = siteTag.m_128451_("Rot");
            site.villageAnchor = BlockPos.m_122022_(siteTag.m_128454_("Anchor"));
            site.startGameTime = siteTag.m_128454_("Start");
            site.placedCount = siteTag.m_128451_("Placed");
            site.lampPlaced = siteTag.m_128471_("Lamp");
            site.builderUuid = siteTag.m_128461_("Builder");
            data.sites.add(site);
        }
        return data;
    }
}
