/*
 * Immutable record of one village statistics reading, with NBT round-tripping. save writes each
 * scalar under its own key and both lists as lists of compounds in list order, and load reads them
 * back, so a saved snapshot reloads with the same values and entry order, minus any entries load
 * rejects.
 */
package com.example.examplemod.village;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Снимок статистики деревни, собранный {@link VillageStatsCollector#collect}.
 */
public record VillageStatsSnapshot(
        int villagers, int warriors, int rangers, int unemployed, int children,
        int homeless, int blacksmiths, int headmen, int otherProfessions,
        int autoCrossbows, int spikeTraps, int dragonLamps, int guardKills,
        boolean bloodMoonActive, int nightsUntil, int bloodMoonsSurvived,
        long day, long dayTime,
        List<VillageStatsSnapshot.MaterialEntry> materials,
        List<VillageStatsSnapshot.ProfessionEntry> otherProfessionsList)
{
    /**
     * An item with its count summed over all storage slots holding it.
     */
    public record MaterialEntry(Item item, int count) {}
    /**
     * professionId is the profession's registry id string.
     */
    public record ProfessionEntry(String professionId, int count) {}

    /** Сохранение в NBT. */
    public CompoundTag save()
    {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Villagers", villagers);
        tag.m_128405_("Warriors", warriors);
        tag.m_128405_("Rangers", rangers);
        tag.m_128405_("Unemployed", unemployed);
        tag.m_128405_("Children", children);
        tag.m_128405_("Homeless", homeless);
        tag.m_128405_("Blacksmiths", blacksmiths);
        tag.m_128405_("Headmen", headmen);
        tag.m_128405_("OtherProfessions", otherProfessions);
        tag.m_128405_("AutoCrossbows", autoCrossbows);
        tag.m_128405_("SpikeTraps", spikeTraps);
        tag.m_128405_("DragonLamps", dragonLamps);
        tag.m_128405_("GuardKills", guardKills);
        tag.m_128379_("BloodMoonActive", bloodMoonActive);
        tag.m_128405_("NightsUntil", nightsUntil);
        tag.m_128405_("BloodMoonsSurvived", bloodMoonsSurvived);
        tag.m_128356_("Day", day);
        tag.m_128356_("DayTime", dayTime);
        ListTag items = new ListTag();
        for (MaterialEntry me : materials)
        {
            CompoundTag it = new CompoundTag();
            // Items are stored by registry id string, and load resolves them back through the same
            // registry.
            it.m_128359_("Item", BuiltInRegistries.f_257033_
                    .m_7981_(me.item()).toString());
            it.m_128405_("Count", me.count());
            items.add(it);
        }
        tag.m_128365_("Materials", items);
        // Written in list order, so the descending order set by the collector survives a round
        // trip.
        ListTag profs = new ListTag();
        for (ProfessionEntry pe : otherProfessionsList)
        {
            CompoundTag ptag = new CompoundTag();
            ptag.m_128359_("Id", pe.professionId());
            ptag.m_128405_("Count", pe.count());
            profs.add(ptag);
        }
        tag.m_128365_("OtherProfessionsList", profs);
        return tag;
    }

    /** Восстановление из NBT (обратно к {@link #save()}). */
    public static VillageStatsSnapshot load(CompoundTag tag)
    {
        List<MaterialEntry> mats = new ArrayList<>();
        ListTag items = tag.m_128437_("Materials", 10);
        for (int i = 0; i < items.size(); i++)
        {
            CompoundTag it = items.m_128728_(i);
            ResourceLocation rl =
                    ResourceLocation.m_135820_(it.m_128461_("Item"));
            // A string that does not parse falls back to the same sentinel item; entries resolving
            // to that item or with a count of zero or less are skipped, so a removed or malformed
            // item drops out instead of failing the load.
            Item item = rl == null ? Items.f_41852_
                    : BuiltInRegistries.f_257033_.m_7745_(rl);
            if (item == Items.f_41852_ || it.m_128451_("Count") <= 0) continue;
            mats.add(new MaterialEntry(item, it.m_128451_("Count")));
        }
        List<ProfessionEntry> profs = new ArrayList<>();
        ListTag profTags = tag.m_128437_("OtherProfessionsList", 10);
        for (int i = 0; i < profTags.size(); i++)
        {
            CompoundTag ptag = profTags.m_128728_(i);
            String id = ptag.m_128461_("Id");
            // Empty ids and non-positive counts are dropped, matching the material rule above.
            if (id.isEmpty()) continue;
            int c = ptag.m_128451_("Count");
            if (c <= 0) continue;
            profs.add(new ProfessionEntry(id, c));
        }
        // Missing scalar keys read back through the getters' defaults, except NightsUntil, which
        // becomes -1 when absent so it stays distinct from a real zero.
        return new VillageStatsSnapshot(
                tag.m_128451_("Villagers"), tag.m_128451_("Warriors"), tag.m_128451_("Rangers"),
                tag.m_128451_("Unemployed"), tag.m_128451_("Children"), tag.m_128451_("Homeless"),
                tag.m_128451_("Blacksmiths"), tag.m_128451_("Headmen"),
                tag.m_128451_("OtherProfessions"), tag.m_128451_("AutoCrossbows"),
                tag.m_128451_("SpikeTraps"), tag.m_128451_("DragonLamps"), tag.m_128451_("GuardKills"),
                tag.m_128471_("BloodMoonActive"),
                tag.m_128441_("NightsUntil") ? tag.m_128451_("NightsUntil") : -1,
                tag.m_128451_("BloodMoonsSurvived"),
                tag.m_128454_("Day"), tag.m_128454_("DayTime"), mats, profs);
    }
}
