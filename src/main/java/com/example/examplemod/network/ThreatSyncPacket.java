/*
 * Carries a float threat and two stage numbers from server to client. Each stage is written as one
 * byte and read back unsigned, so stages must stay within 0 to 255. The handler hands off to a
 * nested class run only on the physical client, which prints one red chat line with the threat
 * rounded to a whole number and both stages.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client answer to ThreatDataRequestPacket: the player's personal threat and stage and
 * the stage of the place where it stands. The client shows them as a chat line.
 */
public class ThreatSyncPacket {

    private final float threat;
    private final int stage;
    private final int localStage;

    public ThreatSyncPacket(float threat, int stage, int localStage) {
        this.threat = threat;
        this.stage = stage;
        this.localStage = localStage;
    }

    public static void encode(ThreatSyncPacket pkt, FriendlyByteBuf buf) {
        buf.writeFloat(pkt.threat);
        buf.writeByte(pkt.stage);
        buf.writeByte(pkt.localStage);
    }

    public static ThreatSyncPacket decode(FriendlyByteBuf buf) {
        return new ThreatSyncPacket(buf.readFloat(), buf.readUnsignedByte(), buf.readUnsignedByte());
    }

    public static void handle(ThreatSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.show(pkt)));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Keeping the client-only Minecraft reference in its own class means it is loaded only when
     * DistExecutor runs it on the client side.
     */
    private static class ClientHandler {
        private static void show(ThreatSyncPacket pkt) {
            // With no local player, for example before joining a world, the line is simply
            // dropped.
            if (Minecraft.m_91087_().f_91074_ == null) return;
            Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237110_("message.pzc.threat.info",
                    new Object[]{Math.round(pkt.threat), pkt.stage, pkt.localStage})
                    .m_130940_(ChatFormatting.RED), false);
        }
    }
}
