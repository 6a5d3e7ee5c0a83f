/*
 * Describes one raider structure as an inclusive block frame plus three assault flags, tests
 * positions against the frame or a larger protected zone, and saves to and loads from the compound
 * tags that RaiderData keeps in a list.
 */
package com.example.examplemod.raider;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * Одна постройка разбойников: рамка (min..max включительно) и состояние штурма.
 */
public class RaiderRecord {
    public final String key;
    public final RaiderType type;
    public final BlockPos min;
    public final BlockPos max;
    public boolean assaultStarted;
    public boolean won;
    public boolean retreating;

    public RaiderRecord(String key, RaiderType type, BlockPos min, BlockPos max) {
        this.key = key;
        this.type = type;
        this.min = min.m_7949_();
        this.max = max.m_7949_();
    }

    /** The blocks of RaiderManager.bounds: one past the sides, 8 below and 2 above the frame. */
    public boolean protectedContains(BlockPos pos) {
        return within(pos, 1, 8, 2);
    }

    /** The structure frame itself. */
    public boolean containsBody(BlockPos pos) {
        return within(pos, 0, 0, 0);
    }

    /**
     * The sides pad x and z equally, while below and above pad y separately. For example, min y 60
     * and max y 70 give a protected y range of 52 to 72.
     */
    private boolean within(BlockPos pos, int side, int below, int above) {
        return pos.m_123341_() >= min.m_123341_() - side && pos.m_123341_() <= max.m_123341_() + side
                && pos.m_123343_() >= min.m_123343_() - side && pos.m_123343_() <= max.m_123343_() + side
                && pos.m_123342_() >= min.m_123342_() - below && pos.m_123342_() <= max.m_123342_() + above;
    }

    public int centerX() {
        // Integer division truncates toward zero, so min x -5 and max x 0 give -2, not -3.
        return (min.m_123341_() + max.m_123341_()) / 2;
    }

    public int centerZ() {
        return (min.m_123343_() + max.m_123343_()) / 2;
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Key", key);
        tag.m_128359_("Type", type.name());
        // Positions are stored as packed longs, and load unpacks them the same way.
        tag.m_128356_("Min", min.m_121878_());
        tag.m_128356_("Max", max.m_121878_());
        tag.m_128379_("Started", assaultStarted);
        tag.m_128379_("Won", won);
        tag.m_128379_("Retreating", retreating);
        return tag;
    }

    /** null when the stored type is unknown. */
    static RaiderRecord load(CompoundTag tag) {
        RaiderType type;
        // valueOf throws on any name that is not a constant; the record is then dropped, and
        // RaiderData.load skips the null.
        try {
            type = RaiderType.valueOf(tag.m_128461_("Type"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        RaiderRecord record = new RaiderRecord(tag.m_128461_("Key"), type,
                BlockPos.m_122022_(tag.m_128454_("Min")), BlockPos.m_122022_(tag.m_128454_("Max")));
        // Missing flags read as false.
        record.assaultStarted = tag.m_128471_("Started");
        record.won = tag.m_128471_("Won");
        record.retreating = tag.m_128471_("Retreating");
        return record;
    }
}
