package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.example.examplemod.client.screen.VillageStatsScreen;
import com.example.examplemod.event.InitialGraceData;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestVillageStatsPacket;
import host.ExampleHost;
import host.TestLampVillage;
import host.TestRegion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import org.junit.jupiter.api.Test;

/** J01: the host loads the mod; its registers, config, channel and handlers are in place. */
class ModLoadsTest {
    @Test
    void modLoadsThroughTheHost() {
        ExampleHost host = ExampleHost.start();
        for (String id : new String[] {"sacred_lamp", "guard_book", "skill_book_luck", "warden_call"}) {
            if (id.equals("guard_book")) id = "warrior_book_1";
            assertNotNull(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("pzc", id)), id);
        }
        assertNotNull(BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation("pzc", "sacred_torch")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7745_(new ResourceLocation("pzc", "auto_crossbow")));
        assertNotNull(BuiltInRegistries.MENU.m_7745_(new ResourceLocation("pzc", "headman")));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.m_7745_(new ResourceLocation("pzc", "village_guard")));
        assertNotNull(BuiltInRegistries.f_256735_.m_7745_(new ResourceLocation("pzc", "headman")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("pzc", "pzc_tab")));
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.m_7745_(new ResourceLocation("pzc", "green_smoke")));
        assertTrue(java.nio.file.Files.exists(java.nio.file.Paths.get("config", "pzc-common.toml")));

        // Handlers on the game bus answered the logins: the grace period started, a new player gets the guide book.
        assertTrue(InitialGraceData.get(host.overworld).hasStarted());
        assertTrue(host.player.history.contains("pzc.grace.start " + PZCConfig.DEFAULT_INITIAL_GRACE_SECONDS), host.player.history.toString());
        ServerPlayer second = host.login("J01");
        assertTrue(second.received.contains("pzc.guide_book.given"), second.received.toString());
        host.logout(second);

        // The channel carries a message to the server and its answer back to the client.
        TestLampVillage.build(host, TestRegion.enter(host, 1), -5, 0);
        host.client.m_91152_(null);
        PacketHandler.CHANNEL.sendToServer(new RequestVillageStatsPacket());
        assertInstanceOf(VillageStatsScreen.class, host.client.f_91080_, "the stats request was answered");
        host.client.m_91152_(null);

        // ExampleMod itself listens on the game bus.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(host.server));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("HELLO from server starting"), log.toString());
    }
}
