// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus: game events (ticks, entities, players, server lifecycle). */
    public static final IEventBus EVENT_BUS = new EventBus();
}
