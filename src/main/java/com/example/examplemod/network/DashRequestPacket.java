package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server (the R key): one push forward along the sender's horizontal look direction.
 */
public class DashRequestPacket {

    /** Blocks per tick added by one dash. */
    private static final double DASH_SPEED = 1.0;

    public static void encode(DashRequestPacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static DashRequestPacket decode(FriendlyByteBuf buf) {
        return new DashRequestPacket();
    }

    public static void handle(DashRequestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            Vec3 look = sender.m_20154_();
            // Looking straight up or down leaves no horizontal direction, and normalising gives zero.
            Vec3 push = new Vec3(look.f_82479_, 0.0, look.f_82481_).m_82541_().m_82490_(DASH_SPEED);
            sender.m_20256_(sender.m_20184_().m_82549_(push));
            // The server changed the motion, so it is sent to the client.
            sender.f_19864_ = true;
        });
        ctx.get().setPacketHandled(true);
    }
}
