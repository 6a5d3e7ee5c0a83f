/*
 * Holds an array of entity ids that encode writes and decode reads back unchanged. On the client
 * work queue they are added to ClientVariantData as "lich", the name that VariantSyncHandler's
 * switch also sends through its default branch.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.ClientVariantData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: entity ids of liches, kept by the client for the renderers.
 */
public class LichSyncPacket {

    private final int[] ids;

    public LichSyncPacket(int[] ids) { this.ids = ids; }

    public static void encode(LichSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130089_(pkt.ids);
    }

    public static LichSyncPacket decode(FriendlyByteBuf buf) {
        return new LichSyncPacket(buf.m_130100_());
    }

    public static void handle(LichSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientVariantData.add("lich", pkt.ids));
        ctx.get().setPacketHandled(true);
    }
}
