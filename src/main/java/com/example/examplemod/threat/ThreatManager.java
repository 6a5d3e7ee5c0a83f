package com.example.examplemod.threat;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.event.InitialGraceHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Personal threat grows with the in-game days since the infection started, scaled by
 * threat.worldThreatDifficulty (0 = off, 100 = standard) and capped at {@link #MAX_THREAT}.
 */
public final class ThreatManager {
    /** Threat points per whole in-game day of infection at 100% difficulty. */
    public static final double THREAT_PER_DAY = 1.0;
    /** Cap of personal threat; the apocalypse stage needs exactly this. */
    public static final double MAX_THREAT = 100.0;
    /** Player mark of the dragon threat test toggle. */
    public static final String TEST_THREAT_TAG = "pzc_threat_test";

    private ThreatManager() {
    }

    /** Personal threat; the dragon test key (DragonThreatPacket) holds it at the cap. */
    public static double getPlayerThreat(ServerPlayer player) {
        if (player.getPersistentData().m_128471_(TEST_THREAT_TAG)) return MAX_THREAT;
        if (!(player.m_9236_() instanceof ServerLevel level)) return 0.0;
        long now = level.m_7654_().m_129783_().m_46467_();
        long days = Math.max(0L, now - InitialGraceHandler.getInfectionStartGameTime()) / 24000L;
        double threat = days * THREAT_PER_DAY * PZCConfig.worldThreatDifficulty / 100.0;
        return Math.max(0.0, Math.min(MAX_THREAT, threat));
    }

    public static ThreatStage getPlayerStage(ServerPlayer player) {
        return ThreatStage.fromThreat(getPlayerThreat(player));
    }

    /** The highest stage among the level's players within radius of center; NONE without any. */
    public static ThreatStage getLocalStage(ServerLevel level, Vec3 center, double radius) {
        ThreatStage best = ThreatStage.NONE;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20238_(center) > radius * radius) continue;
            ThreatStage stage = getPlayerStage(player);
            if (stage.ordinal() > best.ordinal()) best = stage;
        }
        return best;
    }
}
