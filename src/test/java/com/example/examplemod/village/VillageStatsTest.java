/*
 * Checks the village stats screen opened by the K key. pressK() closes any screen, presses and
 * releases the key around one tick, and returns the strings the current screen draws.
 * forgetVillages() saves and clears the player's voevoda titles and last-visited village, and
 * restore() puts the titles back after each test. The first test reads population, spike traps,
 * threat and stored materials off the drawn text. The second checks the outside message, then
 * steps through fallen villages with the right arrow and deletes each one.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.examplemod.client.ModKeyMappings;
import com.example.examplemod.client.screen.VillageStatsScreen;
import com.example.examplemod.progression.PlayerProgressionData;
import host.ExampleHost;
import host.TestLampVillage;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J16: the K key shows the stats of the village the player stands in, or says the player is outside. */
class VillageStatsTest {
    /**
     * Assigned at the start of each test, before forgetVillages, so restore() has a host to clean
     * up.
     */
    private ExampleHost host;
    /**
     * The player's voevoda titles saved by forgetVillages, put back by restore.
     */
    private final List<PlayerProgressionData.VillageKey> keptTitles = new ArrayList<>();

    /** Starts with no voevoda title and no last-visited village; both are given back afterwards. */
    private void forgetVillages() {
        keptTitles.addAll(TestVillage.progression(host.player).getVoevodaVillages());
        TestVillage.progression(host.player).getVoevodaVillages().clear();
        VillageSavedData.get(host.overworld).clearLastVillage(host.player.m_20148_());
    }

    @AfterEach
    void restore() {
        // Clears first so titles added during the test do not survive next to the restored ones.
        TestVillage.progression(host.player).getVoevodaVillages().clear();
        TestVillage.progression(host.player).getVoevodaVillages().addAll(keptTitles);
        VillageSavedData.get(host.overworld).clearLastVillage(host.player.m_20148_());
        host.client.m_91152_(null);
    }

    /**
     * Closing the screen and clearing messages first means the result reflects only this press.
     * The tick between press and release lets the key handler see the key as down.
     */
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
        // Resolves the label's translation key the same way the screen does, so the string can be
        // found in the drawn list.
        return Component.m_237115_("gui.pzc.village_stats." + label).getString();
    }

    private List<String> draw() {
        // This GuiGraphics collects each drawn string in draw order, so a value follows its label
        // by a fixed offset.
        GuiGraphics g = new GuiGraphics();
        // With no screen open, nothing is drawn and the list stays empty.
        if (host.client.f_91080_ != null) host.client.f_91080_.m_88315_(g, 0, 0, 0);
        return g.strings;
    }

    @Test
    void kShowsTheVillageStats() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 50);
        forgetVillages();
        // Returns the bell position, which keys the village's storage below.
        BlockPos bell = TestLampVillage.build(host, c, -5, 0);
        host.overworld.m_7731_(c.m_7918_(8, 1, 8), com.example.examplemod.registry.ModBlocks.SPIKE_TRAP_BLOCK.get().m_49966_(), 3);
        VillageSavedData.get(host.overworld).getStorage(bell).set(0, new ItemStack(Items.f_42594_, 10));
        List<Villager> villagers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            villagers.add(TestVillage.villager(host, c.m_7918_(3 + i, 1, 3)));
        }
        List<String> s = pressK();
        assertTrue(host.client.f_91080_ instanceof VillageStatsScreen, String.valueOf(host.client.f_91080_));
        assertTrue(s.contains(text("fresh")), s.toString());
        // The population value is drawn two entries after its label; spikes and materials are
        // drawn one entry after theirs.
        assertEquals("2", s.get(s.indexOf(text("population")) + 2), "villagers: " + s);
        assertEquals("1", s.get(s.indexOf(text("spikes")) + 1), "spike traps: " + s);
        assertTrue(s.contains(text("blood_moon")), s.toString());
        // Ten items in storage slot 0 are shown as x10.
        assertEquals("x10", s.get(s.indexOf(text("materials")) + 1), "materials: " + s);
        villagers.forEach(v -> v.m_146870_());
    }

    @Test
    void outsideArrowsAndDeletingAnInfectedVillage() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 52);
        forgetVillages();
        pressK();
        // Outside any village the key sends only the outside message and opens no screen.
        assertEquals(List.of("message.pzc.village_stats.outside"), host.player.received);
        assertEquals(null, host.client.f_91080_);

        // Two villages the player is voevoda of fall: one seen once, one never opened.
        BlockPos infected = TestLampVillage.build(host, c, -5, 0);
        // Pressing K inside the village the player is voevoda of makes it seen once.
        TestVillage.voevoda(host, infected);
        pressK();
        // The second village lies 100 blocks along z. Its title is added directly, so it is never
        // opened with K.
        BlockPos unseen = TestLampVillage.build(host, c.m_7918_(0, 0, 100), -5, 0);
        // The title is keyed by the overworld's dimension id as a string.
        TestVillage.progression(host.player).addVoevodaVillage(host.overworld.m_46472_().m_135782_().toString(), unseen);
        BloodMoonVillageData.get(host.overworld).markInfected(infected);
        BloodMoonVillageData.get(host.overworld).markInfected(unseen);
        // The player moves to a third, healthy village in region 51, so the first page shows it.
        TestLampVillage.build(host, TestRegion.enter(host, 51), -5, 0);
        List<String> s = pressK();
        assertFalse(s.contains(text("infected")), "the village the player stands in comes first");
        // Runs twice, once per fallen village. Each right arrow shows a village marked infected,
        // and its delete button is the first visible Button. The click lands one pixel inside the
        // button's corner.
        for (int left = 2; left > 0; left--) {
            host.client.f_91080_.m_7933_(GLFW.GLFW_KEY_RIGHT, 0, 0);
            assertTrue(draw().contains(text("infected")), "each fallen village shows infected");
            Screen screen = host.client.f_91080_;
            Button delete = screen.m_6702_().stream().filter(b -> b instanceof Button).map(b -> (Button) b)
                    .filter(b -> b.f_93624_).findFirst().orElseThrow();
            assertEquals("gui.pzc.village_stats.delete", ((MutableComponent) delete.m_6035_()).key());
            screen.m_6375_(delete.m_252754_() + 1, delete.m_252907_() + 1, 0);
        }
        assertTrue(TestVillage.progression(host.player).getVoevodaVillages().isEmpty(), "the fallen villages' titles are dropped");
        Screen screen = host.client.f_91080_;
        // With both fallen villages deleted, moving right no longer reaches an infected page.
        screen.m_7933_(GLFW.GLFW_KEY_RIGHT, 0, 0);
        assertFalse(draw().contains(text("infected")), "only the village here is left");
    }
}
