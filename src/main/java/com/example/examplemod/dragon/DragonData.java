/*
 * Keeps one portal centre per player UUID in saved data that always lives in the overworld's
 * storage, so every dimension reads and writes the same map. setPortal and removePortal change the
 * map and then call m_77762_. load and m_7176_ turn the map into a Portals list of Player/Pos
 * entries and back.
 */
package com.example.examplemod.dragon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Die Portal-Mitte jedes Beschwörers (eine pro Spieler), im Speicher der Oberwelt.
 */
public class DragonData extends SavedData {
    private static final String DATA_NAME = "pzc_dragon";

    private final Map<UUID, BlockPos> portals = new HashMap<>();

    /**
     * Any ServerLevel may be passed, because the overworld is looked up from its server; without
     * saved data the constructor gives an empty map, otherwise load reads it.
     */
    public static DragonData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(DragonData::load, DragonData::new, DATA_NAME);
    }

    /** null when the player has no portal. */
    public BlockPos getPortal(UUID player) {
        return portals.get(player);
    }

    public void setPortal(UUID player, BlockPos center) {
        // A second call for the same player replaces the earlier centre.
        portals.put(player, center.m_7949_());
        m_77762_();
    }

    public void removePortal(UUID player) {
        // m_77762_ runs only when the player really had an entry, so removing an absent player
        // changes nothing.
        if (portals.remove(player) != null) m_77762_();
    }

    public static DragonData load(CompoundTag tag) {
        DragonData data = new DragonData();
        // Type 10 selects compound entries; a missing Portals list reads as empty and yields an
        // empty map.
        ListTag list = tag.m_128437_("Portals", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            data.portals.put(entry.m_128342_("Player"), BlockPos.m_122022_(entry.m_128454_("Pos")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, BlockPos> e : portals.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Player", e.getKey());
            // The position is written as one long, matching the long that load reads back under
            // the same key.
            entry.m_128356_("Pos", e.getValue().m_121878_());
            list.add(entry);
        }
        tag.m_128365_("Portals", list);
        return tag;
    }
}
