/*
 * Drives the guard post paper through a started host: a player holding it right-clicks a village
 * guard to select it, then uses it on a block to set that guard's post on the block above, and a
 * second right-click on the guard clears the post. Each outcome is read from the last message key
 * the player received and from the selection that GuardPostPaperItem.getSelected reads from the
 * paper stack. The refusals test walks the failure cases in order: no voevoda title, a block
 * outside the lamp's zone, a block too far from the guard, and a removed guard. After every test,
 * dropTitle calls TestVillage.voevoda with null.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.item.GuardPostPaperItem;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestRegion;
import host.TestLampVillage;
import host.TestMobs;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J11: the guard post paper selects a guard, sets its post on a block, clears it, and refuses. */
class GuardPostPaperTest {
    /**
     * Assigned inside each test rather than by an initializer, so dropTitle works with the host of
     * the test that just ran.
     */
    private ExampleHost host;
    /**
     * Bell position returned by TestLampVillage.build; passing it to TestVillage.voevoda makes the
     * player the voevoda of that village.
     */
    private BlockPos bell;

    /**
     * Puts a new paper in the main hand and returns the stack it created; the tests read the
     * selection from that stack.
     */
    private ItemStack paper() {
        ItemStack paper = new ItemStack(ModItems.GUARD_POST_PAPER.get());
        host.player.m_8061_(EquipmentSlot.MAINHAND, paper);
        return paper;
    }

    /**
     * Last entry of the received list; it throws on an empty list, so it is called only after an
     * interaction that sends a message.
     */
    private String last() {
        return host.player.received.get(host.player.received.size() - 1);
    }

    /**
     * Runs even after a failed test, so a title granted in one test does not carry over into the
     * other.
     */
    @AfterEach
    void dropTitle() {
        TestVillage.voevoda(host, null);
    }

    @Test
    void paperSetsAndClearsAPost() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 42);
        bell = TestLampVillage.build(host, c, -5, 0);
        TestVillage.voevoda(host, bell);
        VillageGuardEntity g = TestMobs.spawn(host, ModEntities.VILLAGE_GUARD.get(), c.m_7918_(3, 1, 0));
        ItemStack paper = paper();

        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        assertEquals("message.pzc.guard_post.selected", last());
        assertEquals(g.m_20148_(), GuardPostPaperItem.getSelected(paper));
        // Using the paper on the top face of the block at offset (6, 0, 6) sets the post at (6, 1,
        // 6), the block above it.
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, c.m_7918_(6, 0, 6), Direction.UP);
        assertEquals("message.pzc.guard_post.set", last());
        assertEquals(c.m_7918_(6, 1, 6), g.getGuardPost());
        // A successful set clears the selection, so another post needs a new click on a guard.
        assertNull(GuardPostPaperItem.getSelected(paper));

        // Clicking a guard that already has a post removes the post instead of selecting the guard
        // again.
        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        assertEquals("message.pzc.guard_post.removed", last());
        assertNull(g.getGuardPost());
        g.m_146870_();
    }

    @Test
    void refusals() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 43);
        bell = TestLampVillage.build(host, c, -20, 0);
        VillageGuardEntity g = TestMobs.spawn(host, ModEntities.VILLAGE_GUARD.get(), c.m_7918_(-15, 1, 0));
        ItemStack paper = paper();
        // Not the voevoda: nothing selected.
        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        assertTrue(host.player.received.contains("message.pzc.guard_post.voevoda"), host.player.received.toString());
        assertNull(GuardPostPaperItem.getSelected(paper));

        TestVillage.voevoda(host, bell);
        // The player now holds the title, so this click selects the guard.
        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        // A click outside the village zone (the lamp's 32 blocks).
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, c.m_7918_(20, 0, 0), Direction.UP);
        assertEquals("message.pzc.guard_post.outside", last());
        assertEquals(g.m_20148_(), GuardPostPaperItem.getSelected(paper), "a refused click keeps the selection");
        // Inside the zone but more than 64 blocks from the guard.
        g.setPos(c.m_123341_() - 70.5, c.m_123342_() + 1, 0.5);
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, c.m_7918_(-6, 0, 0), Direction.UP);
        assertEquals("message.pzc.guard_post.far", last());
        // The guard is gone: the selection is dropped.
        g.m_146870_();
        // The same click after the guard has been removed answers guard_gone and clears the
        // selection instead of keeping it.
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, c.m_7918_(-6, 0, 0), Direction.UP);
        assertEquals("message.pzc.guard_post.guard_gone", last());
        assertNull(GuardPostPaperItem.getSelected(paper));
        assertNull(g.getGuardPost());
        // No set message was ever sent, so none of the refused clicks gave the guard a post.
        assertTrue(host.player.received.stream().noneMatch(m -> m.endsWith(".set")));
    }
}
