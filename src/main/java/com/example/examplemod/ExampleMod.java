/*
 * Entry point of the mod with id "pzc". Its constructor runs once when the loader builds the
 * class, and the order of its steps matters. It first attaches every deferred register to the mod
 * event bus, then loads config and sets up the packet channel. Next it puts gameplay handler
 * instances on the global Forge bus, and last it adds mod-bus listeners for common setup, creative
 * tab contents and entity attributes. Registry and lifecycle events arrive on the mod bus, while
 * world and gameplay events reach the handlers on MinecraftForge.EVENT_BUS.
 */
package com.example.examplemod;

import com.example.examplemod.dungeon.DungeonAssaultHandler;
import com.example.examplemod.dungeon.DungeonProtectionHandler;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.event.DropHandler;
import com.example.examplemod.event.EnderZombieHandler;
import com.example.examplemod.event.GroupLifecycleHandler;
import com.example.examplemod.event.GuardGearHandler;
import com.example.examplemod.event.GuardPostHandler;
import com.example.examplemod.event.GuideBookStartHandler;
import com.example.examplemod.event.InitialGraceHandler;
import com.example.examplemod.event.LampHandler;
import com.example.examplemod.event.RaiderAssaultHandler;
import com.example.examplemod.event.RaiderDropHandler;
import com.example.examplemod.event.RaiderProtectionHandler;
import com.example.examplemod.event.RecipeBookHandler;
import com.example.examplemod.event.ShieldArmorHandler;
import com.example.examplemod.event.SpawnHandler;
import com.example.examplemod.event.TierEventHandler;
import com.example.examplemod.event.VillageNameTitleHandler;
import com.example.examplemod.event.VillagerBehaviorHandler;
import com.example.examplemod.event.ZombieEventHandler;
import com.example.examplemod.integration.LostCitiesIntegration;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.progression.LuckCacheFinderHandler;
import com.example.examplemod.registry.ModBlockEntities;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModCreativeTabs;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModMenuTypes;
import com.example.examplemod.registry.ModMobEffects;
import com.example.examplemod.registry.ModParticles;
import com.example.examplemod.registry.ModProfessions;
import com.example.examplemod.registry.ModRecipes;
import com.mojang.logging.LogUtils;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "pzc";
    private static final Logger LOGGER = LogUtils.getLogger();

    public ExampleMod() {
        // This is the mod-specific bus, not the game bus: deferred registers and lifecycle
        // listeners must be attached here, and before the loader fires registry events, which is
        // why this all happens in the constructor.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each register call only hooks the DeferredRegister onto the bus; the entries are created
        // later when registry events fire, so RegistryObject.get() is only valid after that point.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenuTypes.MENUS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModProfessions.PROFESSIONS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModMobEffects.MOB_EFFECTS.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);

        PZCConfig.load();

        // 网络通道
        PacketHandler.init();

        // 注册事件处理器
        MinecraftForge.EVENT_BUS.register(new SpawnHandler());
        // Passing an instance makes Forge subscribe that object's non-static @SubscribeEvent
        // methods to game events; each handler is a single shared instance for the whole game.
        MinecraftForge.EVENT_BUS.register(new InitialGraceHandler());
        MinecraftForge.EVENT_BUS.register(new RecipeBookHandler());
        MinecraftForge.EVENT_BUS.register(new ZombieEventHandler());
        MinecraftForge.EVENT_BUS.register(new EnderZombieHandler());
        MinecraftForge.EVENT_BUS.register(new GroupLifecycleHandler());
        MinecraftForge.EVENT_BUS.register(new DropHandler());
        MinecraftForge.EVENT_BUS.register(new TierEventHandler());
        MinecraftForge.EVENT_BUS.register(new LuckCacheFinderHandler());
        MinecraftForge.EVENT_BUS.register(new LampHandler());
        // LostCities 集成
        MinecraftForge.EVENT_BUS.register(new LostCitiesIntegration());
        // 盾兵护甲
        MinecraftForge.EVENT_BUS.register(new ShieldArmorHandler());
        // 地牢防护
        MinecraftForge.EVENT_BUS.register(new DungeonProtectionHandler());
        // 地牢突袭
        MinecraftForge.EVENT_BUS.register(new DungeonAssaultHandler());
        // 劫匪突袭
        MinecraftForge.EVENT_BUS.register(new RaiderAssaultHandler());
        // 村民行为
        MinecraftForge.EVENT_BUS.register(new VillagerBehaviorHandler());
        // 村名 Title
        MinecraftForge.EVENT_BUS.register(new VillageNameTitleHandler());
        // 守卫驻点
        MinecraftForge.EVENT_BUS.register(new GuardPostHandler());
        // 守卫装备
        MinecraftForge.EVENT_BUS.register(new GuardGearHandler());
        MinecraftForge.EVENT_BUS.register(new RaiderProtectionHandler());
        MinecraftForge.EVENT_BUS.register(new RaiderDropHandler());

        // 指南书
        MinecraftForge.EVENT_BUS.register(new GuideBookStartHandler());
        // The mod itself, for onServerStarting.
        MinecraftForge.EVENT_BUS.register(this);

        // The event type each listener receives is taken from the parameter type of the referenced
        // method.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::addCreative);
        // Supplies the guard entity's attribute set, built from
        // VillageGuardEntity.createAttributes(). ModEntities.VILLAGE_GUARD.get() resolves here
        // because this event fires after the entity types have been registered.
        modEventBus.addListener((EntityAttributeCreationEvent e) ->
                e.put(ModEntities.VILLAGE_GUARD.get(), VillageGuardEntity.createAttributes().m_22265_()));

        LOGGER.info("PZC mod initialized");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("HELLO FROM COMMON SETUP");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
        }
    }

    /**
     * The annotation is what lets the EVENT_BUS.register(this) call in the constructor find this
     * method.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }
}
