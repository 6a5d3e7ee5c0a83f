/*
 * Checks, through a started ExampleHost and a test region, that stacks stamped by
 * GuardGearHelper.markGuardGear are refused to a player. Marked pieces put into equipment slots
 * are gone from those slots within 20 ticks and end up in the first 36 inventory slots, or are
 * dropped nearby when those slots are full. A held marked weapon deals no damage. Each test starts
 * its own host and enters its own region, and both tests build marked stacks with marked and count
 * them with countGear.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.village.GuardGearHelper;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J12: guard gear is for guards: worn pieces go back to the inventory; a hit with it does nothing. */
class GuardGearTest {
    /**
     * Returns the stack that markGuardGear gives back for a new stack of the item; the tests only
     * need isGuardGear to accept it.
     */
    private static ItemStack marked(net.minecraft.world.item.Item item) {
        return GuardGearHelper.markGuardGear(new ItemStack(item), 2);
    }

    /**
     * Counts slots 0 to 35 whose stack isGuardGear accepts, so it counts slots, not items: two
     * marked pieces in two slots give 2.
     */
    private static int countGear(ExampleHost host) {
        int n = 0;
        for (int i = 0; i < 36; i++) if (GuardGearHelper.isGuardGear(host.player.m_150109_().m_8020_(i))) n++;
        return n;
    }

    @Test
    void wornGuardGearGoesToTheInventory() {
        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 44);
        host.player.m_8061_(EquipmentSlot.HEAD, marked(Items.f_42468_));
        host.player.m_8061_(EquipmentSlot.OFFHAND, marked(Items.f_42740_));
        host.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        // Twenty ticks give the handler time to move the pieces; only the state after them is
        // asserted, not the tick on which the move happens.
        host.tick(20);
        assertTrue(host.player.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertTrue(host.player.m_6844_(EquipmentSlot.OFFHAND).m_41619_());
        // Exactly two, because the head and off-hand pieces each land in their own slot and the
        // unmarked chest piece is not counted.
        assertEquals(2, countGear(host));
        // Plain armour stays on.
        assertEquals(Items.f_42469_, host.player.m_6844_(EquipmentSlot.CHEST).m_41720_());
        // The whole list must equal one key, so moving two pieces sends the refusal once, not once
        // per piece.
        assertEquals(List.of("message.pzc.guard_gear.player_cannot_use"), host.player.received);
    }

    @Test
    void hitWithGuardGearDoesNothingAndFullInventoryDrops() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 45);
        host.overworld.setDayTime(1000);
        Zombie zombie = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(2, 1, 0));
        // Health is read right after the spawn, before any hit, as the baseline for both
        // comparisons.
        float full = zombie.m_21223_();
        host.player.m_8061_(EquipmentSlot.MAINHAND, marked(Items.f_42383_));
        host.attack(host.player, zombie);
        assertEquals(full, zombie.m_21223_(), 0.001, "a guard sword does no harm");
        // An unmarked stack of the same item leaves the mark as the only difference between the
        // two hits.
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        host.attack(host.player, zombie);
        assertTrue(zombie.m_21223_() < full, "a plain sword hurts");
        zombie.m_146870_();

        // No room in the inventory: the piece is dropped beside the player.
        for (int i = 0; i < 36; i++) host.player.m_150109_().m_6836_(i, new ItemStack(Items.f_42451_, 64));
        // All 36 slots already hold full stacks of 64, so the refused piece has nowhere to go in
        // the inventory.
        host.player.m_8061_(EquipmentSlot.FEET, marked(Items.f_42471_));
        host.tick(20);
        assertTrue(host.player.m_6844_(EquipmentSlot.FEET).m_41619_());
        // Only item entities whose stack isGuardGear still accepts are kept, so the mark must
        // survive the drop and other items are not counted.
        List<ItemEntity> drops = host.overworld.m_6443_(ItemEntity.class, new AABB(c).m_82400_(4),
                e -> GuardGearHelper.isGuardGear(e.m_32055_()));
        assertEquals(1, drops.size());
        // Only a non-empty message list is required here; the exact key for the full-inventory
        // case is not pinned down.
        assertFalse(host.player.received.isEmpty());
        // The dropped entity is removed so later searches in the same world cannot find it.
        drops.get(0).m_146870_();
    }
}
