/*
 * On each request, flips a boolean test flag in the sender's persistent data. It then sends the
 * sender one chat line that names the new state, coloured dark red for on and grey for off. The
 * threat and stage in that line are read from ThreatManager after the flip, so they are the values
 * once the change is made. The threat is rounded to a whole number.
 */
package com.example.examplemod.network;

import com.example.examplemod.threat.ThreatManager;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: test toggle that holds the sender's personal threat at 100 (stage 4), or lets
 * it follow its computed value again. Tells the sender which.
 */
public class DragonThreatPacket {

    public static void encode(DragonThreatPacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static DragonThreatPacket decode(FriendlyByteBuf buf) {
        return new DragonThreatPacket();
    }

    public static void handle(DragonThreatPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            CompoundTag data = sender.getPersistentData();
            // A flag that was never stored reads as false, so the very first request turns the
            // test on.
            boolean next = !data.m_128471_(ThreatManager.TEST_THREAT_TAG);
            data.m_128379_(ThreatManager.TEST_THREAT_TAG, next);

            sender.m_213846_(Component.m_237110_(
                    next ? "message.pzc.threat.test_on" : "message.pzc.threat.test_off",
                    new Object[]{Math.round(ThreatManager.getPlayerThreat(sender)),
                            ThreatManager.getPlayerStage(sender).getLevel()})
                    .m_130940_(next ? ChatFormatting.DARK_RED : ChatFormatting.GRAY));
        });
        ctx.get().setPacketHandled(true);
    }
}
