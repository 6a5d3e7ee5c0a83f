/*
 * Drives the whole blood moon cycle against shortened config. `setUp` saves the time and the
 * config, then sets a two-day interval, one-second waves and one wave group, and clears the lich
 * win flag; `tearDown` undoes all of it. Two helpers set the win flag, either through the test key
 * or by calling and slaying the lich, and each returns the day the moon comes. The tests set day
 * time to that day's marks and tick, then check the messages, the client flag, the wave mobs
 * tagged with `WAVE_TAG`, village infection, lamp denial, and how wave mobs handle walls of one or
 * three blocks.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.client.ClientBloodMoonData;
import com.example.examplemod.client.ModKeyMappings;
import com.example.examplemod.lich.LichData;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.util.ModUtils;
import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J21: after the lich is slain (or the test key's lich-victory flag), the blood moon is announced, starts, sends waves at villages (which break thin walls and climb thick ones) and ends. */
class BloodMoonTest {
    private ExampleHost host;
    private long savedTime;
    private int savedInterval, savedWaveSeconds, savedGroups;
    /**
     * These field initialisers run for each new test instance, before `setUp`, so the break, climb
     * and strength settings are also captured before any test changes them.
     */
    private final boolean savedBreak = PZCConfig.bloodMoonBreakEnabled, savedClimb = PZCConfig.bloodMoonClimbEnabled;
    private final double savedStrength = PZCConfig.bloodMoonBreakStrength;

    @BeforeEach
    void setUp() {
        host = ExampleHost.start();
        savedTime = host.overworld.m_46468_();
        savedInterval = PZCConfig.bloodMoonIntervalDays;
        savedWaveSeconds = PZCConfig.bloodMoonWaveIntervalSeconds;
        savedGroups = PZCConfig.bloodMoonWaveGroupCount;
        // An interval of 2 days matches the trailing "2" that `lichWins` expects in the lich
        // announcement.
        PZCConfig.bloodMoonIntervalDays = 2;
        PZCConfig.bloodMoonWaveIntervalSeconds = 1;
        PZCConfig.bloodMoonWaveGroupCount = 1;
        LichData.get(host.overworld).setEverWon(false);
    }

    @AfterEach
    void tearDown() {
        // The flag is cleared before the time is restored, so the single tick below ends any
        // running moon rather than keeping it going.
        LichData.get(host.overworld).setEverWon(false);
        host.overworld.setDayTime(savedTime);
        host.tick(1); // the moon, if any, ends with the flag off
        PZCConfig.bloodMoonIntervalDays = savedInterval;
        PZCConfig.bloodMoonWaveIntervalSeconds = savedWaveSeconds;
        PZCConfig.bloodMoonWaveGroupCount = savedGroups;
        PZCConfig.bloodMoonBreakEnabled = savedBreak;
        PZCConfig.bloodMoonClimbEnabled = savedClimb;
        PZCConfig.bloodMoonBreakStrength = savedStrength;
    }

    /** A village of one lamp and one villager, anchored at c, as the headman quest leaves it. */
    private Villager village(BlockPos c) {
        // The lamp goes six blocks toward -z and one block up, and it is registered with anchor
        // `c` and radius 32. Tests read this same lamp position later to see whether it burned.
        BlockPos lamp = c.m_7918_(0, 1, -6);
        host.overworld.m_7731_(lamp, ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_(), 3);
        VillageLampData.get(host.overworld).register(host.overworld, lamp, c, 32);
        return TestVillage.villager(host, c.m_7918_(3, 1, 3));
    }

    /** Presses the blood-moon test key; returns the day the moon comes. */
    private long lichWins() {
        // Days are day time divided by 24000. For example, a day time of 50000 gives day 2, so the
        // moon comes on day 4 with the two-day interval.
        long day = host.overworld.m_46468_() / 24000L;
        ModKeyMappings.BLOODMOON_TEST_KEY.press();
        host.tick(1);
        ModKeyMappings.BLOODMOON_TEST_KEY.release();
        assertTrue(host.player.received.contains("message.pzc.bloodmoon.lich_on " + day + " 2"), host.player.received.toString());
        return day + PZCConfig.bloodMoonIntervalDays;
    }

    @Test
    void onlyAnOperatorFlipsTheFlagWithTheTestKey() {
        host.server.allowCommands = false; // a world made without cheats: its owner is no operator
        try {
            ModKeyMappings.BLOODMOON_TEST_KEY.press();
            host.tick(1);
            ModKeyMappings.BLOODMOON_TEST_KEY.release();
        } finally {
            host.server.allowCommands = true;
        }
        // Without operator rights the key press changes nothing. The call to `lichWins` that
        // follows must then succeed.
        assertFalse(LichData.get(host.overworld).hasEverWon());
        lichWins(); // with cheats, the owner flips it
    }

    @Test
    void aWorldOpenedAgainMidMoonAnnouncesTheMoon() {
        // Jumps straight to the start of the moon night. After the world is reopened, the start
        // message must be sent again.
        host.overworld.setDayTime(lichWins() * 24000L + BloodMoonHandler.NIGHT_START_TICK);
        host.tick(1);
        assertTrue(host.player.received.contains("message.pzc.bloodmoon.start"));
        host.player.received.clear();
        host.reopen();
        host.tick(1);
        assertTrue(host.player.received.contains("message.pzc.bloodmoon.start"), host.player.received.toString());
    }

    /** Calls the lich with its call item and the player slays it; returns the day the moon comes. */
    private long lichSlain(BlockPos c) {
        long day = host.overworld.m_46468_() / 24000L;
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LICH_CALL.get()));
        host.useItem(host.player, InteractionHand.MAIN_HAND);
        // Looks within 8 blocks of `c` for a mob that `isLichBoss` accepts. `get(0)` throws if the
        // call item spawned none there.
        Mob lich = host.overworld.m_6443_(Mob.class, new AABB(c).m_82400_(8), ModUtils::isLichBoss).get(0);
        lich.m_21153_(0.5F); // worn down: one punch through its armour ends it
        host.attack(host.player, lich);
        assertTrue(lich.isRemoved(), "slain");
        assertTrue(LichData.get(host.overworld).hasEverWon(), "the win is recorded");
        // The first win is recorded on the day of the kill, which is the day the interval counts
        // from.
        assertEquals(day, LichData.get(host.overworld).getFirstWinDay());
        return day + PZCConfig.bloodMoonIntervalDays;
    }

    private List<Mob> wave(BlockPos c) {
        // The search box reaches 120 blocks to each side and 400 blocks up and down, and keeps
        // only mobs whose persistent data has `WAVE_TAG` set.
        return host.overworld.m_6443_(Mob.class, new AABB(c).m_82377_(120, 400, 120),
                m -> m.getPersistentData().m_128471_(BloodMoonHandler.WAVE_TAG));
    }

    @Test
    void moonIsWarnedStartsSendsWavesAndEnds() {
        BlockPos c = TestRegion.enter(host, 71);
        village(c);
        long moonDay = lichSlain(c);
        // The first tick of the moon day brings the warning, but the client flag stays off until
        // night.
        host.overworld.setDayTime(moonDay * 24000L);
        host.tick(1);
        assertTrue(host.player.received.contains("message.pzc.bloodmoon.today"));
        assertFalse(ClientBloodMoonData.isActive());

        // One tick before `NIGHT_START_TICK`, so the single tick that follows reaches the start
        // itself.
        host.overworld.setDayTime(moonDay * 24000L + BloodMoonHandler.NIGHT_START_TICK - 1);
        host.tick(1);
        assertTrue(host.player.received.contains("message.pzc.bloodmoon.start"));
        assertTrue(ClientBloodMoonData.isActive(), "the client's fog flag");
        // Seven passes of 20 ticks give up to 140 ticks, more than the 119-tick upper bound.
        for (int i = 0; i < 7 && wave(c).isEmpty(); i++) host.tick(20); // the first wave: 20 to 119 ticks after the moon finds the village
        assertFalse(wave(c).isEmpty(), "a wave came at the village");

        // At `NIGHT_END_TICK` the end message is sent and the client's fog flag goes off again.
        host.overworld.setDayTime(moonDay * 24000L + BloodMoonHandler.NIGHT_END_TICK);
        host.tick(1);
        assertTrue(host.player.received.contains("message.pzc.bloodmoon.end"));
        assertFalse(ClientBloodMoonData.isActive());
        wave(c).forEach(Mob::m_146870_);
    }

    @Test
    void fallenVillagesAreInfectedAndSurvivorsCounted() {
        BlockPos c = TestRegion.enter(host, 72);
        Villager lost = village(c);
        BlockPos other = c.m_7918_(0, 0, 70);
        // Gives the second village's villager, which `village` puts at (3, 1, 3), a block to stand
        // on 70 blocks away.
        host.overworld.m_7731_(other.m_7918_(3, 0, 3), Blocks.f_50069_.m_49966_(), 3);
        village(other);
        long moonDay = lichWins();
        // This is the night of the win day itself, and the moon comes only `bloodMoonIntervalDays`
        // later.
        host.overworld.setDayTime((moonDay - PZCConfig.bloodMoonIntervalDays) * 24000L + BloodMoonHandler.NIGHT_START_TICK);
        host.tick(1);
        assertFalse(host.player.received.contains("message.pzc.bloodmoon.start"), "no moon on the night of the win");

        host.overworld.setDayTime(moonDay * 24000L + BloodMoonHandler.NIGHT_START_TICK);
        host.tick(20);
        // Twenty ticks into the moon, the first village loses its only villager. At night's end
        // that village counts as fallen, while the other one is counted as having survived once.
        lost.m_146870_();
        host.overworld.setDayTime(moonDay * 24000L + BloodMoonHandler.NIGHT_END_TICK);
        host.tick(1);
        assertTrue(host.player.received.contains("message.pzc.bloodmoon.village_fallen"));
        assertTrue(BloodMoonVillageData.get(host.overworld).find(c).isInfected());
        assertTrue(host.overworld.m_8055_(c.m_7918_(0, 1, -6)).m_60795_(), "its lamp burned");
        assertEquals(1, BloodMoonVillageData.get(host.overworld).find(other).survived());
        wave(c).forEach(Mob::m_146870_);

        // No new lamp in the fallen village, and villagers walking in turn.
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SACRED_LAMP_ITEM.get()));
        // Placing a lamp in the fallen village is refused: the spot stays air, the denial message
        // is sent and the item stays in hand.
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, c.m_7918_(2, 0, 2), Direction.UP);
        assertTrue(host.overworld.m_8055_(c.m_7918_(2, 1, 2)).m_60795_());
        assertTrue(host.player.received.contains("message.pzc.bloodmoon.lamp_denied"));
        assertEquals(1, host.player.m_21205_().m_41613_());
        // A villager set inside the fallen village is removed within 20 ticks, and a zombie
        // villager tagged with `CONVERTED_TAG` must appear within 16 blocks.
        Villager walker = TestVillage.villager(host, c.m_7918_(8, 1, 8));
        host.tick(20);
        assertTrue(walker.isRemoved());
        assertFalse(host.overworld.m_6443_(ZombieVillager.class, new AABB(c).m_82400_(16),
                z -> z.getPersistentData().m_128471_(BloodMoonVillageHandler.CONVERTED_TAG)).isEmpty());
    }

    /** A stone wall `thick` blocks deep and 3 high at x = c.x + 12, the mob before it chasing the player behind it; returns the mob's highest y. */
    private double pushAtWall(BlockPos c, Mob mob, int thick) {
        // All three columns at x = 12 to 14 are rewritten on every call: those below 12 + thick
        // get the wall block and the rest are cleared. With thick = 1, only x = 12 is solid, so a
        // thinner wall never inherits blocks from a thicker one set earlier.
        for (int x = 12; x < 15; x++)
            for (int y = 1; y <= 3; y++)
                for (int z = -2; z <= 2; z++)
                    host.overworld.m_7731_(c.m_7918_(x, y, z), (x < 12 + thick ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 3);
        // The player stands behind the wall at x + 17.5 and the mob in front of it at x + 10.5.
        // Resetting the mob's motion and target makes each call start the same way.
        host.player.setPos(c.m_123341_() + 17.5, c.m_123342_() + 1, c.m_123343_() + 0.5);
        mob.setPos(c.m_123341_() + 10.5, c.m_123342_() + 1, c.m_123343_() + 0.5);
        mob.m_20334_(0, 0, 0);
        mob.m_6710_(host.player);
        double top = mob.m_20186_();
        for (int i = 0; i < 50; i++) {
            host.tick(1);
            top = Math.max(top, mob.m_20186_());
        }
        // Returns the mob's peak height above its starting level over 50 ticks. A value above 2
        // means it got onto the three-high wall, and one below 2 means it stayed near the ground.
        return top - (c.m_123342_() + 1);
    }

    @Test
    void waveMobsBreakThinWallsAndClimbThickOnes() {
        BlockPos c = TestRegion.enter(host, 76);
        Villager villager = village(c);
        host.overworld.setDayTime(lichWins() * 24000L + BloodMoonHandler.NIGHT_START_TICK);
        for (int i = 0; i < 7 && wave(c).isEmpty(); i++) host.tick(20);
        // Keeps the first wave zombie and removes every other wave mob, so only one mob works at
        // the wall.
        Mob mob = wave(c).stream().filter(m -> m instanceof Zombie).findFirst().orElseThrow();
        wave(c).stream().filter(m -> m != mob).forEach(Mob::m_146870_);
        villager.m_146870_(); // the player is its only prey
        PZCConfig.bloodMoonBreakStrength = 6; // 10 ticks a block
        BlockPos wallFoot = c.m_7918_(12, 1, 0);

        // With breaking on and a one-block wall, the wall's foot is air and the mob stayed low.
        assertTrue(pushAtWall(c, mob, 1) < 2 && host.overworld.m_8055_(wallFoot).m_60795_(), "a thin wall is broken, not climbed");
        PZCConfig.bloodMoonBreakEnabled = false;
        // Breaking is off, and `pushAtWall` has just rebuilt the wall, so the thin wall must still
        // stand and be climbed instead.
        assertTrue(pushAtWall(c, mob, 1) > 2 && !host.overworld.m_8055_(wallFoot).m_60795_(), "breaking off: the thin wall is climbed");
        PZCConfig.bloodMoonBreakEnabled = true;
        // With breaking back on, a three-block-deep wall is climbed and its foot is left standing.
        assertTrue(pushAtWall(c, mob, 3) > 2 && !host.overworld.m_8055_(wallFoot).m_60795_(), "a thick wall is climbed, not broken");
        PZCConfig.bloodMoonClimbEnabled = false;
        // With climbing also off, the mob stays below two blocks in front of the thick wall.
        assertTrue(pushAtWall(c, mob, 3) < 2, "climbing off");
        wave(c).forEach(Mob::m_146870_);
    }
}
