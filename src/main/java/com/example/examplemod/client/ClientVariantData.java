package com.example.examplemod.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The client's copy of which entity ids are the mod's variants ("ender_zombie", "zombie_warden",
 * "zombie_guardian", "lich", "zombie_phantom") and the scale of group leaders, for the renderers.
 * Filled by the sync messages, cleared on logout.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientVariantData {
    private static final Map<String, Set<Integer>> VARIANTS = new HashMap<>();
    private static final Map<Integer, Float> SCALES = new HashMap<>();

    private ClientVariantData() {}

    public static void add(String variant, int[] entityIds) {
        Set<Integer> ids = VARIANTS.computeIfAbsent(variant, k -> new HashSet<>());
        for (int id : entityIds) ids.add(id);
    }

    public static boolean is(String variant, int entityId) {
        Set<Integer> ids = VARIANTS.get(variant);
        return ids != null && ids.contains(entityId);
    }

    public static void setScale(int entityId, float scale) {
        SCALES.put(entityId, scale);
    }

    /** 1 for an entity the server sent no scale for. */
    public static float scale(int entityId) {
        return SCALES.getOrDefault(entityId, 1.0F);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        VARIANTS.clear();
        SCALES.clear();
    }
}
