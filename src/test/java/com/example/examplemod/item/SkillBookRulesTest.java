/*
 * Tests that a strength skill book raises the points only up to a cap and is used up. The points
 * are set just under the cap, the book is used from the main hand, and then the total and the
 * now-empty stack are checked, with the original points restored in finally.
 */
package com.example.examplemod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.SkillType;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J32: a skill book's points stop at the cap, and the book is used up. */
class SkillBookRulesTest {
    @Test
    void bookPointsStopAtTheCap() {
        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 9);
        PlayerProgressionData data = TestVillage.progression(host.player);
        // The progression data belongs to the host's player and outlives the test, so the value is
        // saved and written back in finally.
        int strength = data.getPoints(SkillType.STRENGTH);
        try {
            host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SKILL_BOOK_STRENGTH.get()));
            // 47000 plus the book's points goes past 48000, so the result stops at 48000 whatever
            // the book adds.
            data.setPoints(SkillType.STRENGTH, 47000);
            host.useItem(host.player, InteractionHand.MAIN_HAND);
            assertEquals(48000, data.getPoints(SkillType.STRENGTH), "capped");
            assertTrue(host.player.m_21205_().m_41619_(), "used up");
        } finally {
            data.setPoints(SkillType.STRENGTH, strength);
        }
    }
}
