/*
 * Checks the message shown by the threat key and the way nearby threat scales zombie health. Also
 * checks that blood moon mutants at the top stage carry real attribute modifiers. Both tests
 * change shared config, a player tag and world data, and put them back in finally so later tests
 * on the same host are unaffected. Messages are read as the last entry received after a press and
 * one tick.
 */
package com.example.examplemod.threat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.client.ModKeyMappings;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import com.example.examplemod.event.BloodMoonHandler;
import com.example.examplemod.lich.LichData;
import host.TestLampVillage;
import host.TestMobs;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

/** J34: the O key shows the player's and the place's stage; infected mobs near a player take its stage. */
class ThreatTest {
    final ExampleHost host = ExampleHost.start();

    /**
     * Returns the last message on the client player's list after the press and one tick.
     */
    private String pressAndRead(KeyMapping key) {
        key.press();
        key.release();
        host.tick(1);
        var shown = host.client.f_91074_.received;
        return shown.get(shown.size() - 1);
    }

    private float zombieHealth(BlockPos at) {
        // Spawns one block above at, discards the mob at once, and returns its max health as set
        // at spawn.
        Zombie z = TestMobs.spawn(host, EntityType.f_20501_, at.m_7494_());
        z.m_146870_();
        return z.m_21233_();
    }

    @Test
    void theOKeyShowsTheStageAndZombiesNearbyScaleWithIt() {
        BlockPos c = TestRegion.enter(host, 88);
        int difficulty = PZCConfig.worldThreatDifficulty;
        // At 0% difficulty natural threat is zero, so only the test threat counts.
        PZCConfig.worldThreatDifficulty = 0;
        try {
            // With no threat, all three numbers in the message are 0.
            assertEquals("message.pzc.threat.info 0 0 0", pressAndRead(ModKeyMappings.OPEN_THREAT_KEY), "0% difficulty: no threat");
            float calm = zombieHealth(c.m_7918_(3, 0, 0));
            // Pressed without a release, it switches TEST_THREAT_TAG on, and the reply carries 100
            // and 4.
            ModKeyMappings.DRAGON_THREAT_KEY.press();
            host.tick(1);
            assertEquals("message.pzc.threat.test_on 100 4", host.player.received.get(host.player.received.size() - 1));
            assertEquals("message.pzc.threat.info 100 4 4", pressAndRead(ModKeyMappings.OPEN_THREAT_KEY));
            // Within range at stage 4, max health is the calm value times threatZombieHpMax.
            assertEquals(calm * PZCConfig.threatZombieHpMax, zombieHealth(c.m_7918_(3, 0, 0)), 1e-3, "apocalypse: hpMax");
            // 120 blocks east is beyond the 96-block player search, so health stays at the calm
            // value.
            assertEquals(calm, zombieHealth(c.m_7918_(120, 0, 0)), 1e-3, "no player within 96 blocks");
        } finally {
            PZCConfig.worldThreatDifficulty = difficulty;
            // The key is pressed again only while the tag is still set, which switches test threat
            // back off.
            if (host.player.getPersistentData().m_128471_(ThreatManager.TEST_THREAT_TAG)) {
                ModKeyMappings.DRAGON_THREAT_KEY.press();
                host.tick(1);
            }
        }
    }

    @Test
    void bloodMoonMutantsAtTheTopStageCarryTheirAffix() {
        BlockPos c = TestRegion.enter(host, 89);
        TestLampVillage.build(host, c, 0, 0);
        for (int d = 24; d <= 72; d++) { // ground where the waves gather, beyond the region's floor
            for (int w = -5; w <= 5; w++) {
                for (BlockPos p : List.of(c.m_7918_(d, 0, w), c.m_7918_(-d, 0, w), c.m_7918_(w, 0, d), c.m_7918_(w, 0, -d))) {
                    host.overworld.m_7731_(p, net.minecraft.world.level.block.Blocks.GRASS_BLOCK.m_49966_(), 2);
                }
            }
        }
        // Win state, first win day and time are saved so the finally block can restore them.
        LichData lich = LichData.get(host.overworld);
        boolean won = lich.hasEverWon();
        long firstWin = lich.getFirstWinDay(), time = host.overworld.m_46468_();
        int interval = PZCConfig.bloodMoonIntervalDays, period = PZCConfig.bloodMoonWaveIntervalSeconds;
        int groups = PZCConfig.bloodMoonWaveGroupCount;
        host.player.getPersistentData().m_128379_(ThreatManager.TEST_THREAT_TAG, true); // stage 4: 40% mutants
        try {
            lich.setEverWon(true);
            // A first win on day 100, a 1-day interval and time moved to day 101 plus 13000 set up
            // the blood moon schedule this test needs.
            lich.setFirstWinDay(100);
            PZCConfig.bloodMoonIntervalDays = 1;
            // Shortened wave timing and 4 groups let the loop below gather 20 wave mobs within its
            // 160-tick limit.
            PZCConfig.bloodMoonWaveIntervalSeconds = 1;
            PZCConfig.bloodMoonWaveGroupCount = 4;
            host.overworld.setDayTime(101 * 24000L + 13000);
            List<Mob> wave = List.of();
            // Stops once 20 wave mobs exist or after 160 ticks, rescanning 100 blocks around c
            // each tick.
            for (int i = 0; i < 160 && wave.size() < 20; i++) {
                host.tick(1);
                wave = host.overworld.m_6443_(Mob.class, new AABB(c).m_82400_(100),
                        m -> m.getPersistentData().m_128471_(BloodMoonHandler.WAVE_TAG));
            }
            List<Mob> mutants = wave.stream().filter(m -> ThreatAffix.getAffix(m) != ThreatAffix.NONE).toList();
            assertTrue(!mutants.isEmpty(), wave.size() + " wave mobs, no mutant");
            for (Mob m : mutants) {
                ThreatAffix affix = ThreatAffix.getAffix(m);
                // The modifier id is a name-based UUID built from "pzc_affix_" plus the affix
                // name, so the test can find the same modifier the affix added.
                UUID id = UUID.nameUUIDFromBytes(("pzc_affix_" + affix.name()).getBytes(StandardCharsets.UTF_8));
                // TOUGH and BRUTAL each check their own attribute, and any other affix checks a
                // third.
                var attribute = affix == ThreatAffix.TOUGH ? Attributes.f_22276_ : affix == ThreatAffix.BRUTAL ? Attributes.f_22281_ : Attributes.f_22279_;
                var instance = m.m_21051_(attribute);
                double with = instance.m_22135_();
                instance.m_22120_(id); // taking its modifier away must change the value
                assertTrue(instance.m_22135_() < with, affix + " was only a name on " + m);
            }
        } finally {
            // Removes wave mobs in a box reaching 3e7 blocks out on each horizontal side, not only
            // those near c.
            host.overworld.m_6443_(Mob.class, new AABB(-3e7, -64, -3e7, 3e7, 320, 3e7),
                    m -> m.getPersistentData().m_128471_(BloodMoonHandler.WAVE_TAG)).forEach(Mob::m_146870_);
            host.player.getPersistentData().m_128473_(ThreatManager.TEST_THREAT_TAG);
            lich.setEverWon(won);
            lich.setFirstWinDay(firstWin);
            PZCConfig.bloodMoonIntervalDays = interval;
            PZCConfig.bloodMoonWaveIntervalSeconds = period;
            PZCConfig.bloodMoonWaveGroupCount = groups;
            host.overworld.setDayTime(time);
            host.tick(1); // the moon ends
        }
    }
}
