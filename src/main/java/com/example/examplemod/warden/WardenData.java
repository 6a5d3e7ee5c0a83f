/*
 * Keeps every warden arena record in one map keyed by id and persists it as a single saved-data
 * entry named by DATA_NAME. get always goes through the overworld's storage, whichever level it is
 * handed, and there it either reads the stored tag through load or starts empty through the
 * constructor. putArena replaces a record by id and marks the data dirty, so m_7176_ later writes
 * the whole map back as one list.
 */
package com.example.examplemod.warden;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/** Every warden arena built, by id, kept in the overworld's storage. */
public class WardenData extends SavedData {
    private static final String DATA_NAME = "pzc_warden";

    /**
     * A LinkedHashMap keeps the order in which ids were first put, so the saved list follows that
     * order, and replacing an id keeps its place.
     */
    private final Map<String, WardenArenaRecord> arenas = new LinkedHashMap<>();

    public static WardenData get(ServerLevel level) {
        // Resolving the overworld from the server makes callers in every dimension share the same
        // instance and the same stored list.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(WardenData::load, WardenData::new, DATA_NAME);
    }

    /** Stores (or replaces) the arena under its id and marks the data dirty. */
    public void putArena(WardenArenaRecord arena) {
        arenas.put(arena.id, arena);
        m_77762_();
    }

    public static WardenData load(CompoundTag tag) {
        WardenData data = new WardenData();
        ListTag list = tag.m_128437_("Arenas", 10);
        for (int i = 0; i < list.size(); i++) {
            WardenArenaRecord arena = WardenArenaRecord.load(list.m_128728_(i));
            // If a stored list ever holds one id twice, the later entry overwrites the earlier one
            // here.
            data.arenas.put(arena.id, arena);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (WardenArenaRecord arena : arenas.values()) {
            list.add(arena.save());
        }
        tag.m_128365_("Arenas", list);
        return tag;
    }
}
