/*
 * Sets the renderers for several vanilla entity types, the mod's village guard entity, and the
 * dragon lamp block entity. All of this happens in one handler for the client-side mod-bus
 * RegisterRenderers event.
 */
package com.example.examplemod.client;

import com.example.examplemod.client.render.DragonLampRenderer;
import com.example.examplemod.client.render.PZCEnderZombieRenderer;
import com.example.examplemod.client.render.PZCLichRenderer;
import com.example.examplemod.client.render.PZCWitherSkeletonRenderer;
import com.example.examplemod.client.render.PZCZombieCreeperRenderer;
import com.example.examplemod.client.render.PZCZombieGuardianRenderer;
import com.example.examplemod.client.render.PZCZombiePhantomRenderer;
import com.example.examplemod.client.render.PZCZombieSkeletonRenderer;
import com.example.examplemod.client.render.PZCZombieWardenRenderer;
import com.example.examplemod.client.render.VillageGuardRenderer;
import com.example.examplemod.registry.ModBlockEntities;
import com.example.examplemod.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PZCEntityRenderers {
    private PZCEntityRenderers() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Registering a renderer for an existing vanilla type replaces the one the game would use,
        // so each renderer below draws every entity of that type, not just ones the mod spawns.
        event.registerEntityRenderer(EntityType.f_20497_, PZCWitherSkeletonRenderer::new);
        event.registerEntityRenderer(EntityType.f_20524_, PZCZombieSkeletonRenderer::new);
        event.registerEntityRenderer(EntityType.f_20558_, PZCZombieCreeperRenderer::new);
        event.registerEntityRenderer(EntityType.f_20501_, PZCEnderZombieRenderer::new);
        event.registerEntityRenderer(EntityType.f_217015_, PZCZombieWardenRenderer::new);
        event.registerEntityRenderer(EntityType.f_20563_, PZCZombieGuardianRenderer::new);
        event.registerEntityRenderer(EntityType.f_20496_, PZCLichRenderer::new);
        event.registerEntityRenderer(EntityType.f_20509_, PZCZombiePhantomRenderer::new);
        // VILLAGE_GUARD is read with get(), so the entity type must be registered before renderers
        // are registered.
        event.registerEntityRenderer(ModEntities.VILLAGE_GUARD.get(), VillageGuardRenderer::new);

        // The same renderer is bound to this block entity type in PZCClientSetup.onClientSetup as
        // well.
        event.registerBlockEntityRenderer(ModBlockEntities.DRAGON_LAMP_BE.get(), DragonLampRenderer::new);
    }
}
