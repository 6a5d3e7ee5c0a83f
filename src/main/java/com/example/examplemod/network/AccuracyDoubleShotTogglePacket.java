package com.example.examplemod.network;

import com.example.examplemod.progression.SkillAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server (the T key): turns double shot on or off; while on, SkillAbilityHandler follows
 * each arrow the sender shoots from a bow with a second one.
 */
public class AccuracyDoubleShotTogglePacket {

    public static void encode(AccuracyDoubleShotTogglePacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static AccuracyDoubleShotTogglePacket decode(FriendlyByteBuf buf) {
        return new AccuracyDoubleShotTogglePacket();
    }

    public static void handle(AccuracyDoubleShotTogglePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            boolean on = SkillAbilityHandler.toggle(sender, SkillAbilityHandler.DOUBLE_SHOT);
            sender.m_5661_(Component.m_237115_(on ? "message.pzc.double_shot.on" : "message.pzc.double_shot.off")
                    .m_130940_(on ? ChatFormatting.GREEN : ChatFormatting.YELLOW), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
