package com.example.examplemod.lich;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Whether the lich has ever been beaten, and on which day first (the blood moon counts from it).
 * Kept in the overworld's storage whatever level is passed.
 */
public class LichData extends SavedData {
    private static final String DATA_NAME = "pzc_lich";

    private boolean everWon;
    private long firstWinDay = -1L;

    public static LichData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(LichData::load, LichData::new, DATA_NAME);
    }

    public boolean hasEverWon() {
        return everWon;
    }

    public void setEverWon(boolean everWon) {
        this.everWon = everWon;
        m_77762_();
    }

    /** -1 while unset. */
    public long getFirstWinDay() {
        return firstWinDay;
    }

    public void setFirstWinDay(long day) {
        firstWinDay = day;
        m_77762_();
    }

    /** Records a win; only the first one sets the day the blood moon counts from. */
    public void recordWin(long day) {
        if (everWon) return;
        setEverWon(true);
        setFirstWinDay(day);
    }

    public static LichData load(CompoundTag tag) {
        LichData data = new LichData();
        data.everWon = tag.m_128471_("EverWon");
        data.firstWinDay = tag.m_128441_("FirstWinDay") ? tag.m_128454_("FirstWinDay") : -1L;
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("EverWon", everWon);
        tag.m_128356_("FirstWinDay", firstWinDay);
        return tag;
    }
}
