/*
 * Tests skill progression across server and client. read() uses farming skill books, each adding
 * 2000 points up to 48000. The periodic five-tick sync then carries the points to
 * ClientProgressionData, and the stats key opens a screen whose rendered text must hold the
 * formatted line. A second player checks that points survive respawn and relogin. A dimension
 * change must push the points to the client at once.
 */
package com.example.examplemod.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.ModKeyMappings;
import com.example.examplemod.client.screen.SkillStatsScreen;
import com.example.examplemod.progression.client.ClientProgressionData;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** J32: skill data is attached, kept over death and logout, synced to the client; books add points; P shows them. */
class ProgressionTest {
    final ExampleHost host = ExampleHost.start();

    /**
     * Puts books in the main hand and uses them once per book. The stack must be empty afterwards.
     */
    private void read(ServerPlayer p, int books) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SKILL_BOOK_FARMING.get(), books));
        for (int i = 0; i < books; i++) host.useItem(p, InteractionHand.MAIN_HAND);
        assertTrue(p.m_21205_().m_41619_(), "each reading used a book up");
    }

    @Test
    void aSkillBookAddsPointsThatReachTheClientAndThePKeyShowsThem() {
        TestRegion.enter(host, 84);
        int before = TestVillage.progression(host.player).getPoints(SkillType.FARMING);
        read(host.player, 1);
        int points = TestVillage.progression(host.player).getPoints(SkillType.FARMING);
        // Each book adds 2000 points, capped at 48000. From 47000, for example, one book gives
        // min(48000, 49000) = 48000.
        assertEquals(Math.min(48000, before + 2000), points);
        host.tick(5);
        assertEquals(points, ClientProgressionData.getPoints(SkillType.FARMING));
        ModKeyMappings.OPEN_STATS_KEY.press();
        ModKeyMappings.OPEN_STATS_KEY.release();
        host.tick(1);
        assertInstanceOf(SkillStatsScreen.class, host.client.f_91080_);
        String shown = String.join("\n", host.client.renderScreen(0, 0).strings);
        host.client.m_91152_(null);
        // The line shows the points and points / 12000. For 26000 points, that second value is 2.
        assertTrue(shown.contains(Component.m_237110_("gui.pzc.skills.line", Component.m_237115_("skill.pzc.farming"), points, points / 12000).getString()), shown);
    }

    @Test
    void pointsOutliveDeathAndADimensionChangeSyncsAtOnce() {
        TestRegion.enter(host, 85);
        ServerPlayer mortal = host.login("Mortal");
        // Two books give 4000, which assumes the new player starts with no farming points.
        read(mortal, 2);
        // respawn returns a new player object, so mortal is reassigned before the points are read.
        mortal = host.respawn(mortal);
        try {
            assertEquals(4000, TestVillage.progression(mortal).getPoints(SkillType.FARMING), "kept over death");
            host.logout(mortal);
            mortal = host.login("Mortal");
            assertEquals(4000, TestVillage.progression(mortal).getPoints(SkillType.FARMING), "kept over logout and login");
        } finally {
            host.logout(mortal);
        }
        // A change of dimension syncs at once, without waiting for the 5-tick check.
        PlayerProgressionData own = TestVillage.progression(host.player);
        int old = own.getPoints(SkillType.MINING);
        own.setPoints(SkillType.MINING, old + 7);
        try {
            // The points are read right after the change of dimension, with no tick in between.
            host.player.m_8999_(host.server.m_129880_(Level.NETHER), 0, 70, 0, 0, 0);
            assertEquals(old + 7, ClientProgressionData.getPoints(SkillType.MINING));
        } finally {
            // Restores the mining points and returns the player to the overworld above ground, so
            // later tests start in the same place.
            own.setPoints(SkillType.MINING, old);
            host.player.m_8999_(host.overworld, 0.5, ExampleHost.GROUND_Y + 1, 0.5, 0, 0);
        }
    }
}
