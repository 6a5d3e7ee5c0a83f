/*
 * Checks that a villager becomes a guard through the training menu. recruit() builds a village
 * with the player as voevoda and places an unemployed adult in it. Interacting with that adult
 * opens GuardTrainingMenu, and TestVillage.put fills its slots. Pressing OK replaces the villager
 * with a level-1 guard that wears the placed gear. The second test checks the menu's slot rules
 * (book first, level-1 book, marked level-1 gear of the book's class). It also checks that only
 * the voevoda can open the menu and that a baby is refused.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.client.screen.OkButton;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J08: the voevoda recruits an unemployed adult with a level-1 book and gear; a level-1 guard takes its place. */
class GuardRecruitTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own host from this
     * initializer.
     */
    private final ExampleHost host = ExampleHost.start();

    /** A village (bell, headman) in the region with the player as voevoda, and an unemployed adult in it. */
    private Villager recruit(int region) {
        // The headman and the voevoda both use the position one block above c. The villager stands
        // four blocks away along z, inside that village.
        BlockPos c = TestRegion.enter(host, region);
        TestVillage.headman(host, c.m_7918_(0, 1, 0));
        TestVillage.voevoda(host, c.m_7918_(0, 1, 0));
        return TestVillage.villager(host, c.m_7918_(0, 1, 4));
    }

    @Test
    void recruitBecomesALevelOneGuardInTheGear() {
        Villager v = recruit(27);
        // The player is voevoda here, so this interaction opens the training menu on the villager.
        host.interact(host.player, v, InteractionHand.MAIN_HAND);
        // The book goes in first: the second test shows that gear put in before a book is refused.
        TestVillage.put(host, new ItemStack(ModItems.WARRIOR_BOOK_1.get()), GuardTrainingMenu.SLOT_BOOK);
        // Gear must be marked as guard gear at level 1 to match the level-1 book.
        TestVillage.put(host, GuardGearHelper.markGuardGear(new ItemStack(Items.f_42468_), 1), GuardTrainingMenu.SLOT_HEAD);
        TestVillage.put(host, GuardGearHelper.markGuardGear(new ItemStack(Items.f_42383_), 1), GuardTrainingMenu.SLOT_MAINHAND);
        // press looks for an OK button in the client's current screen and reports whether it
        // pressed one.
        assertTrue(TestVillage.press(host.client.f_91080_, b -> b instanceof OkButton));
        assertTrue(v.isRemoved(), "the villager is gone");
        // The guard is searched for in a small box around the villager's last position, so it must
        // stand where the villager stood.
        List<VillageGuardEntity> guards = host.overworld.m_6443_(VillageGuardEntity.class, new AABB(v.m_20183_()).m_82400_(1), g -> true);
        assertEquals(1, guards.size());
        VillageGuardEntity g = guards.get(0);
        assertEquals(1, g.getGuardLevel());
        assertEquals(VillageGuardEntity.GuardClass.WARRIOR, g.getGuardClass());
        assertEquals(Items.f_42468_, g.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(Items.f_42383_, g.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        assertTrue(host.player.received.contains("message.pzc.guard_training.applied"));
        g.m_146870_();
    }

    @Test
    void wrongBooksAndGearAreRefusedAndOnlyTheVoevodaRecruits() {
        Villager v = recruit(28);
        host.interact(host.player, v, InteractionHand.MAIN_HAND);
        GuardTrainingMenu menu = (GuardTrainingMenu) host.player.f_36096_;
        TestVillage.put(host, GuardGearHelper.markGuardGear(new ItemStack(Items.f_42468_), 1), GuardTrainingMenu.SLOT_HEAD);
        // With no book in place, the marked level-1 gear is refused and the slot stays empty.
        assertTrue(menu.getSlotItem(GuardTrainingMenu.SLOT_HEAD).m_41619_(), "no gear before a book");
        menu.m_142503_(ItemStack.f_41583_);
        // A level-2 book is refused, because a recruit has no level yet.
        TestVillage.put(host, new ItemStack(ModItems.WARRIOR_BOOK_2.get()), GuardTrainingMenu.SLOT_BOOK);
        assertTrue(menu.getSlotItem(GuardTrainingMenu.SLOT_BOOK).m_41619_(), "a recruit takes only a level-1 book");
        menu.m_142503_(ItemStack.f_41583_);
        // A ranger book is accepted. The three puts that follow are each refused: a level-2 mark,
        // an unmarked ranger main-hand item, and a marked item from the warrior kit.
        TestVillage.put(host, new ItemStack(ModItems.RANGER_BOOK_1.get()), GuardTrainingMenu.SLOT_BOOK);
        TestVillage.put(host, GuardGearHelper.markGuardGear(new ItemStack(Items.f_42468_), 2), GuardTrainingMenu.SLOT_HEAD);
        TestVillage.put(host, new ItemStack(Items.f_42411_), GuardTrainingMenu.SLOT_MAINHAND);
        TestVillage.put(host, GuardGearHelper.markGuardGear(new ItemStack(Items.f_42383_), 1), GuardTrainingMenu.SLOT_MAINHAND);
        // Slots 0 to 5 are all empty, which covers the book slot's neighbours as well as the gear
        // slots just tried.
        for (int i = 0; i < 6; i++) assertTrue(menu.getSlotItem(i).m_41619_(), "slot " + i + ": level-2, unmarked or other-class gear");
        // Closes the menu before the permission checks below.
        host.player.m_6915_();

        host.player.received.clear();
        // Removing the voevoda title means the interaction opens no menu and sends the voevoda
        // message instead.
        TestVillage.voevoda(host, null);
        host.interact(host.player, v, InteractionHand.MAIN_HAND);
        assertNull(host.player.f_36096_);
        assertTrue(host.player.received.contains("message.pzc.guard_training.voevoda"), host.player.received.toString());
        // Turns the villager into a baby.
        v.m_6863_(true);
        // The bell sits four blocks back along z from the villager, so this restores the player as
        // voevoda of the same village before the baby is tried.
        TestVillage.voevoda(host, v.m_20183_().m_7918_(0, 0, -4));
        host.interact(host.player, v, InteractionHand.MAIN_HAND);
        assertFalse(host.player.f_36096_ instanceof GuardTrainingMenu, "a baby is no recruit");
        v.m_146870_();
    }
}
