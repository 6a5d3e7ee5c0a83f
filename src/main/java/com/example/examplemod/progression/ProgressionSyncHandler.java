/*
 * Sends each server player their skill points and Voevoda flag, skipping the packet when nothing
 * has changed since the last send. sync builds an array indexed by SkillType ordinal and compares
 * it and the flag with the per-player values held in two static maps keyed by UUID. It sends and
 * records only when something differs or when the call is forced. Login, respawn and dimension
 * change force a send, while the end-phase player tick checks without forcing. Logout and server
 * stop drop the remembered values, so the next send for that player always goes out.
 */
package com.example.examplemod.progression;

import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.ProgressionSyncPacket;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Следит за изменением capability и отправляет клиенту только новые значения.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ProgressionSyncHandler {
    /**
     * Последние отправленные очки. Запись удаляется при выходе игрока,
     * а вход всё равно отправляет полную синхронизацию.
     */
    private static final Map<UUID, int[]> LAST_SENT = new HashMap<>();
    /**
     * Last Voevoda flag sent per player, kept alongside LAST_SENT; a missing entry reads as false.
     */
    private static final Map<UUID, Boolean> LAST_VOEVODA = new HashMap<>();

    private ProgressionSyncHandler() {
    }

    /**
     * force bypasses the comparison. If the capability does not resolve, nothing is sent or
     * recorded.
     */
    private static void sync(ServerPlayer player, boolean force) {
        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
            .resolve()
            .orElse(null);
        if (data == null) {
            return;
        }

        SkillType[] skills = SkillType.values();
        // A new array is built on every call, so the array stored in LAST_SENT is never changed
        // afterwards.
        int[] snapshot = new int[skills.length];
        for (SkillType skill : skills) {
            snapshot[skill.ordinal()] = data.getPoints(skill);
        }

        int[] previous = LAST_SENT.get(player.m_20148_());
        boolean previousVoevoda = LAST_VOEVODA.getOrDefault(player.m_20148_(), false);
        // Arrays.equals returns false when previous is null, so a player with no entry always gets
        // a packet. Example: previous {100, 0} and snapshot {100, 0} with the same flag are
        // skipped, while snapshot {2100, 0} is sent.
        if (!force && Arrays.equals(previous, snapshot) && previousVoevoda == data.isVoevoda()) {
            return;
        }

        PacketHandler.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new ProgressionSyncPacket(snapshot, data.isVoevoda())
        );
        // Values are recorded only after a send, so a skipped check leaves the last-sent values in
        // place.
        LAST_SENT.put(player.m_20148_(), snapshot);
        LAST_VOEVODA.put(player.m_20148_(), data.isVoevoda());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, true);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, true);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, true);
        }
    }

    /**
     * Реагирует на изменение очков, не отправляя пакет каждый тик.
     * Пакет пропускается, если данные совпали с последними отправленными.
     *
     * @param event тик игрока
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Проверяем capability раз в 5 тиков.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        // For example, f_19797_ values 10 and 15 go on to sync, and values 11 to 14 return here.
        if (player.f_19797_ % 5 != 0) {
            return;
        }

        sync(player, false);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            LAST_SENT.remove(player.m_20148_());
            LAST_VOEVODA.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The maps are static and outlive a single server run. Clearing them stops values from a
        // stopped server from suppressing packets in the next one.
        LAST_SENT.clear();
        LAST_VOEVODA.clear();
    }
}
