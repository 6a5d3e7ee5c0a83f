/*
 * Runs on the server thread and applies a per-player cooldown kept as a game-time tick stamp in
 * the sender's persistent data. It then gives every living Enemy mob within the configured radius
 * a strong slowness for the configured seconds. The stamp is written before the search, so a shout
 * that reaches no mobs still starts the cooldown.
 */
package com.example.examplemod.network;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.progression.SkillAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server (the G key): monsters within difficulty.vitalityShoutRadius are stunned for
 * vitalityShoutStunSeconds, at most once per vitalityShoutCooldownSeconds.
 */
public class VitalityShoutRequestPacket {

    /** Slowness VII: seven times 15% less speed leaves a stunned mob none. */
    private static final int STUN_AMPLIFIER = 6;

    public static void encode(VitalityShoutRequestPacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static VitalityShoutRequestPacket decode(FriendlyByteBuf buf) {
        return new VitalityShoutRequestPacket();
    }

    public static void handle(VitalityShoutRequestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            if (!(sender.m_9236_() instanceof ServerLevel level)) return;

            CompoundTag data = sender.getPersistentData();
            // Game time counts ticks, and config seconds are turned into ticks by multiplying by
            // 20 here and below.
            long now = level.m_46467_();
            // With no stored stamp there is no cooldown. Example: a 30-second cooldown is 600
            // ticks, so after a shout at tick 1000 the next one is refused until tick 1600.
            if (data.m_128441_(SkillAbilityHandler.SHOUT_LAST)
                    && now - data.m_128454_(SkillAbilityHandler.SHOUT_LAST) < PZCConfig.vitalityShoutCooldownSeconds * 20L) {
                return;
            }
            data.m_128356_(SkillAbilityHandler.SHOUT_LAST, now);

            double radius = PZCConfig.vitalityShoutRadius;
            // The grown box only gathers candidates, and the squared-distance test then keeps
            // those inside the sphere of the radius.
            for (Mob mob : level.m_6443_(Mob.class, sender.m_20191_().m_82400_(radius),
                    m -> m instanceof Enemy && m.m_6084_() && m.m_20280_(sender) <= radius * radius)) {
                // The duration is the stun seconds times 20 ticks, so 3 seconds gives 60 ticks.
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_,
                        PZCConfig.vitalityShoutStunSeconds * 20, STUN_AMPLIFIER, false, true));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
