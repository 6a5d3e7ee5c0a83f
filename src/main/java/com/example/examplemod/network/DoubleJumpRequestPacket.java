package com.example.examplemod.network;

import com.example.examplemod.progression.SkillAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server (the jump key pressed again in the air): one upward push per time in the air;
 * SkillAbilityHandler clears the mark on landing.
 */
public class DoubleJumpRequestPacket {

    /** Upward speed of the second jump, that of a normal jump. */
    private static final double JUMP_SPEED = 0.42;

    public static void encode(DoubleJumpRequestPacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static DoubleJumpRequestPacket decode(FriendlyByteBuf buf) {
        return new DoubleJumpRequestPacket();
    }

    public static void handle(DoubleJumpRequestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            CompoundTag data = sender.getPersistentData();
            if (sender.m_20096_() || data.m_128471_(SkillAbilityHandler.DOUBLE_JUMPED)) return;
            data.m_128379_(SkillAbilityHandler.DOUBLE_JUMPED, true);

            Vec3 motion = sender.m_20184_();
            sender.m_20334_(motion.f_82479_, JUMP_SPEED, motion.f_82481_);
            sender.m_183634_();
            sender.f_19864_ = true;
        });
        ctx.get().setPacketHandled(true);
    }
}
