package com.example.examplemod.event;

import com.example.examplemod.raider.RaiderManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Raider structures keep their blocks until won, against survival players; a player's patrol
 * timer starts over when they log out.
 */
public class RaiderProtectionHandler {

    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player == null || player.m_7500_() || player.m_5833_()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // protectOnBreak also stores a structure it finds here for the first time.
        if (RaiderManager.protectOnBreak(level, event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        RaiderManager.clearPatrolCooldown(event.getEntity().m_20148_());
    }
}
