/*
 * Tests the village teleport end to end through one ExampleHost. structure builds a three-by-three
 * pad with an extra block on each corner one layer up, redstoneOn uses a stack of four items on
 * the pad's top face, and teleportButton opens the stats screen with the key and clicks its
 * teleport button. Results are read back as the newest chat key in the player's received list and
 * as the teleport stored in VillageSavedData under the bell's anchor key. forget runs after each
 * test so that a remembered village and an open screen do not carry into the next one.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.ModKeyMappings;
import com.example.examplemod.village.VillageSavedData;
import host.ExampleHost;
import host.TestLampVillage;
import host.TestRegion;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J17: redstone on the iron-block structure activates the village teleport; the stats screen's button uses it. */
class VillageTeleportTest {
    /**
     * Assigned at the start of each test, because forget reads it once the test is done.
     */
    private ExampleHost host;

    /** A diamond block ringed by iron blocks, redstone torches on the four corners; returns the centre. */
    private BlockPos structure(BlockPos at) {
        // The dx and dz loops cover nine cells. The centre gets one block and the eight around it
        // get another. Only the four corners, where both offsets are nonzero, also get a block one
        // layer higher.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                host.overworld.m_7731_(at.m_7918_(dx, 0, dz), (dx == 0 && dz == 0 ? Blocks.f_50090_ : Blocks.f_50075_).m_49966_(), 3);
                if (dx != 0 && dz != 0) host.overworld.m_7731_(at.m_7918_(dx, 1, dz), Blocks.f_50174_.m_49966_(), 3);
            }
        }
        return at;
    }

    private void redstoneOn(BlockPos pos) {
        // Four items in the main hand let the tests read the count afterwards: an activation
        // leaves 3 and a refusal leaves all 4.
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42451_, 4));
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    /** The K key, then the teleport button of the stats screen. */
    private void teleportButton() {
        // The key is pressed, held over one tick and then released, so the stats screen is open
        // when it is read on the next line.
        ModKeyMappings.VILLAGE_STATS_KEY.press();
        host.tick(1);
        ModKeyMappings.VILLAGE_STATS_KEY.release();
        Screen s = host.client.f_91080_;
        // The screen is rendered once before its widgets are searched. The search takes the first
        // button that passes the flag filter, and the key check makes a wrong button fail the test
        // here rather than later.
        s.m_88315_(new GuiGraphics(), 0, 0, 0);
        Button tp = s.m_6702_().stream().filter(b -> b instanceof Button).map(b -> (Button) b).filter(b -> b.f_93624_)
                .findFirst().orElseThrow();
        assertEquals("gui.pzc.village_stats.teleport", ((MutableComponent) tp.m_6035_()).key());
        // Clicks one pixel inside the button's top-left corner with mouse button 0.
        s.m_6375_(tp.m_252754_() + 1, tp.m_252907_() + 1, 0);
    }

    private String last() {
        // This assumes at least one message has been received, because an empty list makes the
        // index -1.
        return host.player.received.get(host.player.received.size() - 1);
    }

    @AfterEach
    void forget() {
        // Clearing the remembered village keeps a village whose stats were saved in one test from
        // being used as the teleport source in the next.
        VillageSavedData.get(host.overworld).clearLastVillage(host.player.m_20148_());
        host.client.m_91152_(null);
    }

    @Test
    void activateThenTeleportFromAfar() {
        host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 53);
        BlockPos bell = TestLampVillage.build(host, c, -8, 0);
        BlockPos centre = structure(c.m_7918_(6, 0, 6));
        redstoneOn(centre);
        // The activation message carries the bell's x and z, so the structure is tied to the
        // nearest village bell and not to the pad's own position.
        assertEquals("chat.pzc.teleport.activated " + bell.m_123341_() + " " + bell.m_123343_(), last());
        assertTrue(host.overworld.m_8055_(centre.m_7494_()).m_60713_(Blocks.f_50088_));
        assertEquals(centre, VillageSavedData.get(host.overworld).getTeleport(VillageSavedData.anchorKey(bell)));
        // 3 of the 4 items are left, so exactly one was spent on activation.
        assertEquals(3, host.player.m_21205_().m_41613_());

        teleportButton(); // in the village: its stats are saved
        // Region 54 holds no village, so the second press runs the teleport from far away. It
        // lands at the centre's x + 0.5 and y + 1, on top of the pad.
        TestRegion.enter(host, 54);
        teleportButton();
        assertEquals("chat.pzc.teleport.success", last());
        assertEquals(centre.m_123341_() + 0.5, host.player.m_20185_(), 1e-6);
        assertEquals(centre.m_123342_() + 1, host.player.m_20186_(), 1e-6);
    }

    @Test
    void noVillageBrokenAndMissingTeleport() {
        host = ExampleHost.start();
        BlockPos far = TestRegion.enter(host, 54);
        // No village is near region 54, so activation is refused. Nothing is left above the
        // centre, and the count stays at 4.
        BlockPos lone = structure(far.m_7918_(3, 0, 3));
        redstoneOn(lone);
        assertEquals("chat.pzc.teleport.no_village", last());
        assertTrue(host.overworld.m_8055_(lone.m_7494_()).m_60795_());
        assertEquals(4, host.player.m_21205_().m_41613_());

        BlockPos c = TestRegion.enter(host, 55);
        BlockPos bell = TestLampVillage.build(host, c, -8, 0);
        String key = VillageSavedData.anchorKey(bell);
        // The village exists but has no structure yet, so the button reports that no teleport is
        // set.
        teleportButton();
        assertEquals("chat.pzc.teleport.no_teleport", last());
        BlockPos centre = structure(c.m_7918_(6, 0, 6));
        redstoneOn(centre);
        // Broken while the player is away: reported and cleared on use.
        TestRegion.enter(host, 54);
        // One ring block is swapped for grass while the player is away. The check runs only when
        // the teleport is used, and it both reports and clears the entry.
        host.overworld.m_7731_(centre.m_7918_(1, 0, 0), Blocks.GRASS_BLOCK.m_49966_(), 3);
        teleportButton();
        assertEquals("chat.pzc.teleport.broken", last());
        assertNull(VillageSavedData.get(host.overworld).getTeleport(key));
        assertTrue(host.overworld.m_8055_(centre.m_7494_()).m_60795_(), "the dust is taken away");
        // Broken near the player in the village: cleared by the level tick.
        host.overworld.m_7731_(centre.m_7918_(1, 0, 0), Blocks.f_50075_.m_49966_(), 3);
        TestRegion.enter(host, 55);
        redstoneOn(centre);
        host.overworld.m_7731_(centre.m_7918_(1, 1, 1), Blocks.f_50016_.m_49966_(), 3);
        host.tick(2);
        assertNull(VillageSavedData.get(host.overworld).getTeleport(key));
    }
}
