package com.example.examplemod.village;

import net.minecraft.network.chat.Component;

/**
 * Pool of translatable village names, looked up by index.
 */
public final class VillageNames {
    public static final int COUNT = 100;

    private VillageNames() {}

    public static Component name(int index) {
        // The index wraps into [0, COUNT): -1 gives name 99 and 105 gives name 5.
        return Component.m_237115_("village.pzc.name." + Math.floorMod(index, COUNT));
    }

    public static boolean isValid(int index) {
        // Stricter than name(), which wraps out-of-range indices instead of rejecting them.
        return index >= 0 && index < COUNT;
    }
}
