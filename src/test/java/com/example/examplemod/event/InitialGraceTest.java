/*
 * Checks the initial grace period by rewriting InitialGraceData and posting a ServerStartedEvent,
 * so the grace handler reads the saved end again as if the world had just been reopened. A second
 * player then logs in, ticks carry the game time past the end, and the tests check which message
 * keys each player received, whether InitialGraceHandler reports the grace as active, and whether
 * raider patrols appear. Patrols are found by RaiderManager.PATROL_TAG within 150 blocks of the
 * late player.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.raider.RaiderManager;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.Test;

/** J22: the grace period tells joining players its remaining time and its end; raider patrols wait for it. */
class InitialGraceTest {
    /** The world opens again with its saved grace ending in the given number of ticks. */
    private static void reopenWithGraceEndingIn(ExampleHost host, long ticks) {
        // The end is written and the completed flag cleared before the event is posted, because
        // the posted event is what the handler reacts to.
        InitialGraceData grace = InitialGraceData.get(host.overworld);
        grace.start(host.overworld.m_46467_() + ticks);
        grace.setCompleted(false);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(host.server));
    }

    /**
     * Mobs that carry the patrol tag, inside a box grown by 150 blocks around the player's block.
     */
    private static List<Mob> patrol(ExampleHost host, ServerPlayer p) {
        return host.overworld.m_6443_(Mob.class, new AABB(p.m_20183_()).m_82400_(150),
                m -> m.getPersistentData().m_128471_(RaiderManager.PATROL_TAG));
    }

    @Test
    void graceCountsDownEndsOnceAndHoldsPatrolsBack() {
        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 67);
        // Saved here and restored in finally, because PZCConfig fields are static and shared by
        // every test.
        int chance = PZCConfig.raiderPatrolChancePercent, delay = PZCConfig.raiderPatrolFirstDelayMinutes;
        // A certain patrol chance with no first delay leaves the grace as the only thing holding a
        // patrol back.
        PZCConfig.raiderPatrolChancePercent = 100;
        PZCConfig.raiderPatrolFirstDelayMinutes = 0;
        reopenWithGraceEndingIn(host, 79);
        ServerPlayer late = host.login("GraceLate");
        try {
            // 79 ticks are 3.95 seconds at 20 ticks a second, and the message carries 3.
            assertTrue(late.received.contains("pzc.grace.remaining 3"), late.received.toString()); // 79 ticks, rounded down
            // After 60 ticks, 19 remain and the grace is still on; 20 more reach 80, past the end
            // at 79.
            host.tick(60);
            assertTrue(InitialGraceHandler.isGraceActive());
            assertTrue(patrol(host, late).isEmpty(), "no patrol during the grace");
            host.tick(20);
            assertFalse(InitialGraceHandler.isGraceActive());
            host.tick(20);
            // Twenty more ticks after the end still give only one end message, so it is not
            // repeated on each tick.
            assertEquals(1, late.received.stream().filter("pzc.grace.end"::equals).count(), "the end is told once");
            assertTrue(host.player.received.contains("pzc.grace.end"));
            assertFalse(patrol(host, late).isEmpty(), "the first patrol comes after the grace");
        } finally {
            PZCConfig.raiderPatrolChancePercent = chance;
            PZCConfig.raiderPatrolFirstDelayMinutes = delay;
            patrol(host, late).forEach(Mob::m_146870_);
            host.logout(late);
        }
    }

    @Test
    void aGraceThatEndedOrCompletedIsNotResumed() {
        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 67);
        // An end 1 tick in the past is already over when the world reopens, so the grace is not
        // resumed.
        reopenWithGraceEndingIn(host, -1);
        assertFalse(InitialGraceHandler.isGraceActive(), "its end lies in the past");
        ServerPlayer late = host.login("GraceAfter");
        host.logout(late);
        // The grace is also marked completed and one tick is run, so neither the past end nor the
        // flag brings a late message.
        InitialGraceData.get(host.overworld).setCompleted(true);
        host.tick(1);
        assertTrue(late.received.stream().noneMatch(m -> m.startsWith("pzc.grace")), late.received.toString());
        assertFalse(host.player.received.contains("pzc.grace.end"), "no end message for a grace not resumed");
    }
}
