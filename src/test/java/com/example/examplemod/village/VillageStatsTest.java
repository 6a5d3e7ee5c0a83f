package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.examplemod.client.ModKeyMappings;
import com.example.examplemod.client.screen.VillageStatsScreen;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import host.ExampleHost;
import host.TestLampVillage;
import host.TestRegion;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J16: the K key shows the stats of the village the player stands in, or says the player is outside. */
class VillageStatsTest {
    private ExampleHost host;
    private final List<PlayerProgressionData.VillageKey> keptTitles = new ArrayList<>();

    private PlayerProgressionData data() {
        return host.player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElseThrow();
    }

    /** Starts with no voevoda title and no last-visited village; both are given back afterwards. */
    private void forgetVillages() {
        keptTitles.addAll(data().getVoevodaVillages());
        data().getVoevodaVillages().clear();
        VillageSavedData.get(host.overworld).clearLastVillage(host.player.m_20148_());
    }

    @AfterEach
    void restore() {
        data().getVoevodaVillages().clear();
        data().getVoevodaVillages().addAll(keptTitles);
        VillageSavedData.get(host.overworld).clearLastVillage(host.player.m_20148_());
        host.client.m_91152_(null);
    }

    private List<String> pressK() {
        host.client.m_91152_(null);
        host.player.received.clear();
        ModKeyMappings.VILLAGE_STATS_KEY.press();
        host.tick(1);
        ModKeyMappings.VILLAGE_STATS_KEY.release();
        return draw();
    }

    /** What the screen draws for a stats label. */
    private static String text(String label) {
        return Component.m_237115_("gui.pzc.village_stats." + label).getString();
    }

    private List<String> draw() {
        GuiGraphics g = new GuiGraphics();
        if (host.client.f_91080_ != null) host.client.f_91080_.m_88315_(g, 0, 0, 0);
        return g.strings;
    }

    @Test
    void kShowsTheVillageStats() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 50);
        forgetVillages();
        BlockPos bell = TestLampVillage.build(host, c, -5, 0);
        host.overworld.m_7731_(c.m_7918_(8, 1, 8), com.example.examplemod.registry.ModBlocks.SPIKE_TRAP_BLOCK.get().m_49966_(), 3);
        VillageSavedData.get(host.overworld).getStorage(bell).set(0, new ItemStack(Items.f_42594_, 10));
        List<Villager> villagers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Villager v = EntityType.VILLAGER.m_20615_(host.overworld);
            v.setPos(c.m_123341_() + 3 + i, c.m_123342_() + 1, c.m_123343_() + 3);
            host.overworld.m_7967_(v);
            villagers.add(v);
        }
        List<String> s = pressK();
        assertTrue(host.client.f_91080_ instanceof VillageStatsScreen, String.valueOf(host.client.f_91080_));
        assertTrue(s.contains(text("fresh")), s.toString());
        assertEquals("2", s.get(s.indexOf(text("population")) + 2), "villagers: " + s);
        assertEquals("1", s.get(s.indexOf(text("spikes")) + 1), "spike traps: " + s);
        assertTrue(s.contains(text("blood_moon")), s.toString());
        assertEquals("x10", s.get(s.indexOf(text("materials")) + 1), "materials: " + s);
        villagers.forEach(v -> v.m_146870_());
    }

    @Test
    void outsideArrowsAndDeletingAnInfectedVillage() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 52);
        forgetVillages();
        pressK();
        assertEquals(List.of("message.pzc.village_stats.outside"), host.player.received);
        assertEquals(null, host.client.f_91080_);

        // A village the player is voevoda of, seen once, then infected.
        BlockPos infected = TestLampVillage.build(host, c, -5, 0);
        TestLampVillage.voevoda(host, infected, true);
        pressK();
        BloodMoonVillageData.get(host.overworld).markInfected(infected);
        TestLampVillage.build(host, TestRegion.enter(host, 51), -5, 0);
        List<String> s = pressK();
        assertFalse(s.contains(text("infected")), "the village the player stands in comes first");
        Screen screen = host.client.f_91080_;
        screen.m_7933_(GLFW.GLFW_KEY_RIGHT, 0, 0);
        assertTrue(draw().contains(text("infected")));
        Button delete = screen.m_6702_().stream().filter(b -> b instanceof Button).map(b -> (Button) b)
                .filter(b -> b.f_93624_).findFirst().orElseThrow();
        assertEquals("gui.pzc.village_stats.delete", ((MutableComponent) delete.m_6035_()).key());
        screen.m_6375_(delete.m_252754_() + 1, delete.m_252907_() + 1, 0);
        assertTrue(data().getVoevodaVillages().isEmpty(), "the infected village's title is dropped");
        screen = host.client.f_91080_;
        screen.m_7933_(GLFW.GLFW_KEY_RIGHT, 0, 0);
        assertFalse(draw().contains(text("infected")), "only the village here is left");
    }
}
