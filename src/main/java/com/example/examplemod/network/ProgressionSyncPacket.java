package com.example.examplemod.network;

import com.example.examplemod.progression.client.ClientProgressionData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: the player's skill points, indexed by SkillType ordinal, and the voevoda flag.
 */
public class ProgressionSyncPacket {

    private final int[] points;
    private final boolean voevoda;

    public ProgressionSyncPacket(int[] points, boolean voevoda) {
        this.points = points;
        this.voevoda = voevoda;
    }

    public static void encode(ProgressionSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130089_(pkt.points);
        buf.writeBoolean(pkt.voevoda);
    }

    public static ProgressionSyncPacket decode(FriendlyByteBuf buf) {
        return new ProgressionSyncPacket(buf.m_130100_(), buf.readBoolean());
    }

    public static void handle(ProgressionSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // accept drops an array of the wrong length.
        ctx.get().enqueueWork(() -> ClientProgressionData.accept(pkt.points, pkt.voevoda));
        ctx.get().setPacketHandled(true);
    }
}
