/*
 * Carries no data, so decode just builds a fresh packet. On the server thread, handle passes the
 * sender to VillageZoneCommand.toggle, which keeps the on or off state. A request with no sending
 * player does nothing.
 */
package com.example.examplemod.network;

import com.example.examplemod.village.VillageZoneCommand;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server (the J key): turns the sender's village-zone display on or off.
 */
public class VillageZoneTogglePacket {

    public static void encode(VillageZoneTogglePacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static VillageZoneTogglePacket decode(FriendlyByteBuf buf) {
        return new VillageZoneTogglePacket();
    }

    public static void handle(VillageZoneTogglePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            VillageZoneCommand.toggle(sender);
        });
        ctx.get().setPacketHandled(true);
    }
}
