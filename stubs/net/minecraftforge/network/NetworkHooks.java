// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.network;

import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

public class NetworkHooks {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Opens the provider's menu for the player on the server, then, as the client of this JVM,
     * builds the client menu from the written buffer and shows the screen registered for its type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        if (extraData.readableBytes() > 32600) {
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extraData.readableBytes() + " bytes");
        }
        OptionalInt id = player.openMenu(provider);
        if (id.isEmpty() || !isLocalPlayer(player)) return;
        openClientScreen(player.f_36096_, id.getAsInt(), provider, extraData);
    }

    private static void openClientScreen(AbstractContainerMenu serverMenu, int windowId, MenuProvider provider, FriendlyByteBuf data) {
        MenuType<?> type = serverMenu.menuType;
        LocalPlayer clientPlayer = Minecraft.m_91087_().f_91074_;
        if (clientPlayer == null) return;
        if (!MenuScreens.has(type)) {
            LOGGER.warn("Failed to create screen for menu type: {}", type);
            return;
        }
        Inventory inventory = clientPlayer.m_150109_();
        AbstractContainerMenu menu = type.constructor() instanceof IContainerFactory<?> factory
                ? factory.create(windowId, inventory, data)
                : type.create(windowId, inventory);
        clientPlayer.f_36096_ = menu;
        mirror(serverMenu, menu);
        MenuScreens.open(type, menu, inventory, provider.m_5446_());
    }

    // The server sends its menu's slots and data slots to the client's copy on opening and at
    // each change, as the game does.
    private static void mirror(AbstractContainerMenu server, AbstractContainerMenu client) {
        Runnable sync = () -> {
            for (int i = 0; i < Math.min(server.f_38839_.size(), client.f_38839_.size()); i++) {
                client.m_38853_(i).m_5852_(server.m_38853_(i).m_7993_().m_41777_());
            }
            for (int i = 0; i < Math.min(server.dataSlots.size(), client.dataSlots.size()); i++) {
                ContainerData from = server.dataSlots.get(i);
                ContainerData to = client.dataSlots.get(i);
                for (int j = 0; j < Math.min(from.getCount(), to.getCount()); j++) to.m_8050_(j, from.m_6413_(j));
            }
        };
        server.listeners.add(sync);
        sync.run();
    }

    /** Host: the server player of this JVM's client (same UUID, else the first player), or null. */
    public static ServerPlayer localServerPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.m_6846_().m_11314_().isEmpty()) return null;
        LocalPlayer clientPlayer = Minecraft.m_91087_().f_91074_;
        if (clientPlayer != null) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                if (p.m_20148_().equals(clientPlayer.m_20148_())) return p;
            }
        }
        return server.m_6846_().m_11314_().get(0);
    }

    /** Host: whether messages to this player reach this JVM's client. */
    public static boolean isLocalPlayer(ServerPlayer player) {
        ServerPlayer local = localServerPlayer();
        return local == null || local == player;
    }
}
