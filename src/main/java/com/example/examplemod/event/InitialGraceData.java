/*
 * Holds the world's single grace period in saved data that is always fetched from the overworld:
 * whether it started, whether it completed, and the game tick at which it ends. start and
 * setCompleted change state and then call m_77762_, while the getters only read. A fresh instance
 * holds false, false and 0 until load fills them from the Started, Completed and GraceEnd keys.
 */
package com.example.examplemod.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The world's one grace period: whether it started, its end tick and whether it is over.
 * Kept in the overworld's storage.
 */
public class InitialGraceData extends SavedData {
    private static final String DATA_NAME = "pzc_initial_grace";

    private boolean started;
    private boolean completed;
    /**
     * Meaningful only once started is true; before that it stays 0.
     */
    private long graceEndGameTime;

    public static InitialGraceData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(InitialGraceData::load, InitialGraceData::new, DATA_NAME);
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
        m_77762_();
    }

    public boolean hasStarted() {
        return started;
    }

    /** Starts the grace, ending at the given game tick. */
    public void start(long endGameTime) {
        // Calling start again overwrites the end tick but leaves completed as it was.
        started = true;
        graceEndGameTime = endGameTime;
        m_77762_();
    }

    public long getGraceEndGameTime() {
        return graceEndGameTime;
    }

    public static InitialGraceData load(CompoundTag tag) {
        InitialGraceData data = new InitialGraceData();
        // Absent keys read as false and 0, so a save without them counts as never started.
        data.started = tag.m_128471_("Started");
        data.completed = tag.m_128471_("Completed");
        data.graceEndGameTime = tag.m_128454_("GraceEnd");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Started", started);
        tag.m_128379_("Completed", completed);
        tag.m_128356_("GraceEnd", graceEndGameTime);
        return tag;
    }
}
