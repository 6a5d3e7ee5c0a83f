// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

// A level view that knows its server level.
public interface ServerLevelAccessor extends LevelReader {
    // getLevel
    ServerLevel m_6018_();
}
