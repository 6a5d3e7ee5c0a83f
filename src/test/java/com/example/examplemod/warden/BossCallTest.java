/*
 * Checks the boss call items. call() puts an item in the main hand, uses it and returns what is
 * left. boss() expects exactly one matching mob within a wide box around the region's centre. The
 * warden and guardian calls are used with the test threat tag set (stage 4): max health must be
 * the configured base times its maximum multiplier, and the warden must stand on a solid arena
 * floor 10 to 15 blocks from the player. The dragon call builds one end portal pad per player and
 * keeps the item on a second use. The last test checks that a chest outside the arena shell is
 * left in place.
 */
package com.example.examplemod.warden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.dragon.DragonData;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.threat.ThreatManager;
import com.example.examplemod.util.ModUtils;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J35: the warden, guardian and dragon call items raise their bosses and the end portal. */
class BossCallTest {
    final ExampleHost host = ExampleHost.start();

    /**
     * The returned stack is empty when the use consumed the item, and keeps count 1 when the use
     * was refused.
     */
    private ItemStack call(Item item) {
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        host.useItem(host.player, InteractionHand.MAIN_HAND);
        return host.player.m_21205_();
    }

    private Mob boss(BlockPos c, Predicate<Entity> mark) {
        // found.toString() in the message shows which mobs matched when the count is not 1.
        List<Mob> found = host.overworld.m_6443_(Mob.class, new AABB(c).m_82400_(60), mark::test);
        assertEquals(1, found.size(), found.toString());
        return found.get(0);
    }

    @Test
    void callItemsRaiseThreatScaledBosses() {
        BlockPos c = TestRegion.enter(host, 90);
        // Standing the player just above the centre fixes where the arena, 20 blocks ahead, and
        // the portal are built.
        host.player.m_7678_(c.m_123341_() + 0.5, c.m_123342_() + 1, c.m_123343_() + 0.5, 0, 0);
        host.player.getPersistentData().m_128379_(ThreatManager.TEST_THREAT_TAG, true); // stage 4, as the test key sets it
        // The finally block removes the test threat tag even if an assertion fails, so later tests
        // run without it.
        try {
            assertTrue(call(ModItems.WARDEN_CALL.get()).m_41619_(), "used up");
            assertTrue(host.player.received.contains("message.pzc.warden.awakened"));
            Mob warden = boss(c, ModUtils::isZombieWarden);
            // At stage 4 the boss's max health is the configured base health times the maximum
            // multiplier.
            assertEquals(PZCConfig.threatWardenHp * PZCConfig.threatWardenHpMax, warden.m_21233_(), 1e-3);
            assertTrue(host.overworld.m_8055_(warden.m_20183_().m_7495_()).m_60804_(host.overworld, warden.m_20183_().m_7495_()),
                    "the warden stands on the arena floor");
            // The boss must be between 10 and 15 blocks from the player, which means the player
            // was placed inside the arena.
            assertTrue(warden.m_20270_(host.player) > 10 && warden.m_20270_(host.player) < 15, "the player was moved into the arena");

            assertTrue(call(ModItems.GUARDIAN_CALL.get()).m_41619_());
            assertEquals(PZCConfig.threatGuardianHp * PZCConfig.threatGuardianHpMax, boss(c, ModUtils::isZombieGuardian).m_21233_(), 1e-3);
        } finally {
            host.player.getPersistentData().m_128473_(ThreatManager.TEST_THREAT_TAG);
        }
    }

    @Test
    void theDragonPortalIsBuiltOncePerPlayer() {
        BlockPos c = TestRegion.enter(host, 91);
        host.player.m_7678_(c.m_123341_() + 0.5, c.m_123342_() + 1, c.m_123343_() + 0.5, 0, 0);
        DragonData data = DragonData.get(host.overworld);
        // Clears any portal this player already has, so the first call below must build one.
        data.removePortal(host.player.m_20148_());
        assertTrue(call(ModItems.DRAGON_CALL.get()).m_41619_(), "used up");
        BlockPos portal = data.getPortal(host.player.m_20148_());
        assertNotNull(portal);
        // The portal is recorded two blocks up and 20 blocks ahead along z from the centre.
        assertEquals(c.m_7918_(0, 2, 20), portal, "20 blocks ahead, on an end stone pad on the ground");
        // Checks the block at the portal position, the block two further along z, and the pad
        // block underneath.
        assertTrue(host.overworld.m_8055_(portal).m_60713_(Blocks.f_50257_));
        assertTrue(host.overworld.m_8055_(portal.m_7918_(0, 0, 2)).m_60713_(Blocks.f_50258_));
        assertTrue(host.overworld.m_8055_(portal.m_7495_()).m_60713_(Blocks.f_50222_));
        assertEquals(1, call(ModItems.DRAGON_CALL.get()).m_41613_(), "a second call keeps the item");
        assertTrue(host.player.received.contains("message.pzc.dragon.already"));
        // The refused second call leaves the stored position unchanged. It is removed afterwards
        // so later runs start without a portal.
        assertEquals(portal, data.getPortal(host.player.m_20148_()));
        data.removePortal(host.player.m_20148_());
    }

    @Test
    void aChestInTheSquaresCornerKeepsItsBlockEntity() {
        BlockPos c = TestRegion.enter(host, 147);
        host.player.m_7678_(c.m_123341_() + 0.5, c.m_123342_() + 1, c.m_123343_() + 0.5, 0, 0);
        BlockPos corner = c.m_7918_(22, 1, 20 + 22); // the arena's centre is 20 blocks ahead; this lies outside its shell
        // Places a chest, a block that has a block entity, at a corner outside the arena shell.
        host.overworld.m_7731_(corner, Blocks.f_50087_.m_49966_(), 3);
        assertTrue(call(ModItems.WARDEN_CALL.get()).m_41619_());
        // After the arena is built, the corner still holds the chest with its block entity.
        assertTrue(host.overworld.m_8055_(corner).m_60713_(Blocks.f_50087_), "the corner is not rebuilt");
        assertNotNull(host.overworld.m_7702_(corner), "the chest keeps its block entity");
        // Removes the warden raised by this test.
        boss(c, ModUtils::isZombieWarden).m_146870_();
    }
}
