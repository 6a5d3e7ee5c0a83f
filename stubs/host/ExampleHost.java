// The stand-in host's start: does the loader's and the server's part for this mod, and no more.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ExampleHost {
    /** The @Mod class, found by name as the loader would find it. */
    public static final String MOD_CLASS = "com.example.examplemod.ExampleMod";
    /** The flat ground laid around the spawn: its top is at this height, within this radius. */
    public static final int GROUND_Y = 63;
    public static final int GROUND_RADIUS = 48;

    public final IEventBus modBus = new EventBus();
    public final MinecraftServer server;
    public final ServerLevel overworld;
    public final ServerPlayer player;
    public final Commands commands = new Commands();
    public final Minecraft client = Minecraft.m_91087_();
    /** The entity renderer factories the mod registered (the game keeps them for its renderer dispatcher). */
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    private static ExampleHost current;

    private ExampleHost() throws IOException {
        Files.createDirectories(Paths.get("config"));
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        try {
            FMLJavaModLoadingContext.loadMod(Class.forName(MOD_CLASS));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        RegisterEvent.postAll(modBus);
        modBus.post(new RegisterCapabilitiesEvent());
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(client.f_91066_));
        modBus.post(renderers);
        modBus.post(new RegisterParticleProvidersEvent(client.getParticleEngine()));
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            modBus.post(new BuildCreativeModeTabContentsEvent(tab,
                    ResourceKey.create(net.minecraft.core.registries.Registries.f_279569_, BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab))));
        }

        server = new MinecraftServer();
        overworld = server.m_129783_();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        for (int x = -GROUND_RADIUS; x <= GROUND_RADIUS; x++) {
            for (int z = -GROUND_RADIUS; z <= GROUND_RADIUS; z++) {
                overworld.m_7731_(new BlockPos(x, GROUND_Y, z), Blocks.GRASS_BLOCK.m_49966_(), 2);
            }
        }
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
        server.setSingleplayerProfile(profile);
        player = new ServerPlayer(server, overworld, profile);
        player.setPos(0.5, GROUND_Y + 1, 0.5);
        server.m_6846_().placeNewPlayer(player);
        ClientLevel clientLevel = new ClientLevel(overworld.m_46472_());
        client.f_91073_ = clientLevel;
        client.f_91074_ = new LocalPlayer(clientLevel, profile);
        syncClientPlayer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Starts the host with the mod loaded, the server started and one player logged in. */
    public static ExampleHost start() {
        if (current != null) return current;
        try {
            current = new ExampleHost();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return current;
    }

    /** Runs a chat command line as the player, e.g. "/pzcguard warrior 2". */
    public int run(String line) {
        return commands.performPrefixedCommand(CommandSourceStack.forPlayer(player), line);
    }

    /** Runs n game ticks: server, level, player and client tick events around the levels' own ticks. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, server));
            server.tick(level -> {
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, () -> true));
                level.tick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, () -> true));
            });
            for (ServerPlayer p : List.copyOf(server.m_6846_().m_11314_())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, server));
            syncClientPlayer();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    // The client's copy of the player and its level's clock follow the server's, as the network would carry them.
    private void syncClientPlayer() {
        client.f_91074_.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_());
        client.f_91074_.setOnGround(player.m_20096_());
        client.f_91073_.setDayTime(player.m_9236_().m_46468_());
    }

    /**
     * A right-click on a block face, as the game runs it: Forge's RightClickBlock, the block's use,
     * then the held item's useOn; a placed block posts
     * EntityPlaceEvent and is undone, item given back, when that is cancelled.
     */
    public InteractionResult useItemOn(ServerPlayer p, InteractionHand hand, BlockPos pos, Direction face) {
        ServerLevel level = (ServerLevel) p.m_9236_();
        ItemStack stack = p.m_21120_(hand);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82539_(pos), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(p, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState clicked = level.m_8055_(pos);
        InteractionResult used = clicked.m_60734_().m_6227_(clicked, level, pos, p, hand, hit);
        if (used.consumesAction()) return used;
        if (stack.m_41619_()) return InteractionResult.PASS;
        UseOnContext context = new UseOnContext(level, p, hand, stack, pos, face);
        BlockPos target = new BlockPlaceContext(context).m_8083_();
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, target);
        ItemStack before = stack.m_41777_();
        InteractionResult result = stack.m_41720_().m_6225_(context);
        if (before.m_41720_() instanceof BlockItem && result.consumesAction()
                && MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot, clicked, p))) {
            snapshot.restore();
            p.m_8061_(slot(hand), before);
            return InteractionResult.FAIL;
        }
        return result;
    }

    /** A right-click in the air with the held item: the item's use. */
    public InteractionResultHolder<ItemStack> useItem(ServerPlayer p, InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = p.m_21120_(hand).m_41720_().m_7203_(p.m_9236_(), p, hand);
        p.m_8061_(slot(hand), result.getObject());
        return result;
    }

    /** Letting go of the right button after holding it useTicks ticks: the held item's releaseUsing (a bow shoots). */
    public void releaseUsing(ServerPlayer p, InteractionHand hand, int useTicks) {
        ItemStack stack = p.m_21120_(hand);
        stack.m_41720_().releaseUsing(stack, p.m_9236_(), p, useTicks);
    }

    private static EquipmentSlot slot(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** A right-click on an entity: Forge's EntityInteract, then the entity's own answer. */
    public InteractionResult interact(ServerPlayer p, Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(p, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return target.interact(p, hand);
    }

    /** The client's half of a right-click in the air: the held item's use on the client's level. */
    public InteractionResultHolder<ItemStack> useItemOnClient(InteractionHand hand) {
        client.f_91074_.m_21008_(hand, player.m_21120_(hand).m_41777_());
        return client.f_91074_.m_21120_(hand).m_41720_().m_7203_(client.f_91073_, client.f_91074_, hand);
    }

    /** Another player joins the server beside the first one. */
    public ServerPlayer login(String name) {
        ServerPlayer p = new ServerPlayer(server, overworld,
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        p.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_());
        net.minecraft.nbt.CompoundTag saved = playerFiles.getOrDefault(p.m_20148_(), new net.minecraft.nbt.CompoundTag());
        net.minecraft.nbt.CompoundTag data = saved.m_128469_("ForgeData");
        for (String key : data.m_128431_()) p.getPersistentData().m_128365_(key, data.m_128423_(key));
        p.deserializeCaps(saved.m_128469_("ForgeCaps"));
        server.m_6846_().placeNewPlayer(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    // The players' save files, written at logout; the next login reads back their persistent data and capabilities.
    private final Map<UUID, net.minecraft.nbt.CompoundTag> playerFiles = new HashMap<>();

    public void logout(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.m_6846_().remove(p);
        playerFiles.put(p.m_20148_(), p.m_20240_(new net.minecraft.nbt.CompoundTag()));
    }

    /** The respawn after a death: a new player object replaces the old (Clone, then PlayerRespawnEvent). */
    public ServerPlayer respawn(ServerPlayer old) {
        server.m_6846_().remove(old);
        old.invalidateCaps();
        ServerPlayer p = new ServerPlayer(server, overworld, old.m_36316_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, true));
        p.setPos(old.m_20185_(), old.m_20186_(), old.m_20189_());
        server.m_6846_().placeNewPlayer(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
        return p;
    }

    /** A left-click on an entity: the hit with the held item, a player attack of the attack-damage attribute. */
    public boolean attack(ServerPlayer p, Entity target) {
        float damage = (float) p.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
        return target.m_6469_(new net.minecraft.world.damagesource.DamageSource("player", p, p, false), damage);
    }

    /** A player mining a block: the held item's destroy speed for its state, then Forge's BreakSpeed (-1 if cancelled). */
    public float digSpeed(ServerPlayer p, BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState state = p.m_9236_().m_8055_(pos);
        ItemStack held = p.m_21205_();
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(p, state, held.m_41720_().destroySpeed(held, state), pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    /** One frame of the HUD: Forge's RenderGuiEvent.Post on a fresh GuiGraphics, which keeps what was drawn. */
    public net.minecraft.client.gui.GuiGraphics renderGui() {
        net.minecraft.client.gui.GuiGraphics graphics = new net.minecraft.client.gui.GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiEvent.Post(client.getWindow(), graphics, 0.0F));
        return graphics;
    }

    /** Stops the server as the game does on quit. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    /** Quits the world to the title screen and opens it again: the player logs out, the server stops and starts anew, the player logs in. */
    public void reopen() {
        logout(player);
        stop();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server)); // the commands stay in the one dispatcher
        server.m_6846_().placeNewPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public static void main(String[] args) throws IOException {
        ServerPlayer.echo = true;
        ExampleHost host = start();
        host.tick(1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            host.run(line.trim());
            host.tick(1);
        }
        host.stop();
        System.exit(0);
    }
}
