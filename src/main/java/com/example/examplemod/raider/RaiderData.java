package com.example.examplemod.raider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Известные постройки разбойников по ключу, в порядке добавления; хранятся в верхнем мире.
 */
public class RaiderData extends SavedData {
    private static final String DATA_NAME = "pzc_raiders";

    private final Map<String, RaiderRecord> records = new LinkedHashMap<>();

    public static RaiderData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(RaiderData::load, RaiderData::new, DATA_NAME);
    }

    /** The live records, in store order. */
    public Collection<RaiderRecord> all() {
        return records.values();
    }

    /** The first record whose protected area holds pos, or null. */
    public RaiderRecord recordAt(BlockPos pos) {
        for (RaiderRecord record : records.values()) {
            if (record.protectedContains(pos)) return record;
        }
        return null;
    }

    public RaiderRecord get(String key) {
        return records.get(key);
    }

    /** Stores (or replaces) the record under its key and marks the data dirty. */
    public void put(RaiderRecord record) {
        records.put(record.key, record);
        m_77762_();
    }

    public static RaiderData load(CompoundTag tag) {
        RaiderData data = new RaiderData();
        ListTag list = tag.m_128437_("Records", 10);
        for (int i = 0; i < list.size(); i++) {
            RaiderRecord record = RaiderRecord.load(list.m_128728_(i));
            if (record != null) data.records.put(record.key, record);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (RaiderRecord record : records.values()) {
            list.add(record.save());
        }
        tag.m_128365_("Records", list);
        return tag;
    }
}
