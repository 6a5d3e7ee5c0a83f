/*
 * Moves an array of entity ids to the client, and decode mirrors encode. On the client's work
 * queue the ids are added to ClientVariantData under "zombie_warden", the name VariantSyncHandler
 * maps to this packet.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.ClientVariantData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: entity ids of zombie wardens, kept by the client for the renderers.
 */
public class ZombieWardenSyncPacket {

    private final int[] ids;

    public ZombieWardenSyncPacket(int[] ids) { this.ids = ids; }

    public static void encode(ZombieWardenSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130089_(pkt.ids);
    }

    public static ZombieWardenSyncPacket decode(FriendlyByteBuf buf) {
        return new ZombieWardenSyncPacket(buf.m_130100_());
    }

    public static void handle(ZombieWardenSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientVariantData.add("zombie_warden", pkt.ids));
        ctx.get().setPacketHandled(true);
    }
}
