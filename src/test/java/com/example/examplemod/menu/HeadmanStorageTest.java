/*
 * Tests the village storage opened at the headman while a voevoda is present. open interacts with
 * the headman and casts the player's open menu, so anything other than a HeadmanStorageMenu fails
 * with a cast error. The first test checks the slot count, that the contents are kept over a
 * reopen, and that the sign and paper slots hand out items. The second checks that non-blocks are
 * refused and that the menu closes once the player moves away.
 */
package com.example.examplemod.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J07: the voevoda opens the village storage at the headman; blocks stay in it; sign and paper slots hand out items. */
class HeadmanStorageTest {
    private final ExampleHost host = ExampleHost.start();

    private HeadmanStorageMenu open(Villager headman) {
        host.interact(host.player, headman, InteractionHand.MAIN_HAND);
        return (HeadmanStorageMenu) host.player.f_36096_;
    }

    private boolean has(Item item) {
        // Checks only inventory slots 0 to 35.
        for (int i = 0; i < 36; i++) if (host.player.m_150109_().m_8020_(i).m_150930_(item)) return true;
        return false;
    }

    @Test
    void storageKeepsBlocksAndSignSlotsHandOutItems() {
        BlockPos c = TestRegion.enter(host, 25);
        Villager headman = TestVillage.headman(host, c.m_7918_(0, 1, 0));
        TestVillage.voevoda(host, c.m_7918_(0, 1, 0));
        HeadmanStorageMenu menu = open(headman);
        assertEquals(HeadmanStorageMenu.PLAYER_FIRST + 36, menu.f_38839_.size(), "27 storage, 3 sign and 36 player slots");
        // The item is put into storage slot 4, and the menu is closed and opened again so the
        // check reads the kept contents, not the menu's own copy.
        TestVillage.put(host, new ItemStack(Items.f_42594_, 10), 4);
        host.player.m_6915_();
        menu = open(headman);
        assertEquals(10, menu.m_38853_(4).m_7993_().m_41613_(), "kept across reopen");
        assertEquals(Items.f_42594_, menu.m_38853_(4).m_7993_().m_41720_());

        menu.m_150399_(HeadmanStorageMenu.SIGN_HOUSE, 0, ClickType.PICKUP, host.player);
        // A plain click and a shift-click both hand out their item. The sign slot still shows the
        // sign afterwards, so handing out does not empty the display.
        menu.m_150399_(HeadmanStorageMenu.POST_PAPER, 0, ClickType.QUICK_MOVE, host.player);
        assertTrue(has(ModItems.HOUSE_SIGN.get()) && has(ModItems.GUARD_POST_PAPER.get()), "sign and paper handed out");
        assertEquals(ModItems.HOUSE_SIGN.get(), menu.m_38853_(HeadmanStorageMenu.SIGN_HOUSE).m_7993_().m_41720_(), "the sign stays shown");
        host.player.m_6915_();
        headman.m_146870_();
    }

    @Test
    void nonBlocksAreRefusedAndTheMenuClosesAtADistance() {
        BlockPos c = TestRegion.enter(host, 26);
        Villager headman = TestVillage.headman(host, c.m_7918_(0, 1, 0));
        TestVillage.voevoda(host, c.m_7918_(0, 1, 0));
        HeadmanStorageMenu menu = open(headman);
        TestVillage.put(host, new ItemStack(Items.f_42412_, 5), 0);
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_(), "arrows are no building material");
        host.player.m_150109_().m_6836_(7, new ItemStack(Items.f_42412_, 3));
        // The test takes menu slot PLAYER_FIRST + 34 to be inventory index 7, where the arrows
        // were put. The loop then checks that no storage slot up to STORAGE_LAST received them.
        menu.m_150399_(HeadmanStorageMenu.PLAYER_FIRST + 34, 0, ClickType.QUICK_MOVE, host.player);
        for (int i = 0; i <= HeadmanStorageMenu.STORAGE_LAST; i++) assertTrue(menu.m_38853_(i).m_7993_().m_41619_(), "slot " + i);

        host.player.setPos(c.m_123341_() + 12.5, c.m_123342_() + 1, c.m_123343_() + 0.5);
        // One tick after the move, the open menu is gone, so the distance check runs on the tick.
        host.tick(1);
        assertNull(host.player.f_36096_, "closed 8 blocks away");
        headman.m_146870_();
    }
}
