package com.example.examplemod.dungeon;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Protected dungeon areas. No dungeon is ever registered, so the record set is empty and no
 * block is ever protected by it.
 */
public final class DungeonManager {
    /** Dungeon boxes as {min, max} block corners, inclusive. */
    private static final List<BlockPos[]> DUNGEONS = List.of();

    private DungeonManager() {
    }

    public static boolean isProtected(ServerLevel level, BlockPos pos) {
        for (BlockPos[] box : DUNGEONS) {
            if (pos.m_123341_() >= box[0].m_123341_() && pos.m_123341_() <= box[1].m_123341_()
                    && pos.m_123342_() >= box[0].m_123342_() && pos.m_123342_() <= box[1].m_123342_()
                    && pos.m_123343_() >= box[0].m_123343_() && pos.m_123343_() <= box[1].m_123343_()) {
                return true;
            }
        }
        return false;
    }
}
