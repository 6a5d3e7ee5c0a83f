/*
 * Shows a village-name title once each time a player enters a village's lamp zone. Every
 * CHECK_INTERVAL ticks the tick handler resolves each player's village key and compares it with
 * the last key stored for that player in INSIDE. It sends VillageNamePacket only when the key
 * differs, and leaving a zone or logging out clears the stored key, so the next entry shows the
 * title again.
 */
package com.example.examplemod.event;

import com.example.examplemod.network.VillageNamePacket;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageNames;
import com.example.examplemod.village.VillageSavedData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 检测玩家进入村庄灯范围，并向客户端发送显示村庄名称标题的自定义包。
 */
public class VillageNameTitleHandler {

    private static final int CHECK_INTERVAL = 10; // 每 10 tick 检测一次
    /**
     * Static map from player UUID to the last village key seen, shared by all instances and all
     * levels.
     */
    private static final Map<UUID, String> INSIDE = new HashMap<>();

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46467_() % CHECK_INTERVAL != 0) return;

        for (ServerPlayer player : level.m_6907_()) {
            update(level, player);
        }
    }

    private void update(ServerLevel level, ServerPlayer player) {
        // 仅当玩家位于任一村庄灯的范围内时取村庄锚点，否则为 null
        BlockPos anchor = VillageLampData.isInsideVillageZone(level, player.m_20183_())
                ? VillageManager.getVillageAnchor(level, player.m_20183_())
                : null;
        if (anchor == null) {
            INSIDE.remove(player.m_20148_());
            return;
        }
        String key = VillageSavedData.anchorKey(anchor);
        // Staying in the same village returns here, so the title is sent only on entry or on
        // moving directly from one village into another.
        if (key.equals(INSIDE.get(player.m_20148_()))) return; // 进入状态未变化
        // The key is recorded before the name check, so a village without a valid name index is
        // also remembered and not retried until the player leaves.
        INSIDE.put(player.m_20148_(), key);
        int nameIndex = VillageSavedData.get(level).getNameIndex(key);
        if (!VillageNames.isValid(nameIndex)) return;
        VillageNamePacket.show(player, nameIndex);
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the entry means a player who logs back in inside a village sees its title
        // again.
        INSIDE.remove(event.getEntity().m_20148_());
    }
}
