// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    // Host: when on, every message is also printed as "[chat] text" or "[actionbar] text".
    public static boolean echo = false;
    // Host: every message sent to this player, untranslated (keys and args), in order.
    public final List<String> received = new ArrayList<>();
    // Host: the same, never cleared (the player's whole chat history).
    public final List<String> history = new ArrayList<>();
    public final MinecraftServer server;
    // gameMode; the host and tests call it by its plain name too
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public final ServerPlayerGameMode gameMode = f_8941_;
    // connection: there is no network, so it only keeps what is sent to this player's client.
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.server = server;
    }

    private void record(String kind, Component message) {
        String text = message instanceof MutableComponent m ? m.untranslated() : message.getString();
        received.add(text);
        history.add(text);
        if (echo) System.out.println("[" + kind + "] " + message.getString());
    }

    // sendSystemMessage(message)
    public void m_213846_(Component message) {
        record("chat", message);
    }

    // displayClientMessage(message, actionBar)
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        record(actionBar ? "actionbar" : "chat", message);
    }

    // hasPermissions(level): the server's permission level for this player's profile
    public boolean m_20310_(int level) {
        return server.getProfilePermissions(m_36316_()) >= level;
    }

    // serverLevel()
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public boolean m_7500_() {
        return gameMode.getMode() == ServerPlayerGameMode.Mode.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode.getMode() == ServerPlayerGameMode.Mode.SPECTATOR;
    }

    // Host: the id for the next menu opened, 1 to 100 as in the game.
    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    // openMenu: closes the open menu, then makes the provider's menu with the next id.
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != null) m_6915_();
        int id = nextContainerCounter();
        AbstractContainerMenu menu = provider.m_7208_(id, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        return OptionalInt.of(id);
    }

    // closeContainer(): the open menu is told it was removed.
    @Override
    public void m_6915_() {
        AbstractContainerMenu open = f_36096_;
        f_36096_ = null;
        if (open != null) open.m_6877_(this);
    }

    // A menu that is no longer valid (its block or villager gone, too far) closes, as in the game.
    @Override
    public void tick() {
        super.tick();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
        if (f_36096_ != null) f_36096_.broadcastChanges();
    }

    // teleportTo(level, x, y, z, yRot, xRot): to another level, the player leaves the old one's
    // list, joins the new one and Forge's PlayerChangedDimensionEvent is posted.
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel old = m_284548_();
        if (level == old) {
            m_7678_(x, y, z, yRot, xRot);
            return;
        }
        old.removeEntity(this);
        m_7678_(x, y, z, yRot, xRot);
        level.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, old.m_46472_(), level.m_46472_()));
    }

    // Stands in for the game's net.minecraft.server.network.ServerGamePacketListenerImpl.
    public static class ServerGamePacketListenerImpl {
        // Host: the packets sent, in order.
        public final List<Packet<?>> sent = new ArrayList<>();

        // send(packet)
        public void m_9829_(Packet<?> packet) {
            sent.add(packet);
        }
    }
}
