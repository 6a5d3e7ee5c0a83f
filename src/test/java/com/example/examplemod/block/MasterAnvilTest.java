/*
 * Places a master anvil from its item and drives its menu to check the owner-only rule, repairs
 * that combine two swords or use ingots, and wear that breaks the anvil. The repair helper moves
 * inputs in through cursor clicks and takes the result out with a shift-click. The last test sets
 * blacksmithing points to the 4th star before opening the menu, since the star is read then, and
 * restores them afterwards.
 */
package com.example.examplemod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.IntStream;

import com.example.examplemod.menu.MasterAnvilMenu;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.SkillType;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J30: the master anvil placed from its item repairs for its owner only; wear ends it and its menu, unless the 4th blacksmithing star. */
class MasterAnvilTest {
    /**
     * JUnit makes a new instance for each test, so every test has its own host.
     */
    final ExampleHost host = ExampleHost.start();

    private BlockPos placeAnvil(int region) {
        BlockPos c = TestRegion.enter(host, region);
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MASTER_ANVIL_ITEM.get()));
        // Used on the top face of the region centre plus two along x, the item places the anvil
        // one block higher.
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, c.m_7918_(2, 0, 0), Direction.UP);
        assertTrue(host.overworld.m_8055_(c.m_7918_(2, 1, 0)).m_60713_(ModBlocks.MASTER_ANVIL_BLOCK.get()));
        // The hand is emptied so later uses on the anvil open its menu instead of placing
        // something.
        host.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        return c.m_7918_(2, 1, 0);
    }

    private static ItemStack wornSword() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        // Each worn sword carries 200 damage.
        sword.m_41721_(200);
        return sword;
    }

    /** A worn sword and the addition put in the inputs from the cursor, then a shift-click on the result (to an emptied inventory). */
    private ItemStack repair(AbstractContainerMenu menu, ItemStack addition) {
        // The inventory is cleared so the shift-clicked result has room and the caller can find it
        // there.
        host.player.m_150109_().m_6211_();
        ItemStack[] inputs = {wornSword(), addition};
        for (int slot = 0; slot < 2; slot++) {
            // Each input is set as the carried stack and then dropped into slot 0 or 1 with a
            // pickup click.
            menu.m_142503_(inputs[slot]);
            menu.m_150399_(slot, 0, ClickType.PICKUP, host.player);
        }
        // The result is copied before the shift-click moves it away.
        ItemStack result = menu.m_38853_(MasterAnvilMenu.RESULT_SLOT).m_7993_().m_41777_();
        menu.m_150399_(MasterAnvilMenu.RESULT_SLOT, 0, ClickType.QUICK_MOVE, host.player);
        return result;
    }

    @Test
    void placedAnvilRepairsForItsOwner() {
        BlockPos anvil = placeAnvil(80);
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, anvil, Direction.UP);
        AbstractContainerMenu menu = host.player.f_36096_;
        assertInstanceOf(MasterAnvilMenu.class, menu);
        ItemStack repaired = repair(menu, wornSword());
        // Two swords with 50 durability left each, plus a 12% bonus of 250 (30), give 130
        // durability, so the damage is 250 - 130 = 120.
        assertEquals(120, repaired.m_41773_(), "50 + 50 left + 12% of 250");
        assertTrue(IntStream.range(0, 36).anyMatch(i -> ItemStack.m_150942_(host.player.m_150109_().m_8020_(i), repaired)));
        assertTrue(menu.m_38853_(MasterAnvilMenu.INPUT_SLOT).m_7993_().m_41619_(), "inputs used up");
        // Five ingots go in, but by the assertions that follow, four of them clear the 200 damage
        // and the fifth stays in the addition slot.
        ItemStack mended = repair(menu, new ItemStack(Items.f_42416_, 5));
        assertTrue(mended.m_150930_(Items.f_42383_) && mended.m_41773_() == 0, "four iron ingots mend 200 damage: " + mended);
        assertEquals(1, menu.m_38853_(MasterAnvilMenu.ADDITION_SLOT).m_7993_().m_41613_(), "the fifth ingot stays");
        // Closes the menu so the host is left without an open container.
        host.player.m_6915_();
    }

    @Test
    void strangersAreRefusedAndTheThirdWearBreaksTheAnvil() {
        BlockPos anvil = placeAnvil(81);
        ServerPlayer rival = host.login("Rival");
        try {
            // A stranger's use is consumed without opening a menu and only brings the owner
            // message.
            assertEquals(InteractionResult.CONSUME, host.useItemOn(rival, InteractionHand.MAIN_HAND, anvil, Direction.UP));
            assertNull(rival.f_36096_);
            assertTrue(rival.received.contains("Эта наковальня принадлежит другому игроку."), rival.received.toString());
        } finally {
            host.logout(rival);
        }
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, anvil, Direction.UP);
        AbstractContainerMenu menu = host.player.f_36096_;
        // The DAMAGE state is used as an index, so it is expected to stay between 0 and 2 while
        // the anvil exists.
        boolean[] seen = new boolean[3];
        // Up to 300 repairs are made, and the loop stops as soon as the anvil block is gone.
        for (int i = 0; i < 300 && host.overworld.m_8055_(anvil).m_60713_(ModBlocks.MASTER_ANVIL_BLOCK.get()); i++) {
            seen[host.overworld.m_8055_(anvil).m_61143_(MasterAnvilBlock.DAMAGE)] = true;
            repair(menu, wornSword());
        }
        assertTrue(seen[1] && seen[2], "wear went through stages 1 and 2");
        assertTrue(host.overworld.m_8055_(anvil).m_60795_(), "the third wear removed the anvil");
        // One tick lets the server notice that the open menu's anvil is gone and close it.
        host.tick(1);
        assertNull(host.player.f_36096_, "the menu closed with its anvil");
    }

    @Test
    void oddInputsMendNothingAndTheFourthStarKeepsTheAnvilWhole() {
        BlockPos anvil = placeAnvil(6);
        PlayerProgressionData data = TestVillage.progression(host.player);
        int points = data.getPoints(SkillType.BLACKSMITHING);
        // The points are set before the menu opens, because the star is read when the menu is
        // opened.
        data.setPoints(SkillType.BLACKSMITHING, 48000); // the 4th star, read on opening
        try {
            host.useItemOn(host.player, InteractionHand.MAIN_HAND, anvil, Direction.UP);
            AbstractContainerMenu menu = host.player.f_36096_;
            ItemStack worn = new ItemStack(Items.f_42383_);
            worn.m_41721_(150);
            // Stacks are set directly in slots 0 and 1 without clicks; slot 2 must show the
            // result.
            menu.m_38853_(0).m_5852_(worn);
            menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42415_));
            assertTrue(menu.m_38853_(2).m_7993_().m_41619_(), "a diamond mends no sword");
            // An unworn sword as the base with a worn one as the addition has no damage to repair,
            // so no result appears.
            menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42383_));
            menu.m_38853_(1).m_5852_(worn);
            assertTrue(menu.m_38853_(2).m_7993_().m_41619_(), "nothing to mend");
            // The inputs are emptied before the repair helper starts dropping stacks in through
            // clicks.
            menu.m_38853_(0).m_5852_(ItemStack.f_41583_);
            menu.m_38853_(1).m_5852_(ItemStack.f_41583_);
            // Three hundred repairs go well beyond the count that broke the anvil in the other
            // test, yet the DAMAGE state must stay 0.
            for (int i = 0; i < 300; i++) repair(menu, wornSword());
            assertEquals(0, host.overworld.m_8055_(anvil).m_61143_(MasterAnvilBlock.DAMAGE), "the 4th star keeps the anvil whole");
        } finally {
            // The old points are put back and the menu closed even if an assertion failed.
            data.setPoints(SkillType.BLACKSMITHING, points);
            host.player.m_6915_();
        }
    }
}
