/*
 * Performs client-only setup on the mod bus. When particle providers are requested, it registers
 * the green smoke provider. During client setup it attaches the config screen to the mod list,
 * then binds menu types to their screens, block entities to renderers, and the sacred torch block
 * to a render layer. Registry entries are read with get() inside these handlers, so they must
 * already be registered when the events fire.
 */
package com.example.examplemod.client;

import com.example.examplemod.PZCConfigScreen;
import com.example.examplemod.client.particle.GreenSmokeParticle;
import com.example.examplemod.client.render.DragonLampRenderer;
import com.example.examplemod.client.render.ScarecrowRenderer;
import com.example.examplemod.client.screen.AutoCrossbowScreen;
import com.example.examplemod.client.screen.BlacksmithFurnaceScreen;
import com.example.examplemod.client.screen.GuardTrainingScreen;
import com.example.examplemod.client.screen.HeadmanScreen;
import com.example.examplemod.client.screen.HeadmanStorageScreen;
import com.example.examplemod.client.screen.MasterAnvilScreen;
import com.example.examplemod.client.screen.VillageBlacksmithScreen;
import com.example.examplemod.registry.ModBlockEntities;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModMenuTypes;
import com.example.examplemod.registry.ModParticles;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PZCClientSetup {
    private PZCClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // registerSpriteSet gives the provider the particle's sprite set, so
        // GreenSmokeParticle.Provider::new must accept that sprite set.
        event.registerSpriteSet(ModParticles.GREEN_SMOKE.get(), GreenSmokeParticle.Provider::new);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The mod list's Config button opens the config screen over the list.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new PZCConfigScreen(parent)));
        // The bindings run through enqueueWork so they execute on the main thread after the
        // parallel setup phase, because the setup event handler itself may run off the main
        // thread.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenuTypes.BLACKSMITH_FURNACE_MENU.get(), BlacksmithFurnaceScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.MASTER_ANVIL_MENU.get(), MasterAnvilScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.HEADMAN_MENU.get(), HeadmanScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.HEADMAN_STORAGE_MENU.get(), HeadmanStorageScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.GUARD_TRAINING_MENU.get(), GuardTrainingScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.VILLAGE_BLACKSMITH_MENU.get(), VillageBlacksmithScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.AUTO_CROSSBOW_MENU.get(), AutoCrossbowScreen::new);

            // DRAGON_LAMP_BE is also given DragonLampRenderer in
            // PZCEntityRenderers.registerRenderers, so this type is bound to the same renderer in
            // two places.
            BlockEntityRenderers.m_173590_(ModBlockEntities.SCARECROW_BE.get(), ScarecrowRenderer::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.DRAGON_LAMP_BE.get(), DragonLampRenderer::new);

            // Only the sacred torch block gets a render layer here; every other mod block keeps
            // its default.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SACRED_TORCH_BLOCK.get(), RenderType.m_110463_());
        });
    }
}
