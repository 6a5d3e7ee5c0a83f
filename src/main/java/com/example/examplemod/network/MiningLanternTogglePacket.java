package com.example.examplemod.network;

import com.example.examplemod.progression.SkillAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server (the C key): turns the light that follows the sender on or off; the light is
 * kept at its head by SkillAbilityHandler.
 */
public class MiningLanternTogglePacket {

    public static void encode(MiningLanternTogglePacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static MiningLanternTogglePacket decode(FriendlyByteBuf buf) {
        return new MiningLanternTogglePacket();
    }

    public static void handle(MiningLanternTogglePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            boolean on = SkillAbilityHandler.toggle(sender, SkillAbilityHandler.LANTERN);
            SkillAbilityHandler.updateLantern(sender, on);
        });
        ctx.get().setPacketHandled(true);
    }
}
