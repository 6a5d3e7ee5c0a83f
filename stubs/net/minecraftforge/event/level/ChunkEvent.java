// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.event.level;

import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final LevelChunk chunk;

    public ChunkEvent(LevelChunk chunk) {
        this.chunk = chunk;
    }

    /** ChunkAccess in the game; the stand-in has no ChunkAccess, so callers test for LevelChunk. */
    public Object getChunk() {
        return chunk;
    }

    public static class Load extends ChunkEvent {
        public Load(LevelChunk chunk, boolean newChunk) {
            super(chunk);
        }
    }
}
