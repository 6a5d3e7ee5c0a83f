/*
 * Answers a client request for village statistics with one SyncVillageStatsPacket holding an entry
 * for each relevant village. sendStats builds a fresh snapshot for the village the player stands
 * in and stores it. It then adds stored snapshots, or entries without data, for the player's
 * voevoda villages and last visited village, skipping abandoned anchors and the fresh one. It also
 * tells the client which entry to show first.
 */
package com.example.examplemod.network;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;
import com.example.examplemod.village.VillageStatsCollector;
import com.example.examplemod.village.VillageStatsSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestVillageStatsPacket {

    /**
     * The request has no payload, so encode writes nothing and decode reads nothing.
     */
    public static void encode(RequestVillageStatsPacket packet, FriendlyByteBuf buf) {}

    public static RequestVillageStatsPacket decode(FriendlyByteBuf buf) {
        return new RequestVillageStatsPacket();
    }

    public static void handle(RequestVillageStatsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Also binds the ServerLevel that sendStats reads from.
            if (!(player.m_9236_() instanceof ServerLevel level)) return;

            sendStats(player, level);
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Sūta ciematu statistiku:
     *   • SVAIGA — ciematam, kurā spēlētājs pašlaik stāv.
     *   • SAGLABĀTĀ — vojevodas ciematiem un pēdējam apmeklētajam ciematam (vai bez datiem, ja momentuzņēmuma nav).
     * Pamestie ciemati tiek izlaisti.
     */
    public static void sendStats(ServerPlayer player, ServerLevel level) {
        VillageSavedData saved = VillageSavedData.get(level);
        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        // Dimension id string, in the form progression data uses for abandoned anchors.
        String dimension = level.m_46472_().m_135782_().toString();

        BlockPos anchor = VillageManager.getVillageAnchor(level, player.m_20183_());
        // The player counts as inside only with an anchor, inside a lamp zone, and not at an
        // anchor they abandoned; without progression data, the abandoned check is skipped.
        boolean inZoneHere = anchor != null
                && VillageLampData.isInsideVillageZone(level, player.m_20183_())
                && !(data != null && data.isAbandonedAnchor(dimension, anchor));

        List<SyncVillageStatsPacket.VillageData> villages = new ArrayList<>();
        String freshKey = null;

        if (inZoneHere) {
            String key = VillageSavedData.anchorKey(anchor);
            VillageStatsSnapshot snapshot = VillageStatsCollector.collect(level, player.m_20183_(), anchor, saved);
            // A null snapshot leaves freshKey null, so this village is then treated like any
            // stored one.
            if (snapshot != null) {
                // Storing the snapshot and the last-village key makes this the stored fallback for
                // later requests made outside the village.
                saved.saveSnapshot(key, snapshot.save());
                saved.setLastVillage(player.m_20148_(), key);
                villages.add(SyncVillageStatsPacket.VillageData.fresh(key, anchor, snapshot,
                        isInfected(level, anchor), saved.getNameIndex(key)));
                freshKey = key;
            }
        }

        // A set, so a village that is both a voevoda title and the last visit is listed once;
        // anchors keeps the first position seen for each key.
        Set<String> wanted = new HashSet<>();
        Map<String, BlockPos> anchors = new HashMap<>();
        if (data != null) {
            for (PlayerProgressionData.VillageKey vk : data.getVoevodaVillages()) {
                BlockPos pos = BlockPos.m_122022_(vk.posLong());
                // Voevoda entries are checked against their own dimension, while the last village
                // below is checked against the current one.
                if (data.isAbandonedAnchor(vk.dimension(), pos)) continue;
                String key = VillageSavedData.anchorKey(pos);
                wanted.add(key);
                anchors.putIfAbsent(key, pos);
            }
        }
        String lastKey = saved.getLastVillage(player.m_20148_());
        if (lastKey != null) {
            BlockPos lastPos = VillageSavedData.posOfKey(lastKey);
            if (data == null || !data.isAbandonedAnchor(dimension, lastPos)) {
                wanted.add(lastKey);
                anchors.putIfAbsent(lastKey, lastPos);
            }
        }

        // HashSet iteration order is unspecified, so the stored entries come in no fixed order.
        for (String key : wanted) {
            // Skips the village already sent fresh, so it is not listed twice.
            if (key.equals(freshKey)) continue;
            BlockPos pos = anchors.get(key);
            CompoundTag snap = saved.getSnapshot(key);
            if (snap != null) {
                villages.add(SyncVillageStatsPacket.VillageData.saved(key, pos,
                        VillageStatsSnapshot.load(snap), isInfected(level, pos), saved.getNameIndex(key)));
            } else {
                // A wanted village without a stored snapshot still gets an entry with its name
                // index and infection state.
                villages.add(SyncVillageStatsPacket.VillageData.noData(key, pos, isInfected(level, pos),
                        saved.getNameIndex(key)));
            }
        }

        // With no entries, the player gets only the outside message and no packet is sent.
        if (villages.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.pzc.village_stats.outside")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        // Vispirms tas ciemats, kurā stāvi; starp saglabātajiem – tas, kuru apmeklēji visnesen.
        int current = 0;
        // Index 0 is the fresh entry when there is one. Otherwise current points at the last
        // visited village, and stays 0 if that key was abandoned and so not listed.
        if (freshKey == null && lastKey != null) {
            for (int i = 0; i < villages.size(); i++) {
                if (villages.get(i).anchorKey.equals(lastKey)) { current = i; break; }
            }
        }
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncVillageStatsPacket(villages, current));
    }

    /** Vai ciemata ieraksts Asinsmēness datos ir atzīmēts kā inficēts. */
    private static boolean isInfected(ServerLevel level, BlockPos anchor) {
        // A village with no Blood Moon record counts as not infected.
        var record = BloodMoonVillageData.get(level).find(anchor);
        return record != null && record.isInfected();
    }
}
