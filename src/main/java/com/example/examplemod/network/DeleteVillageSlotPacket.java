/*
 * Deletes one remembered village entry for the sender, but only after confirming that the village
 * record at the key's position is infected. It removes the matching voevoda territory from the
 * player's progression, clears the last-village pointer if it names this key and drops the saved
 * snapshot. It then sends fresh stats back so the client sees the change.
 */
package com.example.examplemod.network;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.village.VillageSavedData;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: delete the player's saved slot for the village identified by
 * {@link #anchorKey}. Only infected villages may be deleted this way.
 */
public class DeleteVillageSlotPacket {

    private final String anchorKey;

    public DeleteVillageSlotPacket(String anchorKey) {
        this.anchorKey = anchorKey;
    }

    public static void encode(DeleteVillageSlotPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.anchorKey);
    }

    public static DeleteVillageSlotPacket decode(FriendlyByteBuf buf) {
        // Reads the key with a limit of 256 characters.
        return new DeleteVillageSlotPacket(buf.m_130136_(256));
    }

    public static void handle(DeleteVillageSlotPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!(player.m_9236_() instanceof ServerLevel level)) return;

            // The key is converted to a block position; the record lookup at that position gates
            // everything, so a missing or uninfected record leaves all data unchanged.
            BlockPos center = VillageSavedData.posOfKey(pkt.anchorKey);
            BloodMoonVillageData.VillageRecord record = BloodMoonVillageData.get(level).find(center);
            if (record == null || !record.isInfected()) return;

            // Drop the matching territory entry from persistent progression.
            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                    .resolve().orElse(null);
            // Without the capability the progression step is skipped, but the saved slot and
            // snapshot are still cleared.
            if (data != null) {
                // Matches by packed position, so every territory entry with this center is
                // removed.
                data.getVoevodaVillages().removeIf(k -> k.posLong() == center.m_121878_());
            }
            // Forget the remember-last slot if it pointed here.
            VillageSavedData saved = VillageSavedData.get(level);
            if (pkt.anchorKey.equals(saved.getLastVillage(player.m_20148_()))) {
                saved.clearLastVillage(player.m_20148_());
            }
            saved.removeSnapshot(pkt.anchorKey);

            // Sends updated stats so the client's list reflects the deletion.
            RequestVillageStatsPacket.sendStats(player, level);
        });
        ctx.get().setPacketHandled(true);
    }
}
