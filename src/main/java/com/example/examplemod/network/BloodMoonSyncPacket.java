/*
 * Carries a single Blood Moon flag from server to client, where it is stored in the client-side
 * holder.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.ClientBloodMoonData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: tells the client whether the Blood Moon is active.
 */
public class BloodMoonSyncPacket {

    private final boolean active;

    public BloodMoonSyncPacket(boolean active) { this.active = active; }

    public boolean isActive() { return active; }

    public static void encode(BloodMoonSyncPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.active);
    }

    public static BloodMoonSyncPacket decode(FriendlyByteBuf buf) {
        return new BloodMoonSyncPacket(buf.readBoolean());
    }

    public static void handle(BloodMoonSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Stored on the client main thread via enqueueWork, while the packet is marked handled
        // immediately.
        ctx.get().enqueueWork(() -> ClientBloodMoonData.set(pkt.isActive()));
        ctx.get().setPacketHandled(true);
    }
}
