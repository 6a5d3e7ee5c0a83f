// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

// A chunk of a running level.
public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level.m_141937_(), level.m_151558_() - level.m_141937_());
        this.level = level;
    }

    // getLevel
    public Level m_62953_() {
        return level;
    }
}
