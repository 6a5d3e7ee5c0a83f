// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

// The client's level.
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, -64, 384);
    }

    // Host: one client tick: time, block entity tickers, entities.
    public void tick() {
        gameTime++;
        if (hasDayCycle()) dayTime++;
        tickBlocks();
        tickEntities();
    }
}
