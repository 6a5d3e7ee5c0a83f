/*
 * Keeps one blood-moon record per village in a map keyed by the string that
 * VillageSavedData.anchorKey builds from an anchor position. Every lookup goes to the overworld's
 * storage, so all dimensions share one instance. record creates entries on first use, and
 * markInfected and addSurvived both go through it. infectedZoneAt scans only infected records.
 * load and m_7176_ convert the map to and from a "Villages" list of Anchor, Infected and Survived
 * entries.
 */
package com.example.examplemod.village;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 血月袭村的村庄状态记录。以村庄锚点坐标（anchor）为键，记录是否被血月波及
 * 以及幸存计数。持久化在主世界的 DataStorage 中。
 */
public class BloodMoonVillageData extends SavedData {

    /**
     * Storage key under which this data is both looked up and saved; changing it orphans existing
     * saves.
     */
    private static final String DATA_NAME = "pzc_bloodmoon";

    /**
     * Its fields are private to the record but written directly by markInfected and addSurvived.
     */
    public static final class VillageRecord {
        private final BlockPos anchor;
        private boolean infected;
        private int survived;

        private VillageRecord(BlockPos anchor, boolean infected, int survived) {
            this.anchor = anchor.m_7949_();
            this.infected = infected;
            this.survived = survived;
        }

        public BlockPos anchor() {
            return anchor;
        }

        public boolean isInfected() {
            return infected;
        }

        public int survived() {
            return survived;
        }
    }

    /**
     * Keyed by anchor string rather than BlockPos, so equal anchors share one record. HashMap
     * order means save and scan order are not fixed.
     */
    private final Map<String, VillageRecord> records = new HashMap<>();

    /**
     * The level argument only supplies the server, so the same overworld instance is returned
     * whatever dimension is passed. load is used when saved data exists, the no-arg constructor
     * otherwise.
     */
    public static BloodMoonVillageData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(
                BloodMoonVillageData::load,
                BloodMoonVillageData::new,
                DATA_NAME);
    }

    /**
     * Read-only lookup: returns null for an unknown anchor and never creates a record.
     */
    public VillageRecord find(BlockPos anchor) {
        return records.get(VillageSavedData.anchorKey(anchor));
    }

    /**
     * Get-or-create. Only a newly added record marks the data changed; repeat calls return the
     * same object.
     */
    public VillageRecord record(BlockPos anchor) {
        String key = VillageSavedData.anchorKey(anchor);
        VillageRecord existing = records.get(key);
        if (existing != null) {
            return existing;
        }
        VillageRecord created = new VillageRecord(anchor, false, 0);
        records.put(key, created);
        m_77762_();
        return created;
    }

    /**
     * Marks changed only on the false-to-true transition, so a second call for the same village
     * writes nothing new.
     */
    public VillageRecord markInfected(BlockPos anchor) {
        VillageRecord record = record(anchor);
        if (!record.infected) {
            record.infected = true;
            m_77762_();
        }
        return record;
    }

    /**
     * Creates the record if needed and counts even for villages never marked infected; each call
     * adds exactly one.
     */
    public void addSurvived(BlockPos anchor) {
        VillageRecord record = record(anchor);
        record.survived++;
        m_77762_();
    }

    /** 返回全部村庄记录。 */
    public Collection<VillageRecord> all() {
        // A live view of the map's values, not a snapshot; later record calls show up in it.
        return records.values();
    }

    /** 血月波及范围：从锚点向 X、Z 方向各延伸 24 格 */
    public static final int INFECTED_ZONE_HALF = 24;

    /**
     * 给定位置是否位于某个被血月波及过的村庄范围内。逐村比对。
     */
    public static VillageRecord infectedZoneAt(ServerLevel level, BlockPos pos) {
        BloodMoonVillageData data = get(level);
        for (VillageRecord rec : data.records.values()) {
            if (!rec.infected) {
                continue;
            }
            // Square test on X and Z only, with Y ignored; the inclusive bound gives a 49-block
            // side. With anchor x=100, x=124 is inside and x=125 is outside. Where zones overlap,
            // whichever infected record the map yields first wins.
            if (Math.abs(pos.m_123341_() - rec.anchor.m_123341_()) <= INFECTED_ZONE_HALF
                    && Math.abs(pos.m_123343_() - rec.anchor.m_123343_()) <= INFECTED_ZONE_HALF) {
                return rec;
            }
        }
        return null;
    }

    public static BloodMoonVillageData load(CompoundTag tag) {
        BloodMoonVillageData data = new BloodMoonVillageData();
        // Type 10 selects compound entries; a missing key gives an empty list and thus empty data.
        ListTag list = tag.m_128437_("Villages", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // The anchor is stored as one packed long, matching the writer in m_7176_.
            BlockPos anchor = BlockPos.m_122022_(entry.m_128454_("Anchor"));
            VillageRecord record = new VillageRecord(
                    anchor,
                    entry.m_128471_("Infected"),
                    entry.m_128451_("Survived"));
            // Re-keyed through anchorKey, so two saved entries with the same anchor collapse and
            // the later one wins.
            data.records.put(VillageSavedData.anchorKey(anchor), record);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Writes the same three fields load reads back, one compound per record.
        ListTag list = new ListTag();
        for (VillageRecord record : records.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128356_("Anchor", record.anchor.m_121878_());
            entry.m_128379_("Infected", record.infected);
            entry.m_128405_("Survived", record.survived);
            list.add(entry);
        }
        tag.m_128365_("Villages", list);
        return tag;
    }
}
