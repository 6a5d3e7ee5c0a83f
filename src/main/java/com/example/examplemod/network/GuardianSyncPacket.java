/*
 * Moves one array of entity ids from server to client, and encode and decode handle the same
 * single array. When handled, the ids are added to ClientVariantData under "zombie_guardian", the
 * name VariantSyncHandler maps to this packet.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.ClientVariantData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: entity ids of zombie guardians, kept by the client for the renderers.
 */
public class GuardianSyncPacket {

    private final int[] ids;

    public GuardianSyncPacket(int[] ids) { this.ids = ids; }

    public static void encode(GuardianSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130089_(pkt.ids);
    }

    public static GuardianSyncPacket decode(FriendlyByteBuf buf) {
        return new GuardianSyncPacket(buf.m_130100_());
    }

    public static void handle(GuardianSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientVariantData.add("zombie_guardian", pkt.ids));
        ctx.get().setPacketHandled(true);
    }
}
