// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Knows the running server; set when a server lifecycle event is created. */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host: records the running server (done by ServerLifecycleEvent's constructor). */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
