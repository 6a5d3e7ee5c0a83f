/*
 * Sends one entity id and one float render scale from server to client. On the client's work queue
 * the pair is handed to ClientVariantData.setScale.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.ClientVariantData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: the render scale of a group leader (difficulty.leaderScalePerMember per member).
 */
public class ScaleSyncPacket {

    private final int entityId;
    private final float scale;

    public ScaleSyncPacket(int entityId, float scale) {
        this.entityId = entityId;
        this.scale = scale;
    }

    public static void encode(ScaleSyncPacket pkt, FriendlyByteBuf buf) {
        // The id is written before the float, and decode reads them in that same order into the
        // constructor's arguments. Changing one side alone would shift every read.
        buf.m_130130_(pkt.entityId);
        buf.writeFloat(pkt.scale);
    }

    public static ScaleSyncPacket decode(FriendlyByteBuf buf) {
        return new ScaleSyncPacket(buf.m_130242_(), buf.readFloat());
    }

    public static void handle(ScaleSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientVariantData.setScale(pkt.entityId, pkt.scale));
        ctx.get().setPacketHandled(true);
    }
}
