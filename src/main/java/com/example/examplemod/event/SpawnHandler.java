package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.integration.LostCitiesIntegration;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * The infection's own spawning. Every spawn.spawnIntervalTicks, once the grace period is over,
 * each survival player in the overworld gets minMobsPerSpawn..maxMobsPerSpawn infected mobs, times
 * nightSpawnMultiplier at night and citySpawnMultiplier in a Lost Cities city, never past
 * maxZombiesPerPlayer around them. They appear at one spot spawnMinDistance..spawnMaxDistance
 * away, on the surface: within spawnVerticalRange of the player's height, or
 * verticalSpawnMin..verticalSpawnMax above or below it; never inside a village.
 */
public class SpawnHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Spots tried per player and cycle, as for raider patrols. */
    private static final int SPOT_ATTEMPTS = 4;
    private static final List<EntityType<? extends Zombie>> ZOMBIE_KINDS =
            List.of(EntityType.f_20501_, EntityType.f_20530_, EntityType.f_20458_);

    private int ticks;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (++ticks < Math.max(1, PZCConfig.spawnIntervalTicks)) return;
        ticks = 0;
        if (InitialGraceHandler.isGraceActive()) return;
        ServerLevel level = event.getServer().m_129783_();
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_7500_() && !player.m_5833_()) spawnAround(level, player);
        }
    }

    /** With spawn.disableVanillaHostileMobs the game's own hostile spawns are denied. */
    @SubscribeEvent
    public void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        if (PZCConfig.disableVanillaHostileMobs && event.getEntityType().m_20674_() == MobCategory.MONSTER) {
            event.setResult(Event.Result.DENY);
        }
    }

    private static void spawnAround(ServerLevel level, ServerPlayer player) {
        RandomSource rand = level.f_46441_;
        BlockPos center = player.m_20183_();
        // The limit counts within the same radius RaiderManager uses to make room.
        int room = PZCConfig.maxZombiesPerPlayer
                - ModUtils.countZombiesInRadius(level, center, Math.max(16, PZCConfig.spawnMaxDistance));
        if (room <= 0) return;

        int min = Math.max(0, PZCConfig.minMobsPerSpawn);
        double count = min + rand.m_188503_(Math.max(1, PZCConfig.maxMobsPerSpawn - min + 1));
        if (!level.m_46461_()) count *= PZCConfig.nightSpawnMultiplier;
        boolean city = LostCitiesIntegration.isInCity(level, center);
        if (city) count *= PZCConfig.citySpawnMultiplier;
        int n = Math.min(room, (int) Math.round(count));
        if (n <= 0) return;

        BlockPos spot = findSpot(level, center, rand);
        if (spot == null) {
            if (PZCConfig.enableDebugLogging) LOGGER.info("[PZC] Spawn: no spot found near {}", player.m_7755_().getString());
            return;
        }
        int spawned = 0;
        for (int i = 0; i < n; i++) {
            Mob mob = createMob(level, rand);
            if (mob == null) continue;
            mob.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, rand.m_188501_() * 360f, 0f);
            if (level.m_7967_(mob)) spawned++;
        }
        if (PZCConfig.enableDebugLogging) {
            LOGGER.info("[PZC] Spawn: {} mobs at {} near {} (city: {}, room: {})",
                    spawned, spot, player.m_7755_().getString(), city, room);
        }
    }

    /** A surface spot at the configured distance and height, moved out of villages; null if none. */
    private static BlockPos findSpot(ServerLevel level, BlockPos center, RandomSource rand) {
        int minDist = Math.max(1, PZCConfig.spawnMinDistance);
        int maxDist = Math.max(minDist, PZCConfig.spawnMaxDistance);
        for (int attempt = 0; attempt < SPOT_ATTEMPTS; attempt++) {
            double angle = rand.m_188500_() * Math.PI * 2;
            double dist = minDist + rand.m_188500_() * (maxDist - minDist);
            BlockPos column = center.m_7918_((int) (Math.cos(angle) * dist), 0, (int) (Math.sin(angle) * dist));
            if (!level.m_46805_(column)) continue;
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            int dy = Math.abs(pos.m_123342_() - center.m_123342_());
            if (dy > PZCConfig.spawnVerticalRange
                    && (dy < PZCConfig.verticalSpawnMin || dy > PZCConfig.verticalSpawnMax)) continue;
            if (VillageManager.isInVillageSpawnBanZone(level, pos)) pos = VillageManager.shiftOutOfVillageSpawnZone(level, pos);
            if (pos != null) pos = VillageLampData.shiftOutOfVillagePerimeter(level, pos);
            if (pos != null && !VillageManager.isInVillageSpawnBanZone(level, pos)) return pos;
        }
        return null;
    }

    /** An ender zombie (marked as ModUtils knows it), a zombie creeper, or one of the zombie kinds. */
    private static Mob createMob(ServerLevel level, RandomSource rand) {
        if (rand.m_188500_() < PZCConfig.enderZombieSpawnChance) {
            Zombie ender = EntityType.f_20501_.m_20615_(level);
            if (ender != null) ender.getPersistentData().m_128379_(ModUtils.ENDER_ZOMBIE_TAG, true);
            return ender;
        }
        if (rand.m_188500_() < PZCConfig.zombieCreeperSpawnChance) return EntityType.f_20558_.m_20615_(level);
        return ZOMBIE_KINDS.get(rand.m_188503_(ZOMBIE_KINDS.size())).m_20615_(level);
    }
}
