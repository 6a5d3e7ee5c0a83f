package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.village.VillageNames;
import com.example.examplemod.village.VillageSavedData;
import host.ExampleHost;
import host.TestRegion;
import host.TestLampVillage;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

/** J15: walking into a named village sends its name to the client, whose overlay shows it; an unnamed one shows nothing. */
class VillageNameTitleTest {
    private ExampleHost host;
    private BlockPos c;

    /** The player stands at x blocks from the region centre; 10 ticks; a HUD frame after the 0.5 s fade-in. */
    private List<String> walkTo(int x) throws InterruptedException {
        host.player.setPos(c.m_123341_() + x + 0.5, c.m_123342_() + 1, 0.5);
        host.tick(10);
        Thread.sleep(100);
        host.client.m_91152_(null);
        return host.renderGui().strings;
    }

    private int name(BlockPos bell) {
        return VillageSavedData.get(host.overworld).assignName(VillageSavedData.anchorKey(bell), host.overworld.m_213780_());
    }

    @Test
    void enteringANamedVillageShowsItsName() throws InterruptedException {
        host = ExampleHost.start();
        c = TestRegion.enter(host, 48);
        BlockPos bell = TestLampVillage.build(host, c, -20, 0);
        walkTo(20);
        List<String> unnamed = walkTo(0);
        String shown = VillageNames.name(name(bell)).getString();
        assertFalse(unnamed.contains(shown));
        // Named while the player stays inside: not sent until the player leaves and comes back.
        assertFalse(walkTo(1).contains(shown));
        assertFalse(walkTo(20).contains(shown), "outside the lamp's zone");
        assertTrue(walkTo(0).contains(shown));
        // An open screen hides the overlay.
        host.client.m_91152_(new net.minecraft.client.gui.screens.Screen(net.minecraft.network.chat.Component.m_237113_("x")) {});
        assertFalse(host.renderGui().strings.contains(shown));
        host.client.m_91152_(null);
    }
}
