/*
 * Exercises boss wake-ups and threat scaling with one host per test instance, changing PZCConfig
 * statics and a test threat tag on the player, and putting all of them back in finally blocks. The
 * first test kills mobs inside a chunk marked as a city and in the chunk next to it, then follows
 * the progress messages and the bosses that appear within 60 blocks. The second compares a
 * raider's scaled health and damage with an unscaled mob of the same type and toggles its name. It
 * also measures the player's health loss from damage sources whose attacker is a marked or an
 * unmarked boss.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.raider.RaiderManager;
import com.example.examplemod.threat.ThreatManager;
import com.example.examplemod.util.ModUtils;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import mcjty.lostcities.LostCities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.Test;

/**
 * J35: kills in a city wake the bosses. J25/J35 rules: raiders scale with threat up to their own
 * ceilings, not by the zombie multipliers; their names show only with threat.showMutantNames; the
 * bosses' sonic boom and beam deal their settings' damage.
 */
class ThreatSettingsTest {
    final ExampleHost host = ExampleHost.start();

    /**
     * Spawns one block above the given position, so callers pass a floor-level block.
     */
    private Mob spawn(EntityType<? extends Mob> type, BlockPos at) {
        return TestMobs.spawn(host, type, at.m_7494_());
    }

    /**
     * At 0.5 health one player hit kills the mob, and the assert stops the test if it survives,
     * since the counts below assume every call is a kill.
     */
    private void kill(EntityType<? extends Mob> type, BlockPos at) {
        Mob mob = spawn(type, at);
        mob.m_21153_(0.5F);
        host.attack(host.player, mob);
        assertFalse(mob.m_6084_());
    }

    /**
     * Counts mobs within 60 blocks of c that the predicate accepts.
     */
    private int bosses(BlockPos c, Predicate<Entity> mark) {
        return host.overworld.m_6443_(Mob.class, new AABB(c).m_82400_(60), mark::test).size();
    }

    /**
     * Heals to full first, so the return value is the loss from this one hit alone: max health
     * minus what is left.
     */
    private float hurt(DamageSource source, float amount) {
        host.player.m_21153_(host.player.m_21233_());
        host.player.m_6469_(source, amount);
        return host.player.m_21233_() - host.player.m_21223_();
    }

    @Test
    void cityKillsNotifyAndWakeTheBossAtTheGoalOnceTheStageAllows() {
        // 26000 / 16 is exactly 1625, so the shift by 4 on the next line gives chunk 1625 with c
        // on its west edge.
        BlockPos c = TestRegion.enter(host, 130); // x = 26000: the first block of chunk 1625
        LostCities.markCity(host.overworld, c.m_123341_() >> 4, c.m_123343_() >> 4);
        // Three blocks west is x = 25997, in chunk 1624, which is not marked.
        BlockPos outside = c.m_7918_(-3, 0, 0); // the chunk west of it is no city
        int goal = PZCConfig.guardianDrownedGoal, step = PZCConfig.guardianNotifyStep;
        int wardenGoal = PZCConfig.wardenCadaverGoal, lichGoal = PZCConfig.lichWitherGoal, difficulty = PZCConfig.worldThreatDifficulty;
        // A goal of 4 with a step of 2 means progress is reported at 2 and at 4 kills.
        PZCConfig.guardianDrownedGoal = 4;
        PZCConfig.guardianNotifyStep = 2;
        PZCConfig.wardenCadaverGoal = 1;
        PZCConfig.lichWitherGoal = 1;
        PZCConfig.worldThreatDifficulty = 0; // stage 0, below the guardian's minimum of 1
        try {
            kill(EntityType.f_20562_, c);
            kill(EntityType.f_20562_, outside);
            // The kill outside the city adds nothing, so the count is 1, below the first step, and
            // no message has come.
            assertEquals(List.of(), host.player.received, "one kill counted: no step yet");
            kill(EntityType.f_20562_, c);
            // The second city kill reaches the step, and the key carries count 2 and goal 4.
            assertEquals(List.of("message.pzc.guardian.progress 2 4"), host.player.received);
            kill(EntityType.f_20562_, c);
            kill(EntityType.f_20562_, c);
            kill(EntityType.f_20562_, c);
            // Kills past the goal send no more messages, since the list still holds only the two
            // steps.
            assertEquals(List.of("message.pzc.guardian.progress 2 4", "message.pzc.guardian.progress 4 4"), host.player.received,
                    "the count stays at the goal");
            assertEquals(0, bosses(c, ModUtils::isZombieGuardian), "stage 0 is below the minimum");

            // The tag lifts the player's threat to stage 4.
            host.player.getPersistentData().m_128379_(ThreatManager.TEST_THREAT_TAG, true); // stage 4
            kill(EntityType.f_20562_, c);
            // The count was already at the goal, and one more kill at a high enough stage wakes
            // the guardian.
            assertEquals(1, bosses(c, ModUtils::isZombieGuardian), "the next kill at the stage wakes it");
            kill(EntityType.f_20562_, c);
            kill(EntityType.f_20562_, c);
            // Two kills after the wake give a step message with 2 again, so the count went back to
            // 0 when the boss woke.
            assertEquals("message.pzc.guardian.progress 2 4", host.player.received.get(host.player.received.size() - 1), "the count restarted");

            // Goals of 1 make a single kill enough for the lich and for the warden.
            kill(EntityType.f_20497_, c);
            assertEquals(1, bosses(c, ModUtils::isLichBoss), "a wither skeleton wakes the lich");
            kill(EntityType.f_20458_, c);
            assertTrue(host.player.received.contains("message.pzc.warden.awakened"), "a husk wakes the warden");
            assertEquals(1, bosses(c, ModUtils::isZombieWarden));
        } finally {
            host.player.getPersistentData().m_128473_(ThreatManager.TEST_THREAT_TAG);
            PZCConfig.guardianDrownedGoal = goal;
            PZCConfig.guardianNotifyStep = step;
            PZCConfig.wardenCadaverGoal = wardenGoal;
            PZCConfig.lichWitherGoal = lichGoal;
            PZCConfig.worldThreatDifficulty = difficulty;
        }
    }

    @Test
    void raidersMutantNamesAndBossAttacksFollowTheirSettings() {
        BlockPos c = TestRegion.enter(host, 131);
        double zombieHealth = PZCConfig.zombieHealthMultiplier;
        boolean names = PZCConfig.showMutantNames;
        host.player.getPersistentData().m_128379_(ThreatManager.TEST_THREAT_TAG, true); // stage 4: the full ceilings
        try {
            PZCConfig.zombieHealthMultiplier = 3.0;
            // Spawned 120 blocks away, with no player within 96 blocks, this mob is not scaled and
            // serves as the base.
            Mob calm = spawn(EntityType.f_20493_, c.m_7918_(120, 0, 0)); // no player within 96 blocks
            Mob raider = spawn(EntityType.f_20493_, c.m_7918_(3, 0, 0));
            // Max health is base × threatRaiderHpMax with no factor of 3 from
            // zombieHealthMultiplier, so raiders skip the zombie multipliers.
            assertEquals(calm.m_21233_() * PZCConfig.threatRaiderHpMax, raider.m_21233_(), 1e-3, "raider ceiling, no zombie multiplier");
            assertEquals(calm.m_21133_(Attributes.f_22281_) * PZCConfig.threatRaiderDmgMax, raider.m_21133_(Attributes.f_22281_), 1e-3);
            float health = raider.m_21233_();
            // Posting the join event again, as a reload would, must not scale the raider a second
            // time.
            MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(raider, host.overworld, true));
            assertEquals(health, raider.m_21233_(), 1e-3, "scaled once: a reload keeps it");

            // The leader tag is set before both updateDisplayName calls, so the visible-name flag
            // follows showMutantNames alone.
            raider.getPersistentData().m_128379_(RaiderManager.LEADER_TAG, true);
            PZCConfig.showMutantNames = false;
            RaiderManager.updateDisplayName(raider);
            assertFalse(raider.m_20151_());
            PZCConfig.showMutantNames = true;
            RaiderManager.updateDisplayName(raider);
            assertTrue(raider.m_20151_());

            Mob warden = spawn(EntityType.f_217015_, c.m_7918_(-6, 0, 0));
            warden.getPersistentData().m_128379_(ModUtils.ZOMBIE_WARDEN_TAG, true); // as spawnBoss marks it
            Mob guardian = spawn(EntityType.f_20563_, c.m_7918_(0, 0, 6));
            guardian.getPersistentData().m_128379_(ModUtils.ZOMBIE_GUARDIAN_TAG, true);
            Mob plain = spawn(EntityType.f_217015_, c.m_7918_(0, 0, -6));
            // A 10-point sonic boom from a marked warden costs the player threatWardenSonicDmg
            // instead of 10.
            assertEquals(PZCConfig.threatWardenSonicDmg, hurt(new DamageSource("sonic_boom", warden, warden, true), 10F), 1e-3);
            // The same source from an unmarked warden keeps its own 10.
            assertEquals(10F, hurt(new DamageSource("sonic_boom", plain, plain, true), 10F), 1e-3, "an unmarked warden");
            // An indirect magic source from the marked guardian deals threatGuardianBeamDmg
            // instead of 6.
            assertEquals(PZCConfig.threatGuardianBeamDmg, hurt(new DamageSource("indirectMagic", guardian, guardian, true), 6F), 1e-3);
            // A plain mob source from the same guardian stays at 6, so only the beam source is
            // replaced.
            assertEquals(6F, hurt(new DamageSource("mob", guardian, guardian, false), 6F), 1e-3, "its melee is not the beam");
        } finally {
            host.player.getPersistentData().m_128473_(ThreatManager.TEST_THREAT_TAG);
            PZCConfig.zombieHealthMultiplier = zombieHealth;
            PZCConfig.showMutantNames = names;
        }
    }
}
