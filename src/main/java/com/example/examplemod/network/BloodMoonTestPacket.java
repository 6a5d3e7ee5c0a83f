package com.example.examplemod.network;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.lich.LichData;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: test toggle for the Lich's "ever won" flag in the sender's
 * dimension. Replies with the current day and the Blood Moon interval (or -1).
 */
public class BloodMoonTestPacket {

    public static void encode(BloodMoonTestPacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static BloodMoonTestPacket decode(FriendlyByteBuf buf) {
        return new BloodMoonTestPacket();
    }

    public static void handle(BloodMoonTestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // Only an operator may flip the flag, as with the game's own cheat commands.
            if (sender == null || !sender.m_20310_(2)) return;
            if (!(sender.m_9236_() instanceof ServerLevel level)) return;

            LichData lichData = LichData.get(level);
            boolean next = !lichData.hasEverWon();

            long dayTime = level.m_46468_();
            long curDay = dayTime / 24000L;
            int interval = PZCConfig.bloodMoonIntervalDays;

            long shownInterval;
            if (next) {
                lichData.recordWin(curDay);
                shownInterval = interval;
            } else {
                lichData.setEverWon(false);
                shownInterval = -1;
            }

            sender.m_213846_(Component.m_237110_(
                    next ? "message.pzc.bloodmoon.lich_on" : "message.pzc.bloodmoon.lich_off",
                    new Object[]{curDay, shownInterval}).m_130940_(next ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        });
        ctx.get().setPacketHandled(true);
    }
}
