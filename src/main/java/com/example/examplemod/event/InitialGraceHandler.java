/*
 * Runs a one-time starting grace period measured in overworld game ticks and kept in
 * InitialGraceData. Server start loads that data and decides whether a grace period already under
 * way should resume. A player login while it has not yet begun starts it from the configured
 * seconds. Each server tick then checks the stored end tick and, once it is reached, ends the
 * period and tells every online player. The static fields are shared with isGraceActive and
 * getInfectionStartGameTime; they are null or false until the server has started and are reset
 * when it stops.
 */
package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

public class InitialGraceHandler {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static InitialGraceData data;
    private static MinecraftServer server;
    private static boolean active = false;

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        server = event.getServer();
        ServerLevel overworld = server.m_129783_();
        data = InitialGraceData.get(overworld);

        // The period resumes after a restart only if it is not completed, has started, and its
        // saved end tick is still ahead of the current overworld time.
        active = !data.isCompleted() && data.hasStarted()
                && overworld.m_46467_() < data.getGraceEndGameTime();

        LOGGER.info("[PZC] Стартовый гандикап: завершён={}, продолжаем={}",
                data.isCompleted(), active);
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        server = null;
        data = null;
        active = false;
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Logins that arrive before onServerStarted or after onServerStopped are ignored.
        if (data == null || server == null) return;
        if (data.isCompleted()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (!data.hasStarted()) {
            int graceSeconds = PZCConfig.initialGraceSeconds;
            // A zero or negative configured duration marks the grace as completed at once, so
            // every later login returns early and no period ever starts.
            if (graceSeconds <= 0) {
                data.setCompleted(true);
                return;
            }

            long currentTime = server.m_129783_().m_46467_();
            // Seconds become ticks at 20 per second in long arithmetic; for example, 600 seconds
            // starting at tick 1000 gives an end tick of 13000.
            long endTime = currentTime + graceSeconds * 20L;
            data.start(endTime);
            active = true;

            player.m_213846_(Component.m_237110_("pzc.grace.start", graceSeconds));
            LOGGER.info("[PZC] Стартовый гандикап выдан: {} сек", graceSeconds);
        } else if (active) {
            // Remaining ticks are clamped at zero and then divided down to whole seconds, so 1999
            // ticks left shows as 99.
            long remaining = Math.max(0L, data.getGraceEndGameTime() - server.m_129783_().m_46467_());
            player.m_213846_(Component.m_237110_("pzc.grace.remaining", remaining / 20L));
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!active || data == null || server == null) return;

        long currentTime = server.m_129783_().m_46467_();
        if (currentTime < data.getGraceEndGameTime()) return;

        // Clearing active first makes the end message go out once, because later ticks stop at the
        // active check.
        active = false;
        data.setCompleted(true);

        Component message = Component.m_237115_("pzc.grace.end");
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(message);
        }
        LOGGER.info("[PZC] Стартовый гандикап завершён — заражённые начинают появляться");
    }

    /** {@code true}, пока действует стартовый гандикап. */
    public static boolean isGraceActive() {
        return active;
    }

    /**
     * Абсолютный game-tick старта инфекции (= конец стартового гандикапа).
     * 0 — гандикап ещё не начинался.
     */
    public static long getInfectionStartGameTime() {
        // This also returns 0 while no data is loaded, that is, outside a running server.
        return (data != null && data.hasStarted()) ? data.getGraceEndGameTime() : 0L;
    }
}
