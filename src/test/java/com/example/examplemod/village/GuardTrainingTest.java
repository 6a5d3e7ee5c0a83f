/*
 * Checks the training menu on an existing guard. guard() spawns a level-1 warrior with /pzcguard,
 * either inside a village where the player is voevoda or away from any village. Interacting with
 * the guard moves its gear into GuardTrainingMenu; pressing OK applies the book and gear, and
 * closing without OK gives the gear back. The tests cover: a next-level book raising level and
 * stats; the old gear coming back to the player; a treatise abandoning the voevoda's village;
 * level and voevoda refusals; and two players opening the menu on one guard.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import com.example.examplemod.client.screen.OkButton;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J09: a guard trained with the next-level book gains level, stats and new gear; a treatise abandons the village. */
class GuardTrainingTest {
    private final ExampleHost host = ExampleHost.start();

    /** A level-1 warrior from /pzcguard in the region, with a village (bell, headman) when {@code village}. */
    private VillageGuardEntity guard(int region, boolean village) {
        BlockPos c = TestRegion.enter(host, region);
        if (village) TestVillage.headman(host, c.m_7918_(0, 1, -6));
        TestVillage.voevoda(host, village ? c.m_7918_(0, 1, -6) : null);
        host.run("/pzcguard warrior 1");
        // Takes the first guard in a box around c. The region is assumed to hold only the guard
        // just spawned.
        return host.overworld.m_6443_(VillageGuardEntity.class, new AABB(c).m_82400_(6), g -> true).get(0);
    }

    private void ok() {
        // Fails with "OK is active" when no OK button in the current screen could be pressed.
        assertTrue(TestVillage.press(host.client.f_91080_, b -> b instanceof OkButton), "OK is active");
    }

    @Test
    void nextBookRaisesLevelAndStatsSwapsGearAndTreatiseAbandons() {
        VillageGuardEntity g = guard(29, true);
        // Strength and vitality are captured before training so the +1 gains can be compared
        // afterwards.
        int str = g.getStrength(), vit = g.getVitality();
        Item old = g.m_6844_(EquipmentSlot.MAINHAND).m_41720_();
        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        // This is the client player's menu, so the check below proves the stats were synced to the
        // screen.
        GuardTrainingMenu shown = (GuardTrainingMenu) host.client.f_91074_.f_36096_; // the screen's menu on the client
        // getStat indexes 0 to 3 are strength, agility, vitality and level, in that order.
        assertEquals(List.of(str, g.getAgility(), vit, 1), IntStream.range(0, 4).mapToObj(shown::getStat).toList(),
                "the training screen has the guard's stats and level");
        TestVillage.put(host, new ItemStack(ModItems.WARRIOR_BOOK_2.get()), GuardTrainingMenu.SLOT_BOOK);
        // A replacement main-hand item marked level 1 is accepted together with the level-2 book.
        TestVillage.put(host, GuardGearHelper.markGuardGear(new ItemStack(Items.f_42388_), 1), GuardTrainingMenu.SLOT_MAINHAND);
        ok();
        assertEquals(2, g.getGuardLevel());
        // The level-2 warrior book adds one strength and one vitality.
        assertEquals(str + 1, g.getStrength());
        assertEquals(vit + 1, g.getVitality());
        assertEquals(Items.f_42388_, g.m_6844_(EquipmentSlot.MAINHAND).m_41720_(), "the new sword is worn");
        // The replaced item must land in one of the player's first 36 inventory slots.
        assertTrue(IntStream.range(0, 36).anyMatch(i -> host.player.m_150109_().m_8020_(i).m_150930_(old)), "the old one comes back");

        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        // A treatise plus OK makes the player abandon the village. The voevoda list empties and
        // one abandoned village is recorded.
        TestVillage.put(host, new ItemStack(ModItems.TREATISE.get()), GuardTrainingMenu.SLOT_BOOK);
        ok();
        PlayerProgressionData data = TestVillage.progression(host.player);
        assertTrue(data.getVoevodaVillages().isEmpty());
        assertEquals(1, data.getAbandonedVillages().size());
        assertTrue(host.player.received.contains("message.pzc.treatise.success"), host.player.received.toString());
        g.m_146870_();
    }

    @Test
    void wrongBookCancelAndRefusals() {
        VillageGuardEntity g = guard(30, true);
        // The worn item is captured before the menu opens, so it can be compared once the gear is
        // returned.
        ItemStack sword = g.m_6844_(EquipmentSlot.MAINHAND);
        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        GuardTrainingMenu menu = (GuardTrainingMenu) host.player.f_36096_;
        // Opening the menu empties the guard's main hand; the menu now holds the gear.
        assertTrue(g.m_6844_(EquipmentSlot.MAINHAND).m_41619_(), "gear moves into the menu");
        TestVillage.put(host, new ItemStack(ModItems.WARRIOR_BOOK_3.get()), GuardTrainingMenu.SLOT_BOOK);
        // Only the next level's book fits, so a level-1 guard refuses a level-3 book.
        assertTrue(menu.getSlotItem(GuardTrainingMenu.SLOT_BOOK).m_41619_(), "a level-1 guard takes no level-3 book");
        host.player.m_6915_();
        // Closing without OK puts the same stack back on the guard, and the level is unchanged.
        assertTrue(ItemStack.m_150942_(sword, g.m_6844_(EquipmentSlot.MAINHAND)), "closing without OK gives the gear back");
        assertEquals(1, g.getGuardLevel());

        // Once the title is removed, the village's guard can no longer be trained by this player.
        TestVillage.voevoda(host, null);
        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        assertNull(host.player.f_36096_, "only the voevoda trains a village's guard");
        assertTrue(host.player.received.contains("message.pzc.guard_training.voevoda"));
        g.m_146870_();

        // Away from villages anyone may train, but a treatise needs a voevoda.
        g = guard(31, false);
        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        TestVillage.put(host, new ItemStack(ModItems.TREATISE.get()), GuardTrainingMenu.SLOT_BOOK);
        ok();
        assertTrue(host.player.received.contains("message.pzc.treatise.not_voevoda"), host.player.received.toString());
        // The refused treatise stays in the book slot and the menu stays open, which is why it is
        // closed below.
        assertFalse(((GuardTrainingMenu) host.player.f_36096_).getSlotItem(GuardTrainingMenu.SLOT_BOOK).m_41619_(), "the treatise stays");
        host.player.m_6915_();
        g.m_146870_();
    }

    @Test
    void twoPlayersOnOneGuardLeaveItsGear() {
        // The guard is placed away from any village, so both players may open the menu on it.
        VillageGuardEntity g = guard(134, false);
        ItemStack sword = g.m_6844_(EquipmentSlot.MAINHAND);
        ServerPlayer other = host.login("Other");
        host.interact(host.player, g, InteractionHand.MAIN_HAND);
        // The second player's menu opens after the first has taken the gear, so it holds none.
        host.interact(other, g, InteractionHand.MAIN_HAND); // the gear is already in the first menu
        host.player.m_6915_();
        other.m_6915_();
        // After both menus close the guard still wears the original item. Closing the second,
        // empty menu must not overwrite it.
        assertTrue(ItemStack.m_150942_(sword, g.m_6844_(EquipmentSlot.MAINHAND)), "the guard keeps its gear");
        host.logout(other);
        g.m_146870_();
    }
}
