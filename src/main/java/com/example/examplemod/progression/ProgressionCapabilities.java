/*
 * Provides the player progression capability handle that PlayerProgressionProvider answers to, and
 * registers PlayerProgressionData as a capability type when the mod event bus fires
 * RegisterCapabilitiesEvent.
 */
package com.example.examplemod.progression;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Capability прокачки игрока; регистрируется на шине мода.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ProgressionCapabilities {
    /**
     * The anonymous token subclass carries the generic type, so the manager can match this handle
     * to the registered PlayerProgressionData.
     */
    public static final Capability<PlayerProgressionData> PLAYER_PROGRESSION =
        CapabilityManager.get(new CapabilityToken<>() {});

    private ProgressionCapabilities() {
    }

    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent event) {
        // Registration is by class alone.
        event.register(PlayerProgressionData.class);
    }
}
