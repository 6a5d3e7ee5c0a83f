// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ServerLifecycleEvent extends Event {
    protected final MinecraftServer server;

    public ServerLifecycleEvent(MinecraftServer server) {
        this.server = server;
        ServerLifecycleHooks.setCurrentServer(server);
    }

    public MinecraftServer getServer() {
        return server;
    }
}
