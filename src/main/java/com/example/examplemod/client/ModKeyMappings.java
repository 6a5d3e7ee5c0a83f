/*
 * Declares the mod's client key mappings and registers them when the mod bus fires
 * RegisterKeyMappingsEvent on the client. Each mapping has a translation key, a default GLFW key
 * and the shared "key.categories.pzc" category. The constants are public so input handling
 * elsewhere can poll them. registerKeys must name every constant, because a mapping left out of it
 * is never added to the game's controls.
 */
package com.example.examplemod.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Dist.CLIENT keeps this subscriber from loading on a dedicated server, where client classes such
 * as KeyMapping are absent.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModKeyMappings {
    /**
     * The arguments are the translation key, then KEYSYM so the third argument is read as a GLFW
     * key code, then the category that groups these entries in the controls list.
     */
    public static final KeyMapping OPEN_STATS_KEY = new KeyMapping(
            "key.pzc.open_stats",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_P,
            "key.categories.pzc"
    );

    public static final KeyMapping OPEN_THREAT_KEY = new KeyMapping(
            "key.pzc.open_threat",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O,
            "key.categories.pzc"
    );

    public static final KeyMapping DASH_KEY = new KeyMapping(
            "key.pzc.dash",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "key.categories.pzc"
    );

    public static final KeyMapping DOUBLE_SHOT_KEY = new KeyMapping(
            "key.pzc.double_shot",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_T,
            "key.categories.pzc"
    );

    public static final KeyMapping SHOUT_KEY = new KeyMapping(
            "key.pzc.shout",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.pzc"
    );

    public static final KeyMapping WHISTLE_KEY = new KeyMapping(
            "key.pzc.whistle",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.categories.pzc"
    );

    public static final KeyMapping MINING_LANTERN_KEY = new KeyMapping(
            "key.pzc.mining_lantern",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            "key.categories.pzc"
    );

    public static final KeyMapping VEIN_MINER_KEY = new KeyMapping(
            "key.pzc.vein_miner",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_ALT,
            "key.categories.pzc"
    );

    public static final KeyMapping MINER_MAGNET_KEY = new KeyMapping(
            "key.pzc.miner_magnet",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_X,
            "key.categories.pzc"
    );

    public static final KeyMapping ORE_SCANNER_KEY = new KeyMapping(
            "key.pzc.ore_scanner",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_Z,
            "key.categories.pzc"
    );

    /**
     * This binding and BLOODMOON_TEST_KEY default to keypad keys (plus and multiply), away from
     * the letter keys used by the other mappings.
     */
    public static final KeyMapping DRAGON_THREAT_KEY = new KeyMapping(
            "key.pzc.dragon_threat",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_KP_ADD,
            "key.categories.pzc"
    );

    public static final KeyMapping BLOODMOON_TEST_KEY = new KeyMapping(
            "key.pzc.bloodmoon_test",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_KP_MULTIPLY,
            "key.categories.pzc"
    );

    // Village stats + zones
    public static final KeyMapping VILLAGE_STATS_KEY = new KeyMapping(
            "key.pzc.village_stats",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            "key.categories.pzc"
    );

    public static final KeyMapping VILLAGE_ZONE_KEY = new KeyMapping(
            "key.pzc.village_zone",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            "key.categories.pzc"
    );

    /**
     * The class only holds static members and is never instantiated.
     */
    private ModKeyMappings() {
    }

    /**
     * A constant added above does nothing until it is also registered here; each mapping is passed
     * exactly once.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_STATS_KEY);
        event.register(OPEN_THREAT_KEY);
        event.register(DASH_KEY);

        event.register(DOUBLE_SHOT_KEY);
        event.register(SHOUT_KEY);
        event.register(WHISTLE_KEY);

        event.register(MINING_LANTERN_KEY);
        event.register(VEIN_MINER_KEY);
        event.register(MINER_MAGNET_KEY);
        event.register(ORE_SCANNER_KEY);
        event.register(DRAGON_THREAT_KEY);

        event.register(BLOODMOON_TEST_KEY);

        event.register(VILLAGE_STATS_KEY);
        event.register(VILLAGE_ZONE_KEY);
    }
}
