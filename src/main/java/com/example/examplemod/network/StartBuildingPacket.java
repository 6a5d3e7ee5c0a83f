/*
 * Carries one int kind value, which is written and read as a fixed four-byte int. handle queues
 * its task and marks the packet handled.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class StartBuildingPacket {

    private final int kind;

    public StartBuildingPacket(int kind) {
        this.kind = kind;
    }

    public static void encode(StartBuildingPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.kind);
    }

    public static StartBuildingPacket decode(FriendlyByteBuf buf) {
        return new StartBuildingPacket(buf.readInt());
    }

    public static void handle(StartBuildingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> { });
        ctx.get().setPacketHandled(true);
    }
}
