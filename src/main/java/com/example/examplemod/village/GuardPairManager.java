/*
 * Keeps ranger–warrior leader links consistent by rescanning the overworld's loaded guards on a
 * fixed tick interval. The link state lives on the guard entities themselves: a warrior's partner
 * id and a ranger's leader id. Each scan first clears any link the other side does not confirm,
 * then greedily matches the remaining rangers to free warriors. Village membership comes from the
 * nearest lamp's anchor key and is cached for the length of one scan.
 */
package com.example.examplemod.village;

import com.example.examplemod.entity.guard.VillageGuardEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Pairs each ranger with the nearest free warrior of the same village (the warrior becomes the ranger's
 * leader). Guards with a post are left out. Partners are found by periodically scanning loaded guard
 * entities in the overworld, and only reciprocal links are kept.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GuardPairManager {

    /**
     * A scan runs only when the level's game time is a multiple of 100, for example at times 100
     * and 200.
     */
    private static final int SCAN_INTERVAL = 100;
    /** Maximum leader-member pairing distance. */
    private static final double PAIR_RADIUS = 48.0;

    private GuardPairManager() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase of one dimension passes this check. The pattern binding supplies the
        // `ServerLevel` that `pairUp` needs.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_() || event.level.m_46472_() != Level.f_46428_
                || !(event.level instanceof net.minecraft.server.level.ServerLevel server)) {
            return;
        }
        if (server.m_46467_() % SCAN_INTERVAL != 0) {
            return;
        }
        pairUp(server);
    }

    private static void pairUp(net.minecraft.server.level.ServerLevel server) {
        List<VillageGuardEntity> warriors = new ArrayList<>();
        List<VillageGuardEntity> rangers = new ArrayList<>();
        for (Entity entity : server.m_142646_().m_142273_()) {
            // Every guard that is not a warrior is treated as a ranger. Guards that fail the
            // `m_6084_` check, or that have a post, take no part in this scan.
            if (!(entity instanceof VillageGuardEntity guard) || !guard.m_6084_() || guard.hasPost()) {
                continue;
            }
            if (guard.isWarrior()) {
                warriors.add(guard);
            } else {
                rangers.add(guard);
            }
        }

        // Keep reciprocal references only; guards left unpaired are matched again below.
        for (VillageGuardEntity warrior : warriors) {
            // The partner is looked up only among this scan's rangers. A partner that is missing,
            // has a post or points to another leader gets its link cleared. Warriors are checked
            // first, so the ranger loop then sees those cleared partner ids.
            VillageGuardEntity partner = guardById(rangers, warrior.getPartnerId());
            if (partner == null || !warrior.m_20148_().equals(partner.getLeaderId())) {
                warrior.setPartnerId(null);
            }
        }
        for (VillageGuardEntity ranger : rangers) {
            VillageGuardEntity leader = guardById(warriors, ranger.getLeaderId());
            if (leader == null || !ranger.m_20148_().equals(leader.getPartnerId())) {
                ranger.setLeaderId(null);
            }
        }

        // Greedy nearest match: each unpaired ranger takes the closest free warrior of the same village.
        Map<Integer, String> villageCache = new HashMap<>();
        // Rangers pick in the order the entities were iterated, so an earlier ranger can claim a
        // warrior that a later ranger is closer to.
        for (VillageGuardEntity ranger : rangers) {
            if (ranger.getLeaderId() != null) {
                continue;
            }
            // Each guard's village key is computed at most once per scan, keyed by its `m_19879_`
            // value.
            String villageKey = villageCache.computeIfAbsent(ranger.m_19879_(), id -> villageKey(server, ranger.m_20183_()));
            VillageGuardEntity best = null;
            double bestDistance = Double.MAX_VALUE;
            for (VillageGuardEntity warrior : warriors) {
                if (warrior.getPartnerId() != null) {
                    continue;
                }
                double distance = ranger.m_20280_(warrior);
                // The distance is compared against 48 × 48 = 2304. Because the check uses `>=`, a
                // tie keeps the warrior found first. The village lookup is done only for warriors
                // that pass this check.
                if (distance > PAIR_RADIUS * PAIR_RADIUS || distance >= bestDistance) {
                    continue;
                }
                String warriorVillage = villageCache.computeIfAbsent(warrior.m_19879_(), id -> villageKey(server, warrior.m_20183_()));
                if (!warriorVillage.equals(villageKey)) {
                    continue;
                }
                best = warrior;
                bestDistance = distance;
            }
            if (best != null) {
                // Setting the partner at once marks this warrior as taken, so later rangers in the
                // same pass skip it.
                best.setPartnerId(ranger.m_20148_());
                ranger.setLeaderId(best.m_20148_());
            }
        }
    }

    /**
     * A linear search. A null id returns null, which the callers treat as no link.
     */
    private static VillageGuardEntity guardById(List<VillageGuardEntity> guards, UUID id) {
        if (id == null) {
            return null;
        }
        for (VillageGuardEntity guard : guards) {
            if (guard.m_20148_().equals(id)) {
                return guard;
            }
        }
        return null;
    }

    /**
     * Two guards count as the same village when their nearest lamps give the same anchor key.
     */
    private static String villageKey(net.minecraft.server.level.ServerLevel server, BlockPos pos) {
        VillageLampData.LampView lamp = VillageLampData.findNearestLamp(server, pos);
        return lamp == null ? "" : VillageSavedData.anchorKey(lamp.entry().anchor());
    }
}
