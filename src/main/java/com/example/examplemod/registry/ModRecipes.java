package com.example.examplemod.registry;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The mod's own recipe types and serializers. It registers none.
 */
public final class ModRecipes {
    private ModRecipes() {}

    public static void register(IEventBus modEventBus) {
    }
}
