/*
 * Starts the test host once and checks, in sequence, the mod's registry entries, its config file,
 * entity creation with registered attributes, the login handlers, a network round trip and the
 * mod's own server-starting listener. The checks share one host, so the second player is logged
 * out before the channel part, and stderr is swapped only around the posted event.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.example.examplemod.client.screen.VillageStatsScreen;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.event.InitialGraceData;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestVillageStatsPacket;
import com.example.examplemod.registry.ModEntities;
import host.ExampleHost;
import host.TestLampVillage;
import host.TestRegion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import org.junit.jupiter.api.Test;

/** J01: the host loads the mod; its registers, config, channel and handlers are in place. */
class ModLoadsTest {
    @Test
    void modLoadsThroughTheHost() {
        ExampleHost host = ExampleHost.start();
        // guard_book is replaced by warrior_book_1 inside the loop, so the loop checks that id
        // instead.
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
        // The host start must already have written the common config file into the working
        // directory's config folder.
        assertTrue(java.nio.file.Files.exists(java.nio.file.Paths.get("config", "pzc-common.toml")));

        // Every type of the mod is made, the guard with the attributes registered for it (speed 0.3,
        // not the living default); a guard type without that registration cannot be made at all.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (BuiltInRegistries.ENTITY_TYPE.m_7981_(type).getNamespace().equals("pzc")) {
                // Every entity type in the pzc namespace must be creatable in the overworld; the
                // type name is the failure message.
                assertNotNull(type.m_20615_(host.overworld), type.toString());
            }
        }
        assertEquals(0.3, ModEntities.VILLAGE_GUARD.get().m_20615_(host.overworld).m_21133_(Attributes.f_22279_), 1e-9);
        // This type is built outside the registers, so no attributes are registered for it and
        // creation is expected to throw.
        EntityType<VillageGuardEntity> unregistered = EntityType.Builder.<VillageGuardEntity>m_20704_(
                VillageGuardEntity::new, MobCategory.CREATURE).m_20712_("unregistered_guard");
        assertThrows(RuntimeException.class, () -> unregistered.m_20615_(host.overworld), "no attributes, no guard");

        // Handlers on the game bus answered the logins: the grace period started, a new player gets the guide book.
        assertTrue(InitialGraceData.get(host.overworld).hasStarted());
        // The grace start message carries the default length in seconds, so a changed default
        // changes the expected history line.
        assertTrue(host.player.history.contains("pzc.grace.start " + PZCConfig.DEFAULT_INITIAL_GRACE_SECONDS), host.player.history.toString());
        // A second player logs in so the first-login handler runs again, and is logged out
        // afterwards so later checks see only the host player.
        ServerPlayer second = host.login("J01");
        assertTrue(second.received.contains("pzc.guide_book.given"), second.received.toString());
        host.logout(second);

        // The channel carries a message to the server and its answer back to the client.
        TestLampVillage.build(host, TestRegion.enter(host, 1), -5, 0);
        // Clearing the screen first means the following assertion can pass only if the answer
        // opened a new VillageStatsScreen.
        host.client.m_91152_(null);
        PacketHandler.CHANNEL.sendToServer(new RequestVillageStatsPacket());
        assertInstanceOf(VillageStatsScreen.class, host.client.f_91080_, "the stats request was answered");
        host.client.m_91152_(null);

        // ExampleMod itself listens on the game bus.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The error stream is redirected into a buffer so the listener's output can be inspected;
        // the finally block puts the real stream back even if posting the event throws.
        System.setErr(new PrintStream(log, true));
        try {
            MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(host.server));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("HELLO from server starting"), log.toString());
    }
}
