/*
 * Checks the village zone display. /pzczone sends drawing packets for each lamp and the zone
 * boundary, and reports how many zones it drew. The J key toggles a display that redraws every
 * tick while on. The tests count packets in the player's connection sent list and compare the
 * received message keys. The J key works only while it is in the options' key list, and a
 * village-less region draws nothing.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.client.ModKeyMappings;
import host.ExampleHost;
import host.TestRegion;
import host.TestLampVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import org.junit.jupiter.api.Test;

/** J14: /pzczone draws the lamps and the boundary; the J key toggles the continuous display. */
class VillageZoneTest {
    /**
     * The tick between press and release lets the key handler see the key as down.
     */
    private static void pressJ(ExampleHost host) {
        ModKeyMappings.VILLAGE_ZONE_KEY.press();
        host.tick(1);
        ModKeyMappings.VILLAGE_ZONE_KEY.release();
    }

    @Test
    void commandAndKeyShowTheZone() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 46);
        TestLampVillage.build(host, c, 0, 0);
        // The test connection records every packet sent to the player. It is cleared before each
        // phase so the counts stay separate.
        List<Packet<?>> sent = host.player.f_8906_.sent;
        sent.clear();
        assertEquals(1, host.run("/pzczone"));
        assertEquals(List.of("commands.pzc.zone.drawn 1"), host.player.received);
        // More than 10 packets covers the one lamp and its boundary points.
        assertTrue(sent.size() > 10, "the lamp and its boundary points: " + sent.size());

        pressJ(host);
        assertTrue(host.player.received.contains("commands.pzc.zone.on"), host.player.received.toString());
        sent.clear();
        // After 10 ticks the display must have been redrawn at least once.
        host.tick(10);
        assertTrue(sent.size() > 10, "redrawn while on");
        pressJ(host);
        assertTrue(host.player.received.contains("commands.pzc.zone.off"), host.player.received.toString());
        sent.clear();
        host.tick(10);
        assertEquals(0, sent.size(), "nothing drawn once off");

        // Taken off the options' key list, as if the mod had not registered it, J takes no press.
        host.client.f_91066_.keyMappings.remove(ModKeyMappings.VILLAGE_ZONE_KEY);
        try {
            pressJ(host);
        } finally {
            host.client.f_91066_.keyMappings.add(ModKeyMappings.VILLAGE_ZONE_KEY);
        }
        host.tick(10);
        // The zone was off and sent was cleared before, so no packets means the press had no
        // effect.
        assertEquals(0, sent.size(), "an unregistered J turns nothing on");
    }

    @Test
    void outsideAnyVillageNothingIsDrawn() {
        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 47);
        host.player.f_8906_.sent.clear();
        // Outside a village the command returns 0 and reports 0 zones drawn.
        assertEquals(0, host.run("/pzczone"));
        assertEquals(List.of("commands.pzc.zone.drawn 0"), host.player.received);
        assertEquals(0, host.player.f_8906_.sent.size());
    }
}
