package com.example.examplemod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.progression.SkillType;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J32: reading a skill book adds one node's points to its skill, capped, and uses the book up. */
class SkillBookRulesTest {
    @Test
    void bookAddsOneNodeUpToTheCap() {
        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 9);
        PlayerProgressionData data = host.player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElseThrow();
        int strength = data.getPoints(SkillType.STRENGTH), luck = data.getPoints(SkillType.LUCK);
        try {
            data.setPoints(SkillType.STRENGTH, 1000);
            host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SKILL_BOOK_STRENGTH.get(), 2));
            host.useItem(host.player, InteractionHand.MAIN_HAND);
            assertEquals(3000, data.getPoints(SkillType.STRENGTH));
            assertEquals(luck, data.getPoints(SkillType.LUCK), "only its own skill");
            assertEquals(1, host.player.m_21205_().m_41613_());

            data.setPoints(SkillType.STRENGTH, 47000);
            host.useItem(host.player, InteractionHand.MAIN_HAND);
            assertEquals(48000, data.getPoints(SkillType.STRENGTH), "capped");
            assertTrue(host.player.m_21205_().m_41619_(), "used up");
        } finally {
            data.setPoints(SkillType.STRENGTH, strength);
        }
    }
}
