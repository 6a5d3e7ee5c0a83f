package com.example.examplemod.warden;

import com.example.examplemod.threat.ThreatManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CaveVinesBlock;
import net.minecraft.world.level.block.GlowLichenBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Arena generation: a cavern whose wall radius is the quartic superellipse
 * sqrt(sqrt(dx^4 + dz^4)) plus a low-frequency wave, with a ceiling that
 * varies with horizontal position. A handful of stalactites hang from the
 * roof; glow lichen and cave vines dress the interior.
 */
public final class WardenArenaManager {

    /** Inner floor radius (blocks). */
    private static final double INNER_RADIUS = 16.5;
    /** Floor to cavern roof; the roof undulates around it. */
    private static final int HEIGHT = 15;
    /** Bounding radius of the quartic shell. */
    private static final int OUTER = 23;

    private WardenArenaManager() {
    }

    /** A cave block queued for placement in a particular layer. */
    public record Placement(BlockPos pos, BlockState state) {
    }

    /**
     * Build the arena at a point ~20 blocks in front of {@code summoner} and spawn
     * the warden. Returns the new arena record.
     *
     * <p>Containers in the arena volume are emptied, nearby players are moved onto
     * cleared pads inside the arena, drops and hostiles are removed, then the volume
     * is cleared (except the pads) and filled layer by layer.</p>
     */
    public static WardenArenaRecord startBuild(ServerLevel level, ServerPlayer summoner) {
        BlockPos center = summoner.m_20183_().m_5484_(summoner.m_6350_(), 20).m_7495_();
        RandomSource rand = level.f_46441_;
        int cx = center.m_123341_();
        int y0 = center.m_123342_();
        int cz = center.m_123343_();

        // Roll the wall and ceiling wave seeds up front.
        long seedA = rand.m_188505_();
        // Both seeds drive wallWave and ceilingWave, and decorate reuses them. This keeps the
        // interior test and roof heights there matching the built shape.
        long seedB = rand.m_188505_();

        // Roll stalactite positions (spread out, clear of centre).
        int stalactiteCount = 3 + rand.m_188503_(3);
        int[] stalX = new int[stalactiteCount];
        int[] stalZ = new int[stalactiteCount];
        int[] stalTipY = new int[stalactiteCount];
        double[] stalBaseRadius = new double[stalactiteCount];
        float[] stalLeanX = new float[stalactiteCount];
        float[] stalLeanZ = new float[stalactiteCount];
        int stalactites = 0;
        int attempts = 0;
        // At most 120 tries. If the spacing rules keep rejecting rolls, fewer stalactites are made
        // than stalactiteCount. Only the first stalactites entries of the arrays are then used.
        while (stalactites < stalactiteCount && attempts++ < 120) {
            int sx = rand.m_216339_(-10, 11);
            int sz = rand.m_216339_(-10, 11);
            // A squared distance under 36 means the roll is within 6 blocks of the centre column.
            if (sx * sx + sz * sz < 36) {
                continue; // keep the centre clear
            }
            boolean crowded = false;
            for (int i = 0; i < stalactites; i++) {
                int dx = sx - stalX[i];
                int dz = sz - stalZ[i];
                if (dx * dx + dz * dz < 49) { // >= 7 blocks apart
                    crowded = true;
                    break;
                }
            }
            if (crowded) {
                continue;
            }
            stalX[stalactites] = sx;
            stalZ[stalactites] = sz;
            // This is an absolute height. isAttachedStalactite fills from here up to the roof, so
            // this is the lowest block of the stalactite.
            stalTipY[stalactites] = y0 + 5 + rand.m_188503_(5); // tip height above the floor
            stalBaseRadius[stalactites] = 2.6 + rand.m_188500_() * 1.6;
            // Lateral lean of the tip.
            stalLeanX[stalactites] = (rand.m_188501_() - 0.5F) * 2.0F;
            stalLeanZ[stalactites] = (rand.m_188501_() - 0.5F) * 2.0F;
            stalactites++;
        }

        // 1) Empty containers inside the arena volume.
        clearContainers(level, cx, y0, cz);
        // The box reaches 2 blocks past the shell on the low sides, 3 on the high sides, and 6
        // above the nominal roof.
        AABB cleanup = new AABB(cx - OUTER - 2, y0 - 2, cz - OUTER - 2,
                cx + OUTER + 3, y0 + HEIGHT + 6, cz + OUTER + 3);
        // 2) Move players onto safe pads inside the arena.
        Set<BlockPos> safePads = repositionPlayers(level, cleanup, cx, y0, cz, rand);
        // 3) Remove drops and hostiles, then clear the volume except the pads.
        clearEntities(level, cleanup);
        // Pads are skipped so players already standing on them do not fall during clearing. The
        // floor layer later places a shell block on them anyway.
        clearVolume(level, cx, y0, cz, safePads);

        // Compute the room as horizontal layers, bottom to top.
        List<List<Placement>> layers = computeLayers(cx, y0, cz, rand, seedA, seedB,
                stalX, stalZ, stalTipY, stalBaseRadius, stalLeanX, stalLeanZ, stalactites);
        BlockPos min = new BlockPos(cx - OUTER, y0 - 1, cz - OUTER);
        BlockPos max = new BlockPos(cx + OUTER, y0 + HEIGHT + 4, cz + OUTER);

        // Including the game time in the id keeps two arenas built at the same centre distinct.
        WardenArenaRecord rec = new WardenArenaRecord(
                "arena_" + cx + "_" + y0 + "_" + cz + "_" + level.m_46467_(),
                new BlockPos(cx, y0, cz), min, max);
        rec.built = true;
        rec.summoner = summoner.m_20148_();
        rec.dimension = level.m_46472_().m_135782_().toString();
        WardenData data = WardenData.get(level);
        // The record is stored before any block of the room is placed.
        data.putArena(rec);

        // Place the layers bottom to top, sending updates to clients (flag 2).
        for (List<Placement> layer : layers) {
            for (Placement placement : layer) {
                level.m_7731_(placement.pos(), placement.state(), 2);
            }
        }

        // Dress the roof and walls once the room exists: berries and lichen.
        decorate(level, cx, y0, cz, seedA, seedB, rand);

        // Spawn the zombie warden for the summoner's threat stage.
        int stage = 0;
        try {
            // Any failure while reading the stage leaves it at 0, and negative levels are raised
            // to 0.
            stage = Math.max(0, ThreatManager.getPlayerStage(summoner).getLevel());
        } catch (Exception ignored) {
        }
        ZombieWardenManager.spawnInArena(level, rec, stage);

        summoner.m_213846_(Component.m_237115_("message.pzc.warden.awakened")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        return rec;
    }

    /**
     * Compute the full cave shape as per-Y layers ordered bottom height to roof.
     * No world access; block materials are rolled from {@code rand}.
     */
    private static List<List<Placement>> computeLayers(int cx, int y0, int cz, RandomSource rand,
            long seedA, long seedB, int[] stalX, int[] stalZ, int[] stalTipY,
            double[] stalBaseRadius, float[] stalLeanX, float[] stalLeanZ, int stalactites) {
        int yMin = y0 - 1;
        int yMax = y0 + HEIGHT + 4;
        // There is one list per Y from y0 - 1 to y0 + HEIGHT + 4, which is 21 layers. A block at
        // height y goes into index y - yMin.
        List<List<Placement>> layers = new ArrayList<>(yMax - yMin + 1);
        for (int y = yMin; y <= yMax; y++) {
            layers.add(new ArrayList<>());
        }

        for (int dx = -OUTER; dx <= OUTER; dx++) {
            for (int dz = -OUTER; dz <= OUTER; dz++) {
                // Quartic norm example: (23, 0) gives 23 and is kept, while (20, 20) gives about
                // 23.8 and is skipped. This cuts the corners of the square.
                double quartic = Math.sqrt(Math.sqrt((double) dx * dx * dx * dx + (double) dz * dz * dz * dz));
                if (quartic > OUTER) {
                    continue;
                }
                // The wall wave takes local offsets, whereas ceilingWave takes world x and z.
                double wallWave = wallWave(dx, dz, seedA, seedB);
                // ceilingWave is in -2..2, so the roof sits 13 to 17 blocks above y0. At least
                // three layers up to yMax therefore stay solid.
                int ceilingY = y0 + HEIGHT + ceilingWave(cx + dx, cz + dz, seedA, seedB);

                for (int y = yMin; y <= yMax; y++) {
                    BlockState state;
                    if (y <= y0) {
                        // Shell + floor: irregular stone mix.
                        state = mixState(rand);
                    } else {
                        // Smooth dome: a gentle bottom swell, the quartic wall around
                        // it, and a ceiling that arcs down to the roof wave.
                        int rel = y - y0;
                        // The swells pull the wall inward near the floor: 2.4 blocks at rel 1,
                        // fading to 0.4 at rel 3.
                        double bottomSwell = 0.0;
                        if (rel == 1) {
                            bottomSwell = 2.4;
                        } else if (rel == 2) {
                            bottomSwell = 1.2;
                        } else if (rel == 3) {
                            bottomSwell = 0.4;
                        }
                        double ceilingSwell = 0.0;
                        int distFromCeiling = ceilingY - y;
                        if (distFromCeiling >= 0 && distFromCeiling < 5) {
                            // Example: one block below the roof, t = 0.8 and the wall moves in 0.8
                            // * 0.8 * 3.8 ≈ 2.4 blocks. Four below, it moves in about 0.15.
                            double t = (5.0 - distFromCeiling) / 5.0;
                            ceilingSwell = t * t * 3.8;
                        }
                        // Example: with a wave of 0 and no swell, the open radius is 16.5 blocks.
                        double effectiveWall = INNER_RADIUS + wallWave - (bottomSwell + ceilingSwell);

                        if (quartic >= effectiveWall) {
                            state = mixState(rand);
                        } else if (y >= ceilingY) {
                            state = mixState(rand);
                        } else if (isAttachedStalactite(dx, dz, y, ceilingY,
                                stalX, stalZ, stalTipY, stalBaseRadius, stalLeanX, stalLeanZ, stalactites)) {
                            state = mixState(rand);
                        } else {
                            state = Blocks.f_50016_.m_49966_();
                        }
                    }
                    // Every cell inside the quartic gets a placement, air included, so placing the
                    // layers overwrites the whole cleared volume, pads too.
                    layers.get(y - yMin).add(new Placement(new BlockPos(cx + dx, y, cz + dz), state));
                }
            }
        }
        return layers;
    }

    /** Set the arena volume to air, leaving the players' safe pads in place. */
    private static void clearVolume(ServerLevel level, int cx, int y0, int cz, Set<BlockPos> safePads) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int dx = -OUTER; dx <= OUTER; dx++) {
            for (int dz = -OUTER; dz <= OUTER; dz++) {
                // Uses the same shape test as computeLayers, so the cleared volume matches the
                // built one.
                double quartic = Math.sqrt(Math.sqrt((double) dx * dx * dx * dx + (double) dz * dz * dz * dz));
                if (quartic > OUTER) {
                    continue;
                }
                for (int y = y0 - 1; y <= y0 + HEIGHT + 4; y++) {
                    at.m_122178_(cx + dx, y, cz + dz);
                    if (!safePads.contains(at)) {
                        level.m_7731_(at, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    /**
     * Whether (dx, y, dz) lies in one of the stalactites hanging from the ceiling.
     * The cross-section narrows toward the tip, and its centre is shifted by the
     * lean: fully at the tip, not at all at the ceiling.
     */
    private static boolean isAttachedStalactite(int dx, int dz, int y, int ceilingY,
            int[] stalX, int[] stalZ, int[] stalTipY, double[] stalBaseRadius,
            float[] stalLeanX, float[] stalLeanZ, int stalactites) {
        for (int i = 0; i < stalactites; i++) {
            int tipY = stalTipY[i];
            // Cells below a stalactite's tip height never belong to it.
            if (y < tipY) {
                continue;
            }
            int span = ceilingY - tipY;
            // A roof at or below the tip height leaves no room for this stalactite, so it is
            // skipped.
            if (span <= 0) {
                continue;
            }
            double t = (double) (y - tipY) / span; // 0 at tip -> 1 anchored to the roof
            // t is capped at 1 for cells at or above the roof.
            if (t > 1.0) {
                t = 1.0;
            }
            double shift = 1.0 - t; // full lateral lean at the tip, none at the roof
            double ovx = dx - (stalX[i] + stalLeanX[i] * shift);
            double ovz = dz - (stalZ[i] + stalLeanZ[i] * shift);
            double localRadius = Mth.m_14139_(t, 0.75, stalBaseRadius[i]);
            // The sine term roughens the outline by up to 0.35 blocks either way.
            localRadius += Math.sin(ovx * 1.6 + ovz * 1.4 + y * 0.8) * 0.35;
            if (ovx * ovx + ovz * ovz <= localRadius * localRadius) {
                return true;
            }
        }
        return false;
    }

    /** Low-frequency wander of the smooth quartic wall. */
    private static double wallWave(int dx, int dz, long seedA, long seedB) {
        // Each term is in -1..1. The seed phases use only the low 4 bits of each seed, giving 0 to
        // 15 radians.
        double wave = Math.sin(dx * 0.35 + (seedA & 0xF))
                + Math.cos(dz * 0.3 + (seedB & 0xF))
                + Math.sin((dx + dz) * 0.18);
        // The scaled sum spans -1.8..1.8 before the -1.2 and 1.2 bounds are applied.
        return Mth.m_14008_(wave * 0.6, -1.2, 1.2);
    }

    /** Smooth, continuous-in-space ceiling offset. */
    private static int ceilingWave(int x, int z, long seedA, long seedB) {
        double wave = Math.sin(x * 0.23 + (seedA & 0xF)) + Math.cos(z * 0.27 + (seedB & 0xF));
        // Values from -2.4 to 2.4 round to whole offsets of -2 to 2 blocks.
        return (int) Math.round(wave * 1.2);
    }

    /** Shell/floor material with a random irregular mix. */
    private static BlockState mixState(RandomSource rand) {
        float r = rand.m_188501_();
        if (r < 0.5F) {
            return Blocks.f_152550_.m_49966_();
        }
        if (r < 0.8F) {
            return Blocks.f_152496_.m_49966_();
        }
        return Blocks.f_50069_.m_49966_();
    }

    /**
     * Empty every container block entity in the arena volume, dropping any pending
     * loot table, and remove the block entities where the arena clears the blocks.
     */
    private static void clearContainers(ServerLevel level, int cx, int y0, int cz) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int dx = -OUTER; dx <= OUTER; dx++) {
            for (int dz = -OUTER; dz <= OUTER; dz++) {
                // Unlike clearVolume, this walks the full square including its corners, so
                // containers just outside the quartic are also emptied.
                for (int y = y0 - 1; y <= y0 + HEIGHT + 4; y++) {
                    at.m_122178_(cx + dx, y, cz + dz);
                    if (level.m_7702_(at) instanceof RandomizableContainerBlockEntity rcbe) {
                        rcbe.m_59626_(null, 0L);
                        rcbe.m_6211_();
                    }
                    if (level.m_7702_(at) instanceof Container container) {
                        container.m_6211_();
                    }
                    // Runs at every position inside the quartic, whether or not a container was
                    // found there; the corners outside it stay in place and keep theirs.
                    if (Math.sqrt(Math.sqrt((double) dx * dx * dx * dx + (double) dz * dz * dz * dz)) <= OUTER) {
                        level.m_46747_(at);
                    }
                }
            }
        }
    }

    /** Remove every item entity and hostile (except wardens) inside the arena cleanup box. */
    private static void clearEntities(ServerLevel level, AABB cleanup) {
        // Wardens are kept, including any already inside the box.
        level.m_45976_(ItemEntity.class, cleanup).forEach(Entity::m_146870_);
        level.m_6443_(LivingEntity.class, cleanup,
                e -> e instanceof Enemy && !(e instanceof Warden)).forEach(Entity::m_146870_);
    }

    /**
     * Move every player near the cleanup region to 12.5 blocks from the centre,
     * in their current direction from it, facing the centre. Each gets a solid
     * 3x3 pad under their feet with three blocks of air above.
     *
     * @return the pad positions, which the volume clearing preserves
     */
    private static Set<BlockPos> repositionPlayers(ServerLevel level, AABB cleanup,
            int cx, int y0, int cz, RandomSource rand) {
        Set<BlockPos> safePads = new LinkedHashSet<>();
        // The search box is 12 blocks wider than the cleanup box, so players standing outside the
        // cleanup box can still be moved.
        List<ServerPlayer> inside = level.m_45976_(ServerPlayer.class, cleanup.m_82400_(12.0));
        for (ServerPlayer player : inside) {
            double dx = player.m_20185_() - cx;
            double dz = player.m_20189_() - cz;
            double len = Math.sqrt(dx * dx + dz * dz);
            // A player within 0.5 of the centre column has no usable direction. They are sent
            // toward +z instead and end at (cx, cz + 12.5).
            if (len < 0.5) {
                dx = 0;
                dz = OUTER - 10.5;
                len = OUTER - 10.5;
            }
            // OUTER - 10.5 puts the player 12.5 blocks from the centre.
            double rx = cx + dx / len * (OUTER - 10.5);
            double rz = cz + dz / len * (OUTER - 10.5);
            int bx = (int) Math.floor(rx);
            int bz = (int) Math.floor(rz);
            // Solid 3x3 pad at floor level with three blocks of air above.
            BlockPos.MutableBlockPos deck = new BlockPos.MutableBlockPos();
            for (int ex = -1; ex <= 1; ex++) {
                for (int ez = -1; ez <= 1; ez++) {
                    deck.m_122178_(bx + ex, y0, bz + ez);
                    level.m_7731_(deck, mixState(rand), 2);
                    safePads.add(deck.m_7949_());
                    for (int h = 1; h <= 3; h++) {
                        deck.m_122178_(bx + ex, y0 + h, bz + ez);
                        level.m_7731_(deck, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
            // Example: a player placed due +z gets atan2(-12.5, 0) = -90°, and minus 90 gives
            // -180, which faces -z toward the centre.
            float yaw = (float) (Math.toDegrees(Math.atan2(cz - rz, cx - rx)) - 90.0);
            // Feet are set at y0 + 1, on top of the pad.
            player.m_8999_(level, rx, y0 + 1.0, rz, yaw, 0.0F);
        }
        return safePads;
    }

    /**
     * Dress the built room: a few berry-bearing cave vines just under the roof,
     * and glow lichen attached to solid blocks beside interior air.
     */
    static void decorate(ServerLevel level, int cx, int y0, int cz,
            long seedA, long seedB, RandomSource rand) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();

        // Glow berries: cave vines with berries hanging from the roof.
        int berries = 0;
        // Up to 60 tries for at most 8 vines, so fewer vines may appear.
        for (int i = 0; i < 60 && berries < 8; i++) {
            int dx = rand.m_216339_(-12, 13);
            int dz = rand.m_216339_(-12, 13);
            int ceilingY = y0 + HEIGHT + ceilingWave(cx + dx, cz + dz, seedA, seedB);
            at.m_122178_(cx + dx, ceilingY - 1, cz + dz); // the cell just under the roof
            BlockPos above = at.m_7494_();
            if (level.m_8055_(at).m_60795_() && level.m_8055_(above).m_60804_(level, above)) {
                level.m_7731_(at, Blocks.f_152538_.m_49966_()
                        .m_61124_(CaveVinesBlock.f_152949_, true), 3);
                berries++;
            }
        }

        // Glow lichen: attach to the first solid neighbour, starting from a random side.
        Direction[] sides = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
        int lichen = 0;
        // Up to 400 tries for at most 48 lichen.
        for (int i = 0; i < 400 && lichen < 48; i++) {
            int dx = rand.m_216339_(-OUTER, OUTER + 1);
            int dz = rand.m_216339_(-OUTER, OUTER + 1);
            double quartic = Math.sqrt(Math.sqrt((double) dx * dx * dx * dx + (double) dz * dz * dz * dz));
            // This interior test leaves out the floor and roof swells, so picked cells near the
            // floor or roof can still fall inside the wall.
            if (quartic >= INNER_RADIUS + wallWave(dx, dz, seedA, seedB)) {
                continue; // outside the interior
            }
            int ceilingY = y0 + HEIGHT + ceilingWave(cx + dx, cz + dz, seedA, seedB);
            // Math.max keeps the bound at least 1 even when the roof is very low.
            int y = y0 + 1 + rand.m_188503_(Math.max(1, ceilingY - y0 - 1));
            if (y >= ceilingY) {
                continue;
            }
            at.m_122178_(cx + dx, y, cz + dz);
            if (!level.m_8055_(at).m_60795_()) {
                continue;
            }
            // Starting from a random side stops lichen from always taking the same face when
            // several neighbours qualify.
            int start = rand.m_188503_(sides.length);
            for (int k = 0; k < sides.length; k++) {
                Direction face = sides[(start + k) % sides.length];
                BlockPos against = at.m_121945_(face);
                if (level.m_8055_(against).m_60804_(level, against)) {
                    level.m_7731_(at, Blocks.f_152475_.m_49966_()
                            .m_61124_(GlowLichenBlock.m_153933_(face), true), 3);
                    lichen++;
                    break;
                }
            }
        }
    }
}
