/*
 * Handles a request that carries no data by finding the sender's living tamed animals around it on
 * the server thread. Each one's navigation is told to move toward the sender at speed 1.0. Nothing
 * is sent back, and a request without a sending player or outside a ServerLevel does nothing.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server (the V key): the sender's tamed animals within 64 blocks walk to it.
 */
public class AnimalHusbandryWhistleRequestPacket {

    /**
     * Grows the search box and, squared to 4096, is the distance limit. A pet in a corner of the
     * cube, about 110 blocks away, is left out.
     */
    private static final double RADIUS = 64.0;

    public static void encode(AnimalHusbandryWhistleRequestPacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static AnimalHusbandryWhistleRequestPacket decode(FriendlyByteBuf buf) {
        return new AnimalHusbandryWhistleRequestPacket();
    }

    public static void handle(AnimalHusbandryWhistleRequestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            if (!(sender.m_9236_() instanceof ServerLevel level)) return;

            for (TamableAnimal pet : level.m_6443_(TamableAnimal.class, sender.m_20191_().m_82400_(RADIUS),
                    p -> p.m_21830_(sender) && p.m_6084_() && p.m_20280_(sender) <= RADIUS * RADIUS)) {
                pet.m_21573_().m_5624_(sender, 1.0);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
