package com.example.examplemod.network;

import com.example.examplemod.progression.SkillAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server (the X key): turns on or off pulling item entities within 8 blocks to the sender
 * each tick (SkillAbilityHandler).
 */
public class MinerMagnetTogglePacket {

    public static void encode(MinerMagnetTogglePacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static MinerMagnetTogglePacket decode(FriendlyByteBuf buf) {
        return new MinerMagnetTogglePacket();
    }

    public static void handle(MinerMagnetTogglePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            SkillAbilityHandler.toggle(sender, SkillAbilityHandler.MAGNET);
        });
        ctx.get().setPacketHandled(true);
    }
}
