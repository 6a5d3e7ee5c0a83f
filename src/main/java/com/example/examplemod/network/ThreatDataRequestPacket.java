/*
 * Answers a data-free request on the server thread. It reads the sender's personal threat and
 * stage from ThreatManager and the local stage within 96 blocks of the sender's position. The
 * three values go back in a ThreatSyncPacket sent only to that player, with the threat cast to
 * float.
 */
package com.example.examplemod.network;

import com.example.examplemod.threat.ThreatManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client → Server (the O key): the server answers with a ThreatSyncPacket to the sender alone.
 */
public class ThreatDataRequestPacket {

    /** The radius of the local stage, as for the blood-moon waves. */
    private static final double LOCAL_RADIUS = 96.0;

    public static void encode(ThreatDataRequestPacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static ThreatDataRequestPacket decode(FriendlyByteBuf buf) {
        return new ThreatDataRequestPacket();
    }

    public static void handle(ThreatDataRequestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // The level is needed only for the local-stage lookup, and a sender not in a
            // ServerLevel gets no reply.
            if (!(sender.m_9236_() instanceof ServerLevel level)) return;

            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender), new ThreatSyncPacket(
                    (float) ThreatManager.getPlayerThreat(sender),
                    ThreatManager.getPlayerStage(sender).getLevel(),
                    ThreatManager.getLocalStage(level, sender.m_20182_(), LOCAL_RADIUS).getLevel()));
        });
        ctx.get().setPacketHandled(true);
    }
}
