/*
 * Creates the mod's one SimpleChannel and registers each message type with an id, its encode,
 * decode and handle methods, and the direction it may travel. init has to run on both client and
 * server before any packet is sent or received, because each side finds the decoder for an
 * incoming packet by the id written in front of it. Messages marked PLAY_TO_CLIENT are sent by the
 * server and handled on the client. PLAY_TO_SERVER ones are sent by the client and handled on the
 * server, where handlers such as HeadmanQuestPacket.handle check the request again. Request and
 * reply are linked only by their handlers, as with ids 25 and 26.
 */
package com.example.examplemod.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Holds only static state; the private constructor keeps it from being instantiated.
 */
public final class PacketHandler {

    /**
     * Exchanged during the connection handshake. The client and server tests both accept only an
     * exactly equal string, so a client and a server built with different values cannot connect.
     * It needs to change whenever an id or a message's wire format changes.
     */
    private static final String PROTOCOL_VERSION = "26";

    /**
     * The arguments are the channel name, the version supplier, the test applied to the remote
     * server's version on a client, and the test applied to the remote client's version on the
     * server.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("pzc", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private PacketHandler() {}

    /**
     * Each id is the discriminator sent with a packet, so no two registrations may share one. Ids
     * need not be consecutive, and both sides map an id to the same class because both run this
     * same method.
     */
    public static void init() {
        // The direction argument makes the channel accept this message only when it travels from
        // server to client.
        CHANNEL.registerMessage(
                0,
                ScaleSyncPacket.class,
                ScaleSyncPacket::encode,
                ScaleSyncPacket::decode,
                ScaleSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        // The method references must have the shapes SimpleChannel expects: a static encode taking
        // the packet and a buffer, a decode that builds a new packet from a buffer, and a handle
        // taking the packet and a context supplier.
        CHANNEL.registerMessage(
                1,
                ProgressionSyncPacket.class,
                ProgressionSyncPacket::encode,
                ProgressionSyncPacket::decode,
                ProgressionSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        // From here on, server-bound handlers get the sending player from the context, as
        // HeadmanQuestPacket.handle does with getSender.
        CHANNEL.registerMessage(
                2,
                DashRequestPacket.class,
                DashRequestPacket::encode,
                DashRequestPacket::decode,
                DashRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        // Handle methods are called on the network thread. The shown handlers make their world
        // changes through enqueueWork so that they run on the server thread.
        CHANNEL.registerMessage(
                3,
                DoubleJumpRequestPacket.class,
                DoubleJumpRequestPacket::encode,
                DoubleJumpRequestPacket::decode,
                DoubleJumpRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                4,
                AccuracyDoubleShotTogglePacket.class,
                AccuracyDoubleShotTogglePacket::encode,
                AccuracyDoubleShotTogglePacket::decode,
                AccuracyDoubleShotTogglePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                5,
                VitalityShoutRequestPacket.class,
                VitalityShoutRequestPacket::encode,
                VitalityShoutRequestPacket::decode,
                VitalityShoutRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        // A new message needs an id not used anywhere in this method, and it has to be registered
        // here before either side sends it.
        CHANNEL.registerMessage(
                6,
                AnimalHusbandryWhistleRequestPacket.class,
                AnimalHusbandryWhistleRequestPacket::encode,
                AnimalHusbandryWhistleRequestPacket::decode,
                AnimalHusbandryWhistleRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                7,
                ThreatSyncPacket.class,
                ThreatSyncPacket::encode,
                ThreatSyncPacket::decode,
                ThreatSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        // Registered server-bound, so this id is accepted only when it arrives from a client.
        CHANNEL.registerMessage(
                8,
                ThreatDataRequestPacket.class,
                ThreatDataRequestPacket::encode,
                ThreatDataRequestPacket::decode,
                ThreatDataRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                9,
                MiningLanternTogglePacket.class,
                MiningLanternTogglePacket::encode,
                MiningLanternTogglePacket::decode,
                MiningLanternTogglePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        // The one-statement form registers exactly like the expanded calls above; only the layout
        // differs.
        CHANNEL.registerMessage(10, VeinMinerStatePacket.class,
                VeinMinerStatePacket::encode, VeinMinerStatePacket::decode, VeinMinerStatePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(11, MinerMagnetTogglePacket.class,
                MinerMagnetTogglePacket::encode, MinerMagnetTogglePacket::decode, MinerMagnetTogglePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(12, OreScannerRequestPacket.class,
                OreScannerRequestPacket::encode, OreScannerRequestPacket::decode, OreScannerRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Both sync messages below are client-bound, so the channel accepts them only from the
        // server.
        CHANNEL.registerMessage(13, EnderZombieSyncPacket.class,
                EnderZombieSyncPacket::encode, EnderZombieSyncPacket::decode, EnderZombieSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(14, ZombieWardenSyncPacket.class,
                ZombieWardenSyncPacket::encode, ZombieWardenSyncPacket::decode, ZombieWardenSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(19, GuardianSyncPacket.class,
                GuardianSyncPacket::encode, GuardianSyncPacket::decode, GuardianSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Any unused integer works as an id; what matters is that no two registrations share one.
        CHANNEL.registerMessage(21, LichSyncPacket.class,
                LichSyncPacket::encode, LichSyncPacket::decode, LichSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // ── Pūķa draudu pakete (klients → serveris) ─────────
        CHANNEL.registerMessage(23, DragonThreatPacket.class,
                DragonThreatPacket::encode, DragonThreatPacket::decode, DragonThreatPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Zombija fantoma sinhronizācija ───────────────────────────
        CHANNEL.registerMessage(24, ZombiePhantomSyncPacket.class,
                ZombiePhantomSyncPacket::encode, ZombiePhantomSyncPacket::decode, ZombiePhantomSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Carries no data; its handler calls sendStats, which replies with SyncVillageStatsPacket
        // on id 26.
        CHANNEL.registerMessage(25, RequestVillageStatsPacket.class,
                RequestVillageStatsPacket::encode, RequestVillageStatsPacket::decode, RequestVillageStatsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Sent by RequestVillageStatsPacket.sendStats to the requesting player through
        // PacketDistributor.PLAYER.
        CHANNEL.registerMessage(26, SyncVillageStatsPacket.class,
                SyncVillageStatsPacket::encode, SyncVillageStatsPacket::decode, SyncVillageStatsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // TrainGuardPacket, BlacksmithCraftPacket and StartBuildingPacket are all server-bound and
        // may arrive only from a client.
        CHANNEL.registerMessage(27, TrainGuardPacket.class,
                TrainGuardPacket::encode, TrainGuardPacket::decode, TrainGuardPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(28, BlacksmithCraftPacket.class,
                BlacksmithCraftPacket::encode, BlacksmithCraftPacket::decode, BlacksmithCraftPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(29, StartBuildingPacket.class,
                StartBuildingPacket::encode, StartBuildingPacket::decode, StartBuildingPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Asinsmēness sinhronizācija ────────────────────────────────
        CHANNEL.registerMessage(30, BloodMoonSyncPacket.class,
                BloodMoonSyncPacket::encode, BloodMoonSyncPacket::decode, BloodMoonSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // ── Vecākā uzdevums ────────────────────────────────────
        CHANNEL.registerMessage(31, HeadmanQuestPacket.class,
                HeadmanQuestPacket::encode, HeadmanQuestPacket::decode, HeadmanQuestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Zīmju materiāli: pieprasījums un atbilde ────────────────────────────────
        CHANNEL.registerMessage(32, SignMaterialsRequestPacket.class,
                SignMaterialsRequestPacket::encode, SignMaterialsRequestPacket::decode, SignMaterialsRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Client-bound, so id 33 is accepted only when sent by the server.
        CHANNEL.registerMessage(33, SignMaterialsPacket.class,
                SignMaterialsPacket::encode, SignMaterialsPacket::decode, SignMaterialsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // ── Ciemata zonas pārslēgšana ──
        CHANNEL.registerMessage(34, VillageZoneTogglePacket.class,
                VillageZoneTogglePacket::encode, VillageZoneTogglePacket::decode, VillageZoneTogglePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Asinsmēness tests.
        CHANNEL.registerMessage(35, BloodMoonTestPacket.class,
                BloodMoonTestPacket::encode, BloodMoonTestPacket::decode, BloodMoonTestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Ciemata slota dzēšana.
        CHANNEL.registerMessage(36, DeleteVillageSlotPacket.class,
                DeleteVillageSlotPacket::encode, DeleteVillageSlotPacket::decode, DeleteVillageSlotPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Teleportācijas uz ciematu pieprasījums.
        CHANNEL.registerMessage(37, RequestVillageTeleportPacket.class,
                RequestVillageTeleportPacket::encode, RequestVillageTeleportPacket::decode, RequestVillageTeleportPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Ciemata vārds klientam.
        CHANNEL.registerMessage(38, VillageNamePacket.class,
                VillageNamePacket::encode, VillageNamePacket::decode, VillageNamePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
