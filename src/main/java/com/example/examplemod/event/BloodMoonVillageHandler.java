/*
 * Runs infected-village effects on the server overworld every 10 game ticks. For each infected
 * record whose anchor passes the level's position check, it puffs green smoke at a random ground
 * column near the anchor. Every 20 ticks it also replaces the villagers in a box around the anchor
 * with zombie villagers. Separately, it cancels placing a sacred lamp inside an infected zone,
 * tells the placing player, and logs the position.
 */
package com.example.examplemod.event;

import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.registry.ModParticles;
import com.example.examplemod.village.BloodMoonVillageData;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BloodMoonVillageHandler {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Persistent-data flag set to true on every zombie produced by convertVillager.
     */
    public static final String CONVERTED_TAG = "pzc_bloodmoon_converted";
    private static final int TICK_INTERVAL = 10;
    private static final int SMOKE_MIN_PER_BURST = 3;

    private static final int SMOKE_MAX_PER_BURST = 5;

    private BloodMoonVillageHandler() {}

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        if (event.level.m_46472_() != Level.f_46428_) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46467_() % TICK_INTERVAL != 0L) return;

        // Game time here is already a multiple of 10, so a multiple of 20 means conversion runs on
        // every other pass.
        boolean convertPass = level.m_46467_() % 20L == 0L;
        for (BloodMoonVillageData.VillageRecord record : BloodMoonVillageData.get(level).all()) {
            if (!record.isInfected()) continue;
            if (!level.m_46805_(record.anchor())) continue;
            if (convertPass) convertVillagersInZone(level, record.anchor());
            spawnGroundSmoke(level, record.anchor());
        }
    }

    private static void convertVillagersInZone(ServerLevel level, BlockPos anchor) {
        // Only villagers passing the m_6084_ filter inside the zone box are converted.
        AABB box = zoneBox(anchor);
        List<Villager> villagers = level.m_6443_(
                Villager.class, box, LivingEntity::m_6084_);
        for (Villager villager : villagers) {

            convertVillager(level, villager);
        }
    }

    /**
     * Builds a zombie villager at the villager's position and rotation, prepares it with the
     * CONVERSION spawn type, copies several values from the villager (one of them encoded through
     * NbtOps), tags it, and adds it to the level. The villager is removed only after the zombie
     * has been added.
     */
    public static void convertVillager(ServerLevel level, Villager villager) {
        ZombieVillager zombie = EntityType.f_20530_.m_20615_(level);
        if (zombie == null) return;

        zombie.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                villager.m_146908_(), villager.m_146909_());
        zombie.m_6518_(level, level.m_6436_(zombie.m_20183_()),
                MobSpawnType.CONVERSION, null, null);

        zombie.m_34375_(villager.m_7141_());

        zombie.m_34391_(villager.m_35517_().m_262795_(NbtOps.f_128958_));

        zombie.m_34411_(villager.m_6616_().m_45388_());

        zombie.m_34373_(villager.m_7809_());

        zombie.m_6863_(villager.m_6162_());

        zombie.getPersistentData().m_128379_(CONVERTED_TAG, true);

        zombie.m_21530_();
        level.m_7967_(zombie);
        // If the zombie did not join the world, the villager is kept, so no villager disappears
        // without a replacement.
        if (!zombie.isAddedToWorld()) return;

        villager.m_146870_();

        level.m_5898_(null, 1026, villager.m_20183_(), 0);
    }

    private static void spawnGroundSmoke(ServerLevel level, BlockPos anchor) {
        int half = 24;
        // With half = 24 the bound is 49, and subtracting 24 centres the offset on the anchor,
        // which matches the horizontal span of zoneBox.
        int x = anchor.m_123341_() + level.f_46441_.m_188503_(half * 2 + 1) - half;
        int z = anchor.m_123343_() + level.f_46441_.m_188503_(half * 2 + 1) - half;
        BlockPos column = new BlockPos(x, anchor.m_123342_(), z);
        // A column that fails the same check used for anchors is skipped before the heightmap is
        // read.
        if (!level.m_46805_(column)) return;

        BlockPos ground = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);

        // Bound 5 - 3 + 1 = 3 on top of the minimum of 3 gives bursts of 3 to 5 particles.
        int burst = SMOKE_MIN_PER_BURST + level.f_46441_.m_188503_(
                SMOKE_MAX_PER_BURST - SMOKE_MIN_PER_BURST + 1);
        level.m_8767_(
                ModParticles.GREEN_SMOKE.get(),
                ground.m_123341_() + 0.5,
                ground.m_123342_() + 0.1,
                ground.m_123343_() + 0.5,
                burst,

                0.25, 0.05, 0.25,
                0.0);
    }

    private static AABB zoneBox(BlockPos anchor) {
        int half = 24;
        // The box runs from anchor - 24 to anchor + 25 on x and z, so the anchor block and 24
        // blocks on each side fall inside, and 24 blocks above and below.
        return new AABB(
                anchor.m_123341_() - half, anchor.m_123342_() - 24.0,
                anchor.m_123343_() - half,
                anchor.m_123341_() + half + 1, anchor.m_123342_() + 24.0,
                anchor.m_123343_() + half + 1);
    }

    @SubscribeEvent
    public static void onLampPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getPlacedBlock().m_60734_() instanceof SacredLampBlock)) return;
        // Only lamp placements at a position inside an infected zone are refused. Every other
        // placement goes through.
        if (BloodMoonVillageData.infectedZoneAt(level, event.getPos()) == null) return;

        event.setCanceled(true);
        // Only a server player gets the translated message. The cancellation and log entry apply
        // to any placing entity.
        if (event.getEntity() instanceof ServerPlayer player) {
            player.m_5661_(
                    Component.m_237115_("message.pzc.bloodmoon.lamp_denied"), true);
        }
        LOGGER.info("[PZC] Заражённая деревня: установка священной лампы в {} отменена",
                event.getPos().m_123344_());
    }
}
