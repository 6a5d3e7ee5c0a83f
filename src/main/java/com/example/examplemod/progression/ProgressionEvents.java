/*
 * Attaches the progression capability to each player entity and, when a player is cloned on the
 * server, copies the old player's skill data into the new one. attachCapabilities creates one
 * PlayerProgressionProvider per player and ties its invalidation to the entity's capabilities.
 * onPlayerClone revives the old player's capabilities, resolves both data objects, calls copyFrom
 * and then invalidates the old capabilities again, whatever the outcome. If either side cannot be
 * resolved, the failure is logged and the new player's data is left as it is.
 */
package com.example.examplemod.progression;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Прикрепляет capability прокачки к игроку и переносит её при клонировании игрока.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ProgressionEvents {
    /**
     * Logs each transfer result, naming the player through m_36316_().getName().
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Key the provider is registered under for every player; a different id would register a
     * separate capability entry.
     */
    private static final ResourceLocation CAPABILITY_ID =
        new ResourceLocation("pzc", "player_progression");

    private ProgressionEvents() {
    }

    /**
     * Capability прокачки прикрепляется только к игрокам.
     */
    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only Player instances get a provider, so lookups of this capability on other entities
        // resolve to nothing.
        if (!(event.getObject() instanceof Player)) {
            return;
        }

        PlayerProgressionProvider provider = new PlayerProgressionProvider();
        event.addCapability(CAPABILITY_ID, provider);
        // Registers the provider's invalidate to run when the entity's capabilities are
        // invalidated.
        event.addListener(provider::invalidate);
    }

    /**
     * Копирует прокачку со старого игрока на нового на стороне сервера.
     *
     * @param event событие клона игрока после смерти или возвращения в мир
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player newPlayer = event.getEntity();
        // Returns when m_5776_ on the new player's level is true, so the copy runs only on the
        // side this method documents as the server.
        if (newPlayer.m_9236_().m_5776_()) {
            return;
        }

        Player originalPlayer = event.getOriginal();
        // Reviving lets getCapability resolve the old player's data; the finally block invalidates
        // it again even if resolving or copying throws.
        originalPlayer.reviveCaps();
        try {
            PlayerProgressionData oldData = originalPlayer.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve()
                .orElse(null);
            PlayerProgressionData newData = newPlayer.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve()
                .orElse(null);

            // Nothing is copied when either side is missing, so the new player keeps whatever its
            // own data already holds.
            if (oldData == null || newData == null) {
                LOGGER.error(
                    "PZC: не удалось перенести прокачку игрока {}. Старые данные доступны: {}, новые данные доступны: {}",
                    newPlayer.m_36316_().getName(),
                    oldData != null,
                    newData != null
                );
                return;
            }

            // copyFrom overwrites points, sprint distance and both village lists, so the old lists
            // replace the new player's lists rather than merging into them.
            newData.copyFrom(oldData);
            LOGGER.info(
                "PZC: прокачка игрока {} перенесена. После смерти: {}. Очки силы: {}",
                newPlayer.m_36316_().getName(),
                event.isWasDeath(),
                newData.getPoints(SkillType.STRENGTH)
            );
        } finally {
            originalPlayer.invalidateCaps();
        }
    }
}
