package com.example.examplemod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.menu.MasterAnvilMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.progression.SkillType;
import com.example.examplemod.registry.ModBlocks;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J30: the master anvil's repair result, and its wear on a repair unless the 4th blacksmithing star. */
class MasterAnvilRulesTest {
    @Test
    void repairResultAndWear() {
        ExampleHost host = ExampleHost.start();
        BlockPos pos = TestRegion.enter(host, 6).m_7494_();
        host.overworld.m_7731_(pos, ModBlocks.MASTER_ANVIL_BLOCK.get().m_49966_(), 3);
        PlayerProgressionData data = host.player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElseThrow();
        int points = data.getPoints(SkillType.BLACKSMITHING);
        try {
            MasterAnvilMenu menu = open(host, pos);
            // Two of the same item: the durability left adds up, plus 12% of the maximum.
            menu.m_38853_(0).m_5852_(worn(200));
            menu.m_38853_(1).m_5852_(worn(150));
            assertEquals(70, menu.m_38853_(2).m_7993_().m_41773_());
            menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42415_));
            assertTrue(menu.m_38853_(2).m_7993_().m_41619_(), "a diamond mends no sword");
            menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42383_));
            menu.m_38853_(1).m_5852_(worn(150));
            assertTrue(menu.m_38853_(2).m_7993_().m_41619_(), "nothing to mend");
            assertEquals(70, repair(host, menu).m_41773_());
            assertTrue(menu.m_38853_(0).m_7993_().m_41619_() && menu.m_38853_(1).m_7993_().m_41619_(), "inputs used up");

            data.setPoints(SkillType.BLACKSMITHING, 48000); // the 4th star, read on opening
            assertEquals(-1, repairsUntilWorn(host, pos, 300), "the 4th star keeps the anvil whole");
            data.setPoints(SkillType.BLACKSMITHING, 0);
            int wear = host.overworld.m_8055_(pos).m_61143_(MasterAnvilBlock.DAMAGE); // the repair above may have worn it
            assertTrue(repairsUntilWorn(host, pos, 300) > 0, "12% a repair wears it");
            if (wear < 2) assertEquals(wear + 1, host.overworld.m_8055_(pos).m_61143_(MasterAnvilBlock.DAMAGE));
        } finally {
            data.setPoints(SkillType.BLACKSMITHING, points);
            host.player.m_6915_();
            host.overworld.m_7471_(pos, false);
        }
    }

    private static MasterAnvilMenu open(ExampleHost host, BlockPos pos) {
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        return (MasterAnvilMenu) host.player.f_36096_;
    }

    private static ItemStack worn(int damage) {
        ItemStack sword = new ItemStack(Items.f_42383_);
        sword.m_41721_(damage);
        return sword;
    }

    /** Two worn swords in, the result taken by a click. */
    private static ItemStack repair(ExampleHost host, MasterAnvilMenu menu) {
        menu.m_38853_(0).m_5852_(worn(200));
        menu.m_38853_(1).m_5852_(worn(150));
        menu.m_150399_(2, 0, ClickType.PICKUP, host.player);
        ItemStack taken = menu.m_142621_();
        menu.m_142503_(ItemStack.f_41583_);
        return taken;
    }

    /** The number of the repair that first wore the anvil, or -1. */
    private static int repairsUntilWorn(ExampleHost host, BlockPos pos, int max) {
        MasterAnvilMenu menu = open(host, pos);
        BlockState before = host.overworld.m_8055_(pos);
        for (int i = 1; i <= max; i++) {
            repair(host, menu);
            if (host.overworld.m_8055_(pos) != before) return i;
        }
        return -1;
    }
}
