package com.example.examplemod.network;

import com.example.examplemod.progression.SkillAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: Left Alt went down (true) or up (false). While it is held, SkillAbilityHandler
 * breaks the rest of an ore vein with the ore the sender breaks.
 */
public class VeinMinerStatePacket {

    private final boolean active;

    public VeinMinerStatePacket(boolean active) { this.active = active; }

    public static void encode(VeinMinerStatePacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.active);
    }

    public static VeinMinerStatePacket decode(FriendlyByteBuf buf) {
        return new VeinMinerStatePacket(buf.readBoolean());
    }

    public static void handle(VeinMinerStatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            sender.getPersistentData().m_128379_(SkillAbilityHandler.VEIN_MINER, pkt.active);
        });
        ctx.get().setPacketHandled(true);
    }
}
