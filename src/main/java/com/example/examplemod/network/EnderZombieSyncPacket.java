/*
 * Carries one array of entity ids from server to client, and decode reads back exactly what encode
 * wrote. On the client's work queue the ids are added to ClientVariantData under "ender_zombie",
 * the same name VariantSyncHandler uses when it picks this packet.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.ClientVariantData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: entity ids of ender zombies, kept by the client for the renderers.
 */
public class EnderZombieSyncPacket {

    private final int[] ids;

    public EnderZombieSyncPacket(int[] ids) { this.ids = ids; }

    public static void encode(EnderZombieSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130089_(pkt.ids);
    }

    public static EnderZombieSyncPacket decode(FriendlyByteBuf buf) {
        return new EnderZombieSyncPacket(buf.m_130100_());
    }

    public static void handle(EnderZombieSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientVariantData.add("ender_zombie", pkt.ids));
        ctx.get().setPacketHandled(true);
    }
}
