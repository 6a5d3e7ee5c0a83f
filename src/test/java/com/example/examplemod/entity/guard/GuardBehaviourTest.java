/*
 * Checks village guards around a lamp village in the host. The `enter` helper lays a grass square
 * wide enough to hold the 32-block zone, and the `guard` helper spawns one guard through the chat
 * command and pins it to a block centre. The tests cover these cases: a warrior targets and hits a
 * zombie inside the zone, then pairs with a ranger and patrols near the edge; a warrior, a ranger
 * and a posted warrior each pick or skip targets by range; and a guard's full health survives a
 * reload.
 */
package com.example.examplemod.entity.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleHost;
import host.TestLampVillage;
import host.TestMobs;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J10: guards fight monsters in the lamp zone, patrol toward its boundary, rangers pair with warriors, posts hold. */
class GuardBehaviourTest {
    private final ExampleHost host = ExampleHost.start();

    /**
     * Moves the player next to `at`, runs the guard command with the given kind and level 2, and
     * takes the first guard found within one block of `at`. That guard is then set at the block
     * centre with no rotation. If no guard spawned there, `get(0)` throws.
     */
    private VillageGuardEntity guard(BlockPos at, String kind) {
        host.player.setPos(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() - 1.5);
        host.run("/pzcguard " + kind + " 2");
        VillageGuardEntity g = host.overworld.m_6443_(VillageGuardEntity.class, new AABB(at).m_82400_(1), e -> true).get(0);
        g.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0, 0);
        return g;
    }

    /** The region's floor widened to cover the lamp zone (radius 32), so patrols stay on the ground. */
    private BlockPos enter(int region) {
        BlockPos c = TestRegion.enter(host, region);
        // The square runs from -40 to 40 on both axes, 81 by 81 blocks, which leaves eight blocks
        // beyond the 32-block zone on each side. Flag 2 is used when setting each block.
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) host.overworld.m_7731_(c.m_7918_(x, 0, z), Blocks.GRASS_BLOCK.m_49966_(), 2);
        }
        return c;
    }

    @Test
    void guardsFightInTheZoneAndRangersPairWithWarriors() {
        BlockPos c = enter(32);
        // As in the lamp tests, the village lamp stands two blocks along x from the bell that
        // `build` returns.
        BlockPos lamp = TestLampVillage.build(host, c, 0, 0).m_7918_(2, 0, 0);
        VillageGuardEntity warrior = guard(c.m_7918_(0, 1, 6), "warrior");
        VillageGuardEntity ranger = guard(c.m_7918_(4, 1, 6), "ranger");
        // The zombie starts 16 blocks from the village centre, inside the 32-block zone.
        Zombie z = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(0, 1, 16));
        host.tick(20);
        assertEquals(z, warrior.m_5448_(), "the warrior goes for the monster in the zone");
        host.tick(80);
        // The test passes whether the zombie died or only lost health.
        assertTrue(!z.m_6084_() || z.m_21223_() < z.m_21233_(), "the monster was hit");
        z.m_146870_();
        host.tick(100);
        // After 200 ticks in all, the ranger names the warrior as its leader and the warrior names
        // the ranger as its partner.
        assertEquals(warrior.m_20148_(), ranger.getLeaderId());
        assertEquals(ranger.m_20148_(), warrior.getPartnerId());
        // With nothing to fight, the warrior (6 blocks from the lamp at first) patrols near the zone's boundary.
        double d = Math.sqrt(warrior.m_20183_().m_123331_(lamp));
        // The band from 20 to 34 blocks sits around the 32-block boundary, far from the 6 blocks
        // the warrior started at.
        assertTrue(d > 20 && d < 34, "patrol " + d + " blocks from the lamp");
        warrior.m_146870_();
        ranger.m_146870_();
    }

    @Test
    void zoneAndPostLimitWhoIsTargeted() {
        BlockPos c = enter(33);
        TestLampVillage.build(host, c, 0, 0);
        VillageGuardEntity warrior = guard(c.m_7918_(24, 1, 0), "warrior");
        VillageGuardEntity ranger = guard(c.m_7918_(24, 1, 2), "ranger");
        // The zombie stands at x = 37, five blocks beyond the 32-block zone. That is outside a
        // warrior's reach but within the ranger's 15 extra blocks.
        Zombie outside = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(37, 1, 0));
        VillageGuardEntity posted = guard(c.m_7918_(-10, 1, 0), "warrior");
        posted.setGuardPost(c.m_7918_(-10, 1, 0));
        // This zombie is 12 blocks from the post, beyond the posted warrior's 8-block limit, even
        // though it is inside the zone.
        Zombie inside = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(-10, 1, 12));
        host.tick(10);
        assertNotEquals(outside, warrior.m_5448_(), "a warrior does not leave the zone");
        assertEquals(outside, ranger.m_5448_(), "a ranger shoots up to 15 blocks outside it");
        assertNull(posted.m_5448_(), "a posted warrior keeps to 8 blocks of its post");
        for (var e : new net.minecraft.world.entity.Entity[] {warrior, ranger, posted, outside, inside}) e.m_146870_();
    }

    @Test
    void tierHealthOutlastsAChunkReload() {
        BlockPos c = TestRegion.enter(host, 135);
        VillageGuardEntity g = guard(c.m_7918_(0, 1, 4), "warrior"); // level 2: uncommon armour adds max health
        host.tick(2);
        g.m_21153_(g.m_21233_()); // healed to the maximum, the armour's bonus included
        float full = g.m_21223_();
        // The reloaded guard is a new entity. Its health must equal the value it was healed to,
        // armour bonus included.
        VillageGuardEntity loaded = (VillageGuardEntity) host.overworld.reloadEntity(g);
        assertEquals(full, loaded.m_21223_(), 0.001, "health after the reload");
        loaded.m_146870_();
    }
}
