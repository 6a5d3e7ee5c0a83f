/*
 * Checks applyFoundItemDurability on iron swords at several LUCK levels, with the player's own
 * points restored in finally. maxWear applies it to 200 fresh swords from one fixed-seed random
 * source, asserts each damage lies between 0 and 250 * MAX_FOUND_WEAR, and returns the largest. A
 * null player must behave like no luck. Luck 24000 must keep wear within half the cap, and 48000
 * must leave swords undamaged.
 */
package com.example.examplemod.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J36: found gear comes worn, at most by MAX_FOUND_WEAR, less so with more LUCK. */
class LuckHelperRulesTest {
    @Test
    void wearStaysWithinBoundsAndShrinksWithLuck() {
        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 5);
        PlayerProgressionData data = TestVillage.progression(host.player);
        int luck = data.getPoints(SkillType.LUCK);
        try {
            data.setPoints(SkillType.LUCK, 0);
            // With no luck, the largest damage must pass 250 * 0.6 = 150, so wear really reaches
            // near the cap.
            assertTrue(maxWear(host.player) > 250 * 0.6, "no luck: worn up to near the cap");
            assertTrue(maxWear(null) <= 250 * LuckHelper.MAX_FOUND_WEAR, "no player counts as no luck");
            // 24000 is half of the 48000 used for full luck, so the largest wear must fall between
            // 62.5 and half of the cap.
            data.setPoints(SkillType.LUCK, 24000);
            double half = maxWear(host.player);
            assertTrue(half > 250 * 0.25 && half <= 250 * LuckHelper.MAX_FOUND_WEAR / 2, "half luck, half the wear: " + half);
            data.setPoints(SkillType.LUCK, 48000);
            assertEquals(0, maxWear(host.player), "full luck: undamaged");
            ItemStack plain = new ItemStack(Items.f_42415_);
            // The f_42415_ item has no durability and must keep damage 0.
            LuckHelper.applyFoundItemDurability(host.player, plain, RandomSource.create(1));
            assertEquals(0, plain.m_41773_(), "an item without durability is left alone");
        } finally {
            data.setPoints(SkillType.LUCK, luck);
        }
    }

    /** Largest damage over 200 found iron swords (250 durability), each checked against the cap. */
    private static int maxWear(Player player) {
        // A fresh source with seed 42 on each call gives every luck level the same random
        // sequence, so the differences come from luck alone.
        RandomSource rand = RandomSource.create(42);
        int max = 0;
        for (int i = 0; i < 200; i++) {
            ItemStack sword = new ItemStack(Items.f_42383_);
            LuckHelper.applyFoundItemDurability(player, sword, rand);
            assertTrue(sword.m_41773_() >= 0 && sword.m_41773_() <= 250 * LuckHelper.MAX_FOUND_WEAR);
            max = Math.max(max, sword.m_41773_());
        }
        return max;
    }
}
