/*
 * Checks the sacred lamp inside a running game host. In the first test a lamp placed by hand must
 * push a zombie spawned four blocks away out past six blocks within 40 ticks, and its blocked zone
 * must be gone once it is broken. In the second test a villager near a lamp must stay put, and a
 * built village's zone must vanish as soon as its own lamp is broken. Each test starts the host
 * and sets `mob`, and `cleanUp` removes that mob afterwards and undoes the game-mode switch that
 * `placeLamp` made.
 */
package com.example.examplemod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.VillageLampData;
import host.ExampleHost;
import host.TestLampVillage;
import host.TestMobs;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J20: a placed sacred lamp drives monsters away; village code knows its zone only while the lamp stands. */
class SacredLampTest {
    private ExampleHost host;
    private Mob mob;

    /**
     * Uses the lamp item on the upward face of `c`, so the lamp should stand one block above `c`.
     * That returned position is the one every later check reads.
     */
    private BlockPos placeLamp(BlockPos c) {
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SACRED_LAMP_ITEM.get()));
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, c, Direction.UP);
        // Out of the monsters' sight, so that only the lamp moves them.
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.CREATIVE);
        return c.m_7494_();
    }

    @AfterEach
    void cleanUp() {
        // `placeLamp` left the player in creative, so survival is restored here. Otherwise the
        // next test on the same host would begin in creative.
        mob.m_146870_();
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.SURVIVAL);
    }

    @Test
    void placedLampDrivesAZombieAway() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 59);
        host.overworld.setDayTime(1000);
        BlockPos lamp = placeLamp(c);
        assertTrue(host.overworld.m_8055_(lamp).m_60734_() instanceof SacredLampBlock);
        // The zombie starts four blocks along x from the lamp. To pass the check below it has to
        // gain at least two more blocks within 40 ticks.
        mob = TestMobs.spawn(host, EntityType.f_20501_, lamp.m_7918_(4, 0, 0));
        host.tick(40);
        assertTrue(mob.m_20185_() > lamp.m_123341_() + 6, "walked away: x = " + (mob.m_20185_() - lamp.m_123341_()));
        host.player.gameMode.m_9280_(lamp);
        assertFalse(SacredLampBlock.isPositionBlocked(host.overworld, lamp), "a broken lamp leaves no zone");
    }

    @Test
    void onlyMonstersFleeAndAMissingVillageLampLeavesNoZone() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 59);
        host.overworld.setDayTime(1000);
        BlockPos lamp = placeLamp(c.m_7918_(0, 0, 10));
        mob = TestMobs.spawn(host, EntityType.VILLAGER, lamp.m_7918_(4, 0, 0));
        host.tick(40);
        // 4.5 is the centre of the spawn block. With a tolerance of 0.5, the villager may drift no
        // further than to the edge of that block.
        assertEquals(lamp.m_123341_() + 4.5, mob.m_20185_(), 0.5, "a villager stays");
        host.player.gameMode.m_9280_(lamp);

        // The lamp-village helper returns a bell, and the village lamp sits two blocks along x
        // from it. Point `c` must lie inside that village's zone before the lamp is broken.
        BlockPos bell = TestLampVillage.build(host, c, -10, -10);
        BlockPos villageLamp = bell.m_7918_(2, 0, 0);
        assertTrue(VillageLampData.isInsideVillageZone(host.overworld, c));
        host.player.gameMode.m_9280_(villageLamp);
        assertFalse(VillageLampData.isInsideVillageZone(host.overworld, c), "the zone went with its lamp");
        // Not even a lookup with a 64-block reach finds a lamp record once the lamp is broken.
        assertTrue(VillageLampData.villageLampsNear(host.overworld, c, 64).isEmpty());
    }
}
