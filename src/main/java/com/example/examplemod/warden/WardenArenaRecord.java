/*
 * Holds one warden arena's id, centre and corner block positions, a built flag, an optional
 * summoner and a dimension string, and converts itself to and from a CompoundTag. WardenData calls
 * save on each record when it writes and load on each list entry when it reads.
 */
package com.example.examplemod.warden;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/** One warden arena: its centre floor block, its volume and who summoned it. */
public class WardenArenaRecord {
    public final String id;
    public final BlockPos center;
    public final BlockPos min;
    public final BlockPos max;
    /**
     * Mutable after construction, unlike the positions, so load can set these fields once the
     * record exists.
     */
    public boolean built;
    public UUID summoner;
    /**
     * Starts as an empty string and is written on every save, so a record never carries a null
     * dimension.
     */
    public String dimension = "";

    public WardenArenaRecord(String id, BlockPos center, BlockPos min, BlockPos max) {
        this.id = id;
        this.center = center.m_7949_();
        this.min = min.m_7949_();
        this.max = max.m_7949_();
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Id", id);
        // Each position is written through m_121878_ under its own key and read back in load
        // through BlockPos.m_122022_, so the two methods must stay paired key by key.
        tag.m_128356_("Center", center.m_121878_());
        tag.m_128356_("Min", min.m_121878_());
        tag.m_128356_("Max", max.m_121878_());
        tag.m_128379_("Built", built);
        // The key is left out when there is no summoner; load tests for the key and restores null,
        // so an absent summoner survives a save and load round trip.
        if (summoner != null) tag.m_128362_("Summoner", summoner);
        tag.m_128359_("Dimension", dimension);
        return tag;
    }

    static WardenArenaRecord load(CompoundTag tag) {
        WardenArenaRecord rec = new WardenArenaRecord(tag.m_128461_("Id"),
                BlockPos.m_122022_(tag.m_128454_("Center")),
                BlockPos.m_122022_(tag.m_128454_("Min")), BlockPos.m_122022_(tag.m_128454_("Max")));
        rec.built = tag.m_128471_("Built");
        rec.summoner = tag.m_128403_("Summoner") ? tag.m_128342_("Summoner") : null;
        rec.dimension = tag.m_128461_("Dimension");
        return rec;
    }
}
