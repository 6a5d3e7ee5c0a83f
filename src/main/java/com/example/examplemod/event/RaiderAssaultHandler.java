/*
 * Passes server events on to RaiderManager. Every 20 of its own ticks, each server player in the
 * overworld is handed to RaiderManager.tickPlayer. When a mob that carries the
 * pzc_raider_structure persistent tag dies, that tag is reported to RaiderManager.onRaiderDeath.
 * The Bad Omen effect is denied outright.
 */
package com.example.examplemod.event;

import com.example.examplemod.raider.RaiderManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RaiderAssaultHandler {

    private static final int CHECK_INTERVAL_TICKS = 20;

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // This uses each player's own tick counter, so players are checked on different server
        // ticks; a count of 40 passes, while 41 does not.
        if (player.f_19797_ % CHECK_INTERVAL_TICKS != 0) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        // Only the overworld dimension is handled.
        if (level.m_46472_() != Level.f_46428_) return;

        RaiderManager.tickPlayer(level, player);
    }

    @SubscribeEvent
    public void onRaiderDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        String tag = mob.getPersistentData().m_128461_("pzc_raider_structure");
        // CompoundTag.getString returns an empty string when the key is missing, so untagged mobs
        // stop here.
        if (tag.isEmpty()) return;
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;

        RaiderManager.onRaiderDeath(level, tag, mob);
    }

    /** Отменяет наложение эффекта Bad Omen. */
    @SubscribeEvent
    public void onBadOmen(MobEffectEvent.Applicable event) {
        // A null effect instance is skipped before its effect type is read.
        if (event.getEffectInstance() != null
                && event.getEffectInstance().m_19544_() == MobEffects.f_19594_) {
            // Applicable is not cancelable; a DENY result blocks the effect for every entity, not only
            // players.
            event.setResult(Event.Result.DENY);
        }
    }
}
