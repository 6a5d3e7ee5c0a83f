/*
 * Sends one array of entity ids to the client, read back by decode exactly as encode wrote it.
 * Once handled, the ids are added to ClientVariantData under "zombie_phantom".
 */
package com.example.examplemod.network;

import com.example.examplemod.client.ClientVariantData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: entity ids of zombie phantoms, kept by the client for the renderers.
 */
public class ZombiePhantomSyncPacket {

    private final int[] ids;

    public ZombiePhantomSyncPacket(int[] ids) { this.ids = ids; }

    public static void encode(ZombiePhantomSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130089_(pkt.ids);
    }

    public static ZombiePhantomSyncPacket decode(FriendlyByteBuf buf) {
        return new ZombiePhantomSyncPacket(buf.m_130100_());
    }

    public static void handle(ZombiePhantomSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientVariantData.add("zombie_phantom", pkt.ids));
        ctx.get().setPacketHandled(true);
    }
}
