/*
 * Polls the mod's key mappings at the end of each client tick while a local player exists, and
 * turns presses into server messages through PacketHandler.CHANNEL. Most keys work by click, and
 * each queued click sends one fresh message. The vein miner key sends its held state only when it
 * changes. Double jump watches the game's jump key for a new press while the player is off the
 * ground. The two static flags carry key state from one tick to the next.
 */
package com.example.examplemod.client;

import com.example.examplemod.client.screen.SkillStatsScreen;
import com.example.examplemod.network.AccuracyDoubleShotTogglePacket;
import com.example.examplemod.network.AnimalHusbandryWhistleRequestPacket;
import com.example.examplemod.network.BloodMoonTestPacket;
import com.example.examplemod.network.DashRequestPacket;
import com.example.examplemod.network.DoubleJumpRequestPacket;
import com.example.examplemod.network.DragonThreatPacket;
import com.example.examplemod.network.MinerMagnetTogglePacket;
import com.example.examplemod.network.MiningLanternTogglePacket;
import com.example.examplemod.network.OreScannerRequestPacket;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestVillageStatsPacket;
import com.example.examplemod.network.ThreatDataRequestPacket;
import com.example.examplemod.network.VeinMinerStatePacket;
import com.example.examplemod.network.VillageZoneTogglePacket;
import com.example.examplemod.network.VitalityShoutRequestPacket;

import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Reads the mod's key mappings each client tick and sends each key's message to the server.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class KeyInputHandler {
    /** Last state of the vein miner key and of the game's jump key. */
    private static boolean veinDown;
    private static boolean jumpDown;

    private KeyInputHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Only the END phase runs, so keys are polled once per tick. With no player, nothing is
        // read and queued clicks are not consumed.
        if (event.phase != TickEvent.Phase.END || mc.f_91074_ == null) return;

        while (ModKeyMappings.OPEN_STATS_KEY.m_90859_()) mc.m_91152_(new SkillStatsScreen());
        // Each call drains all of its key's queued clicks, so two clicks within one tick send two
        // messages, in the order of these calls.
        send(ModKeyMappings.OPEN_THREAT_KEY, ThreatDataRequestPacket::new);
        send(ModKeyMappings.DASH_KEY, DashRequestPacket::new);
        send(ModKeyMappings.DOUBLE_SHOT_KEY, AccuracyDoubleShotTogglePacket::new);
        send(ModKeyMappings.SHOUT_KEY, VitalityShoutRequestPacket::new);
        send(ModKeyMappings.WHISTLE_KEY, AnimalHusbandryWhistleRequestPacket::new);
        send(ModKeyMappings.MINING_LANTERN_KEY, MiningLanternTogglePacket::new);
        send(ModKeyMappings.MINER_MAGNET_KEY, MinerMagnetTogglePacket::new);
        send(ModKeyMappings.ORE_SCANNER_KEY, OreScannerRequestPacket::new);
        send(ModKeyMappings.DRAGON_THREAT_KEY, DragonThreatPacket::new);
        send(ModKeyMappings.BLOODMOON_TEST_KEY, BloodMoonTestPacket::new);
        send(ModKeyMappings.VILLAGE_STATS_KEY, RequestVillageStatsPacket::new);
        send(ModKeyMappings.VILLAGE_ZONE_KEY, VillageZoneTogglePacket::new);

        // Vein miner: the state goes to the server when it changes.
        boolean vein = ModKeyMappings.VEIN_MINER_KEY.m_90857_();
        // Example: holding the key for ten ticks sends true once when it goes down and false once
        // on release, not ten messages.
        if (vein != veinDown) {
            veinDown = vein;
            PacketHandler.CHANNEL.sendToServer(new VeinMinerStatePacket(vein));
        }

        // Double jump: the jump key going down again while in the air.
        boolean jump = mc.f_91066_.f_92089_.m_90857_();
        // Example: pressing jump on the ground only records the key as down; releasing it in the
        // air and pressing again sends one request, and holding it never resends.
        if (jump && !jumpDown && !mc.f_91074_.m_20096_()) {
            PacketHandler.CHANNEL.sendToServer(new DoubleJumpRequestPacket());
        }
        // Updated every tick whatever the ground state, so the next press is measured against this
        // tick's key state.
        jumpDown = jump;
    }

    /** One message per click. */
    private static void send(KeyMapping key, Supplier<Object> message) {
        while (key.m_90859_()) PacketHandler.CHANNEL.sendToServer(message.get());
    }
}
