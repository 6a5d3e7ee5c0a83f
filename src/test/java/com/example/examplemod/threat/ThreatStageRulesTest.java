/*
 * Checks how threat values map to stages and how a player's threat comes from the days since the
 * infection's grace start, scaled by world difficulty percent. The grace start and the difficulty
 * are shared world and config state, so both are saved first and restored in finally.
 */
package com.example.examplemod.threat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.event.InitialGraceData;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J34: stage thresholds, personal threat from the days of infection, local stage by radius. */
class ThreatStageRulesTest {
    @Test
    void stagesFollowThreatDaysAndRadius() {
        // Bounds: below 25 is NONE, 25 begins RISING_THREAT, and 100 or more is APOCALYPSE, with
        // negatives and values above 100 held at the end stages.
        assertEquals(ThreatStage.NONE, ThreatStage.fromThreat(-5));
        assertEquals(ThreatStage.NONE, ThreatStage.fromThreat(24.9));
        assertEquals(ThreatStage.RISING_THREAT, ThreatStage.fromThreat(25));
        assertEquals(ThreatStage.INVASION, ThreatStage.fromThreat(99.9));
        assertEquals(ThreatStage.APOCALYPSE, ThreatStage.fromThreat(100));
        assertEquals(ThreatStage.APOCALYPSE, ThreatStage.fromThreat(500));

        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 2);
        InitialGraceData grace = InitialGraceData.get(host.overworld);
        long end = grace.getGraceEndGameTime();
        int difficulty = PZCConfig.worldThreatDifficulty;
        long now = host.overworld.m_46467_();
        try {
            // One day is 24000 ticks.
            grace.start(now - 30 * 24000L); // the infection started 30 days ago
            PZCConfig.worldThreatDifficulty = 100;
            // At 100% difficulty, threat equals the day count, so 30 days gives 30.0.
            assertEquals(30.0, ThreatManager.getPlayerThreat(host.player), 1e-9);
            assertEquals(ThreatStage.RISING_THREAT, ThreatManager.getPlayerStage(host.player));
            // At 200%, the same 30 days give 60, which lands in INFECTION.
            PZCConfig.worldThreatDifficulty = 200;
            assertEquals(ThreatStage.INFECTION, ThreatManager.getPlayerStage(host.player));
            PZCConfig.worldThreatDifficulty = 0;
            assertEquals(ThreatStage.NONE, ThreatManager.getPlayerStage(host.player), "0% turns threat off");
            PZCConfig.worldThreatDifficulty = 100;
            // 400 days at 100% would pass the cap, so threat is held at MAX_THREAT.
            grace.start(now - 400 * 24000L);
            assertEquals(ThreatManager.MAX_THREAT, ThreatManager.getPlayerThreat(host.player), 1e-9);
            Vec3 at = host.player.m_20182_();
            // Within radius 8 of the player, the local stage follows that player's threat, while
            // 20 blocks away no player is counted and the stage is NONE.
            assertEquals(ThreatStage.APOCALYPSE, ThreatManager.getLocalStage(host.overworld, at, 8));
            assertEquals(ThreatStage.NONE, ThreatManager.getLocalStage(host.overworld, at.m_82520_(20, 0, 0), 8));
        } finally {
            // Puts the shared state back whether or not an assertion failed.
            grace.start(end);
            PZCConfig.worldThreatDifficulty = difficulty;
        }
    }
}
