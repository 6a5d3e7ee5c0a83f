/*
 * Replaces every spawner that the Lost Cities terrain feature would place with a chest whose block
 * entity data carries a randomly chosen vanilla loot table, a random seed and a marker flag, then
 * queues a deferred task for the same position. The task, run later with the server level, does
 * nothing unless the block is still a chest and all six neighbours are non-free. If both hold, it
 * places a button on a supporting block at the free spot nearest the chest within two blocks on
 * each axis. The injected handler and the task share only the chest position captured in the
 * lambda.
 */
package com.example.examplemod.mixin;

import mcjty.lostcities.worldgen.GlobalTodo;
import mcjty.lostcities.worldgen.LostCityTerrainFeature;
import mcjty.lostcities.worldgen.lost.BuildingInfo;
import mcjty.lostcities.worldgen.lost.cityassets.IBuildingPart;
import mcjty.lostcities.worldgen.lost.cityassets.Palette;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into Lost Cities' {@code LostCityTerrainFeature} that replaces spawner blocks
 * placed during terrain generation.
 * <p>
 * This mixin:
 * <ol>
 *   <li>intercepts {@code handleSpawner()} and returns a chest instead, with a random
 *       loot table stored in the chunk's block entity data,</li>
 *   <li>registers a {@link GlobalTodo} for the chest position,</li>
 *   <li>which, if the chest is fully enclosed, tries to place an oak button on a
 *       supporting block in a free space near the chest.</li>
 * </ol>
 */
@Mixin(value = LostCityTerrainFeature.class, remap = false)
public abstract class LostCityTerrainFeatureMixin {

    /**
     * Candidate loot tables; each chest picks one uniformly by index from the level random, so
     * adding an entry changes the odds for every table.
     */
    @Unique
    private static final ResourceLocation[] PZC_LOOT_TABLES = {
            new ResourceLocation("minecraft", "chests/simple_dungeon"),
            new ResourceLocation("minecraft", "chests/abandoned_mineshaft"),
            new ResourceLocation("minecraft", "chests/stronghold_corridor"),
            new ResourceLocation("minecraft", "chests/stronghold_crossing")
    };

    /**
     * Half-width of the search cube around the chest: 2 gives offsets -2..2 on each axis, 125
     * positions, of which 124 are tested because the chest itself is skipped.
     */
    @Unique
    private static final int PZC_MARKER_SEARCH_RANGE = 2;

    /**
     * Runs at the head of handleSpawner, and because it always sets a return value the original
     * spawner code never runs; the returned state is what the caller places.
     */
    @Inject(
            method = "handleSpawner",
            at = @At("HEAD"),
            cancellable = true
    )
    private void pzc$replaceSpawnerWithChest(BuildingInfo info,
                                             IBuildingPart buildingPart,
                                             int oy,
                                             WorldGenLevel world,
                                             int rx, int rz, int y,
                                             BlockState blockState,
                                             Palette.Info paletteInfo,
                                             CallbackInfoReturnable<BlockState> cir) {
        // Turns the rx/rz offsets and the height oy + y into the world position shared by the
        // stored tag and the deferred task.
        BlockPos chestPos = info.getRelativePos(rx, oy + y, rz);

        // Block entity tag holding the position, the chest id and a ForgeData flag that marks
        // chests made by this replacement.
        CompoundTag chestTag = new CompoundTag();
        chestTag.m_128405_("x", chestPos.m_123341_());
        chestTag.m_128405_("y", chestPos.m_123342_());
        chestTag.m_128405_("z", chestPos.m_123343_());
        chestTag.m_128359_("id", "minecraft:chest");
        CompoundTag chestForgeData = new CompoundTag();
        chestForgeData.m_128379_("pzc_lostcities_chest", true);
        chestTag.m_128365_("ForgeData", chestForgeData);

        // Both the table index and the seed come from the world random, so each chest gets its own
        // table and loot roll; a bound of 4 gives an index of 0 to 3.
        ResourceLocation lootTable = PZC_LOOT_TABLES[world.m_213780_().m_188503_(PZC_LOOT_TABLES.length)];
        chestTag.m_128359_("LootTable", lootTable.toString());
        chestTag.m_128356_("LootTableSeed", world.m_213780_().m_188505_());

        // Store the block entity data in the chunk; it is applied when the chest block entity is created.
        world.m_46865_(chestPos).m_5604_(chestTag);

        // The task captures chestPos and receives the server level when it runs, so reading and
        // placing blocks happens outside this generation call.
        GlobalTodo.get(world.m_6018_())
                .addTodo(chestPos, level -> pzc$tryPlaceSecretMarker(level, chestPos));

        // Plain default chest state; its contents come from the tag stored above.
        cir.setReturnValue(Blocks.f_50087_.m_49966_());
    }

    @Unique
    private static void pzc$tryPlaceSecretMarker(ServerLevel level, BlockPos chestPos) {
        // Stops if the block is no longer a chest, for example when something replaced it before
        // the task ran.
        if (!level.m_8055_(chestPos).m_60713_(Blocks.f_50087_)) {
            return;
        }

        // Only mark chests that are completely enclosed.
        for (Direction direction : Direction.values()) {
            BlockPos neighbourPos = chestPos.m_121945_(direction);
            // A single free neighbour means the chest can already be reached, so it gets no
            // marker.
            if (pzc$isFreeSpace(level, neighbourPos)) {
                return;
            }
        }

        // Tracks the nearest valid spot; bestDistance is a squared distance, and since every
        // neighbour is non-free the smallest reachable value is 2, e.g. offset (1,1,0).
        BlockPos bestButtonPos = null;
        Direction bestSupportDirection = null;
        double bestDistance = Double.MAX_VALUE;

        for (int dx = -PZC_MARKER_SEARCH_RANGE; dx <= PZC_MARKER_SEARCH_RANGE; dx++) {
            for (int dy = -PZC_MARKER_SEARCH_RANGE; dy <= PZC_MARKER_SEARCH_RANGE; dy++) {
                for (int dz = -PZC_MARKER_SEARCH_RANGE; dz <= PZC_MARKER_SEARCH_RANGE; dz++) {
                    BlockPos buttonPos = chestPos.m_7918_(dx, dy, dz);
                    if (buttonPos.equals(chestPos) || !pzc$isFreeSpace(level, buttonPos)) {
                        continue;
                    }

                    // direction points from the support to the button, so the support lies on the
                    // opposite side; with UP the support is directly below and the button sits on
                    // its top face.
                    for (Direction direction : Direction.values()) {
                        BlockPos supportPos = buttonPos.m_121945_(direction.m_122424_());
                        if (pzc$isFreeSpace(level, supportPos)) {
                            continue;
                        }

                        BlockState buttonState = pzc$createButtonState(direction);
                        // Skips attachments the button's own placement rules reject here, even
                        // when the support is non-free.
                        if (!buttonState.m_60710_(level, buttonPos)) {
                            continue;
                        }

                        // Squared distance, e.g. offset (2,0,1) gives 5; the strict < keeps the
                        // first match on ties, so loop order (dx, dy, dz from -2, then
                        // Direction.values order) decides.
                        double distance = chestPos.m_123331_(buttonPos);
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            bestButtonPos = buttonPos.m_7949_();
                            bestSupportDirection = direction;
                        }
                    }
                }
            }
        }

        if (bestButtonPos == null || bestSupportDirection == null) {
            return;
        }

        // Rebuilds the state from the chosen direction and checks space and survival again just
        // before placing.
        BlockState finalButtonState = pzc$createButtonState(bestSupportDirection);
        if (!pzc$isFreeSpace(level, bestButtonPos)) {
            return;
        }
        if (!finalButtonState.m_60710_(level, bestButtonPos)) {
            return;
        }

        // Flag 3 both updates neighbours and sends the change to clients.
        level.m_7731_(bestButtonPos, finalButtonState, 3);
    }

    @Unique
    private static boolean pzc$isFreeSpace(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return true;
        return state.m_247087_();
    }

    @Unique
    private static BlockState pzc$createButtonState(Direction directionFromSupport) {
        BlockState state = Blocks.f_50124_.m_49966_();

        // Floor and ceiling buttons still need a horizontal facing, so NORTH is set as a fixed
        // value.
        if (directionFromSupport == Direction.UP) {
            return state
                    .m_61124_(FaceAttachedHorizontalDirectionalBlock.f_53179_, AttachFace.FLOOR)
                    .m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.NORTH);
        }
        if (directionFromSupport == Direction.DOWN) {
            return state
                    .m_61124_(FaceAttachedHorizontalDirectionalBlock.f_53179_, AttachFace.CEILING)
                    .m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.NORTH);
        }

        return state
                .m_61124_(FaceAttachedHorizontalDirectionalBlock.f_53179_, AttachFace.WALL)
                .m_61124_(HorizontalDirectionalBlock.f_54117_, directionFromSupport);
    }
}
