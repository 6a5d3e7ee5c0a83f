/*
 * Builds and removes a per-player summoning site in the world. startBuild lays a 9x9 base about 20
 * blocks ahead of the player, empties six layers above it, and sets a ring of filled frames around
 * a 3x3 portal. It then records the portal center under the player's UUID in DragonData.
 * destroyPortal reads that record from the overworld, turns the portal and frame blocks back into
 * air, and deletes the record. The stored center links the two calls and blocks a second build for
 * the same player.
 */
package com.example.examplemod.dragon;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Erzeugt/entfernt das Beschwörungsportal vor dem Spieler: eine freigeräumte
 * Plattform mit einem 3x3 End-Portal in der Mitte.
 */
public final class DragonPortalManager {

    private DragonPortalManager() {}

    /**
     * Half-width of the square pad: offsets -4 to 4 give a 9x9 area around the center.
     */
    private static final int PAD_HALF = 4;
    /**
     * Number of layers above the base that are emptied, from gy+1 up to gy+6.
     */
    private static final int CLEAR_HEIGHT = 6;

    /** Legt die Plattform an und gibt die Position der Portal-Mitte zurück. */
    public static BlockPos startBuild(ServerLevel level, ServerPlayer summoner) {
        DragonData data = DragonData.get(level);
        BlockPos existing = data.getPortal(summoner.m_20148_());
        // A summoner has at most one stored portal. If one is recorded, nothing is built and the
        // stored center is returned along with a notice.
        if (existing != null) {
            summoner.m_213846_(
                    Component.m_237115_("message.pzc.dragon.already")
                            .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return existing;
        }

        // Grund-Mitte: 20 Blöcke voraus, bis zum Boden absenken.
        BlockPos target = summoner.m_20183_()
                .m_5484_(summoner.m_6350_(), 20).m_7495_();
        // Only Y comes from the ground search. X and Z stay at the target 20 blocks ahead of the
        // player and one block below the feet level.
        int cx = target.m_123341_();
        int gy = findGround(level, target);
        int cz = target.m_123343_();

        // Solide Basis (Endstein) + freigeräumte Kammer obendrauf.
        for (int dx = -PAD_HALF; dx <= PAD_HALF; dx++) {
            for (int dz = -PAD_HALF; dz <= PAD_HALF; dz++) {
                // The base layer is written at gy, the level just above the solid block found, so
                // it sits on the ground rather than replacing it.
                level.m_7731_(new BlockPos(cx + dx, gy, cz + dz),
                        Blocks.f_50222_.m_49966_(), 3);
            }
        }
        for (int dx = -PAD_HALF; dx <= PAD_HALF; dx++) {
            for (int dz = -PAD_HALF; dz <= PAD_HALF; dz++) {
                for (int dy = 1; dy <= CLEAR_HEIGHT; dy++) {
                    BlockPos p = new BlockPos(cx + dx, gy + dy, cz + dz);
                    // Only non-air cells are rewritten, and with flag 2 (client update without
                    // neighbour updates), so already-empty cells cost nothing.
                    if (!level.m_8055_(p).m_60795_()) {
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }

        // End-Portal-Rahmen um ein 3x3 End-Portal in der Mitte.
        int py = gy + 1;
        // Twelve frames form a ring two blocks from the center, with the corners left out. Each
        // frame faces inward; for example, the row at cz-2 faces south toward the center.
        for (int i = -1; i <= 1; i++) {
            placeFrame(level, new BlockPos(cx + i, py, cz - 2), Direction.SOUTH);
            placeFrame(level, new BlockPos(cx + i, py, cz + 2), Direction.NORTH);
            placeFrame(level, new BlockPos(cx - 2, py, cz + i), Direction.EAST);
            placeFrame(level, new BlockPos(cx + 2, py, cz + i), Direction.WEST);
        }
        BlockState portal = Blocks.f_50257_.m_49966_();
        // The 3x3 portal fills the inside of the ring at the same height py, which the clearing
        // pass has already emptied.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.m_7731_(new BlockPos(cx + dx, py, cz + dz), portal, 3);
            }
        }

        BlockPos portalPos = new BlockPos(cx, py, cz);
        // The center is stored per player UUID, and both the early return above and destroyPortal
        // depend on it.
        data.setPortal(summoner.m_20148_(), portalPos);
        summoner.m_213846_(
                Component.m_237110_("message.pzc.dragon.portal_ready", cx, py, cz)
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        return portalPos;
    }

    /** Entfernt Portal- und Rahmenblöcke des Spielers (zu Luft) und vergisst die Portal-Position. */
    public static void destroyPortal(ServerLevel anyLevel, UUID summoner) {
        // A missing level, server or player id ends the call silently without touching any data.
        if (anyLevel == null || anyLevel.m_7654_() == null || summoner == null) return;
        // Lookup, block removal and record deletion always use the overworld, whatever level was
        // passed in.
        ServerLevel overworld = anyLevel.m_7654_().m_129783_();
        DragonData data = DragonData.get(overworld);
        BlockPos center = data.getPortal(summoner);
        if (center == null) return;

        int cx = center.m_123341_(), cy = center.m_123342_(), cz = center.m_123343_();
        // Scans the 5x5 square at portal height and clears only portal and frame blocks, so the
        // base and the emptied chamber stay as they are. The record is dropped afterward even if
        // no block matched.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos p = new BlockPos(cx + dx, cy, cz + dz);
                BlockState st = overworld.m_8055_(p);
                if (st.m_60713_(Blocks.f_50257_) || st.m_60713_(Blocks.f_50258_)) {
                    overworld.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        data.removePortal(summoner);
    }

    /**
     * Sets the frame's facing and its boolean property to true, using flag 3 so that neighbours
     * and clients are both updated.
     */
    private static void placeFrame(ServerLevel level, BlockPos pos, Direction facing) {
        level.m_7731_(pos,
                Blocks.f_50258_.m_49966_()
                        .m_61124_(EndPortalFrameBlock.f_53042_, facing)
                        .m_61124_(EndPortalFrameBlock.f_53043_, true),
                3);
    }

    /**
     * Y-Ebene über dem ersten festen, nicht ersetzbaren Block ab der Zielposition abwärts
     * (höchstens 10 Blöcke; Fallback: Zielhöhe).
     */
    private static int findGround(ServerLevel level, BlockPos target) {
        BlockPos p = target.m_122032_();
        // Checks at most 10 positions, starting at the target and moving down. The first one that
        // is neither air nor replaceable counts as ground, and the layer above it is returned.
        // Example: target y=70 with the first solid block at y=67 gives 68. A solid target returns
        // its own y+1, so the search never climbs further.
        for (int i = 0; i < 10; i++) {
            if (!level.m_8055_(p).m_60795_()
                    && !level.m_8055_(p).m_247087_()) {
                return p.m_123342_() + 1;
            }
            p = p.m_7495_();
        }
        // With no ground found within 10 blocks, the target height itself is used.
        return target.m_123342_();
    }
}
