/*
 * Checks the /pzcguard command on a started host. Each test enters its own numbered region, runs
 * the command, then uses guards(...) to collect the guards in a box around the region's centre.
 * The first test checks a level-2 warrior: class, level, stat bias, worn items, the guard-gear
 * mark and tier on every slot, full health and the spawn message. The second checks a level-4
 * ranger kit, then that out-of-range levels or an unknown class give result 0, a message and no
 * guard. Each spawned guard is removed before its test ends.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J13: /pzcguard spawns a guard of the class and level asked, with its kit. */
class GuardCommandTest {
    /**
     * Returns every guard in the box around c, with no filter, so the counts below only hold while
     * the region contains no other guard.
     */
    private static List<VillageGuardEntity> guards(ExampleHost host, BlockPos c) {
        return host.overworld.m_6443_(VillageGuardEntity.class, new AABB(c).m_82400_(8), g -> true);
    }

    @Test
    void warriorTwoSpawnsWithItsKit() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 40);
        // host.run returns the command's result: 1 for a spawn, and 0 for a refused line, as the
        // second test relies on.
        assertEquals(1, host.run("/pzcguard warrior 2"));
        List<VillageGuardEntity> found = guards(host, c);
        assertEquals(1, found.size());
        VillageGuardEntity g = found.get(0);
        assertEquals(VillageGuardEntity.GuardClass.WARRIOR, g.getGuardClass());
        assertEquals(2, g.getGuardLevel());
        // A warrior leans on strength: strength is at least the level (2) and agility at most 2.
        // The failure message shows both values.
        assertTrue(g.getStrength() >= 2 && g.getAgility() <= 2, g.getStrength() + "/" + g.getAgility());
        assertEquals(Items.f_42468_, g.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(Items.f_42383_, g.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        assertEquals(Items.f_42740_, g.m_6844_(EquipmentSlot.OFFHAND).m_41720_());
        // Every equipment slot, not only the three checked above, must carry the guard-gear mark
        // and the UNCOMMON tier that a level-2 kit gets.
        for (EquipmentSlot s : EquipmentSlot.values()) {
            assertTrue(GuardGearHelper.isGuardGear(g.m_6844_(s)), s.name());
            assertEquals(ItemTier.UNCOMMON, TierManager.getTier(g.m_6844_(s)), s.name());
        }
        // Current health must equal maximum health, within 0.001.
        assertEquals(g.m_21233_(), g.m_21223_(), 0.001);
        // received holds translation keys with their arguments joined by spaces, so the spawn line
        // reads as the key, then the class key, then the level.
        assertTrue(host.player.received.contains("commands.pzc.guard.spawned commands.pzc.guard.class_warrior 2"),
                host.player.received.toString());
        g.m_146870_();
    }

    @Test
    void rangerKitAndLevelsOutsideOneToFourRefused() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 41);
        assertEquals(1, host.run("/pzcguard ranger 4"));
        VillageGuardEntity g = guards(host, c).get(0);
        assertEquals(VillageGuardEntity.GuardClass.RANGER, g.getGuardClass());
        // A ranger inverts the warrior's bias: agility is at least the level (4) and strength at
        // most 2.
        assertTrue(g.getAgility() >= 4 && g.getStrength() <= 2, g.getAgility() + "/" + g.getStrength());
        assertEquals(Items.f_42411_, g.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        // The guard level is stored on the item itself and read back through GuardGearHelper.
        // Level 4 pairs with the EPIC tier checked next.
        assertEquals(4, GuardGearHelper.getGuardLevel(g.m_6844_(EquipmentSlot.MAINHAND)));
        assertEquals(ItemTier.EPIC, TierManager.getTier(g.m_6844_(EquipmentSlot.HEAD)));
        // The arrows in the off hand are plain, not guard gear.
        assertEquals(Items.f_42412_, g.m_6844_(EquipmentSlot.OFFHAND).m_41720_());
        assertEquals(32, g.m_6844_(EquipmentSlot.OFFHAND).m_41613_());
        assertFalse(GuardGearHelper.isGuardGear(g.m_6844_(EquipmentSlot.OFFHAND)));
        g.m_146870_();

        // Three refusals: level 9 is above 4, level 0 is below 1, and knight is not a class.
        for (String bad : new String[] {"/pzcguard warrior 9", "/pzcguard ranger 0", "/pzcguard knight 1"}) {
            // The list is cleared for each line, so the check below shows that this line, not an
            // earlier one, produced a message.
            host.player.received.clear();
            assertEquals(0, host.run(bad), bad);
            assertFalse(host.player.received.isEmpty(), bad);
        }
        // One tick lets any spawn take effect before the box is checked for emptiness.
        host.tick(1);
        assertTrue(guards(host, c).isEmpty(), "no guard for a refused line");
    }
}
