/*
 * Hooks Forge events to run the village systems, open the village menus and steer villagers. A
 * level tick drives the village managers. Three entity-interact handlers pick a headman, storage,
 * blacksmith or guard training menu from the player's progression data, or send a chat message
 * instead. A per-villager tick checks, in order, an open conversation, a cached nearby-monster
 * flag, the night branch, the headman, and then the workplace leash, and returns at the first that
 * applies. Villagers are moved only by writing a WalkTarget memory, and bed, stand-tile and threat
 * results are cached in each villager's persistent data.
 */
package com.example.examplemod.event;

import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.menu.HeadmanStorageMenu;
import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.VillageConstructionManager;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;
import com.example.examplemod.village.VillageZoneCommand;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Server-side village behaviour: ticks the village systems, opens the headman,
 * blacksmith and guard training screens, and keeps villagers near their bed,
 * bell or workplace depending on the time of day.
 */
public class VillagerBehaviorHandler {
    /**
     * Squared leash radii, compared against squared distances so no square root is needed: the
     * smith may stray 3 blocks from the workplace and most other workers 6.
     */
    private static final double SMITH_LEASH_SQ = 3 * 3;
    private static final double WORK_LEASH_SQ = 6 * 6;
    /** Farmer leash: 24 blocks. */
    private static final double FARM_LEASH_SQ = 24 * 24;

    /** How long a cached bed lookup stays valid, in ticks. */
    private static final int BED_SCAN_INTERVAL_TICKS = 60;
    /**
     * Search radius in blocks handed to the bed POI lookup in findNearestBed.
     */
    private static final int BED_SCAN_RADIUS = 48;
    /** Horizontal distance² to the stand tile that counts as "sleeping at the bed". */
    private static final double BED_STAND_DIST_SQ = 2 * 2;
    /** Cadence at which a missing sleep walk target is re-issued. */
    private static final int BED_WALK_RENEW_TICKS = 20;
    /**
     * Half-width of the square searched around a bed, giving a 5 by 5 area minus the bed's own
     * column, so 24 candidate tiles.
     */
    private static final int BED_STAND_RADIUS = 2;
    /**
     * Horizontal half-width of the door sweep; with the vertical range of -2 to +3 each sweep
     * visits 17 × 17 × 6 = 1734 positions.
     */
    private static final int DOOR_SCAN_RADIUS = 8;
    /**
     * Sweeps run only on ticks where the villager's own tick counter is a multiple of this, so
     * each villager keeps its own schedule.
     */
    private static final int DOOR_CLOSE_INTERVAL_TICKS = 60;
    /**
     * Height of the roof probe in isUnderRoof, counted upward from one block above the position.
     */
    private static final int ROOF_SCAN_HEIGHT = 6;
    /**
     * Number of steps each wall probe in hasWallTowards takes before it gives up.
     */
    private static final int WALL_SCAN_DISTANCE = 8;
    /**
     * Keys in the villager's persistent CompoundTag: the bed and stand keys hold packed BlockPos
     * longs, the scan key holds a game time, and the threat key holds a boolean.
     */
    private static final String BED_CACHE_TAG = "pzc_sleep_bed";
    private static final String BED_SCAN_AT_TAG = "pzc_sleep_bed_scan_at";
    private static final String BED_STAND_TAG = "pzc_sleep_stand";
    private static final String BED_STAND_BED_TAG = "pzc_sleep_stand_bed";
    private static final String THREAT_TAG = "pzc_threat_near";

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase passes, so each system ticks once per level tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Restricted to the one dimension compared here by key; levels of any other dimension
        // never tick these systems.
        if (event.level instanceof ServerLevel level
                && level.m_46472_() == Level.f_46428_) {
            // The three systems run in this fixed order on every tick.
            VillageManager.tick(level);
            VillageConstructionManager.tick(level);
            VillageZoneCommand.tickVisualization(level);
        }
    }

    @SubscribeEvent
    public void onHeadmanInteract(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        if (!(target instanceof Villager villager)) return;
        // Returning without cancelling leaves the event to other listeners, including the
        // blacksmith and training handlers in this class.
        if (!VillageManager.isHeadman(villager)) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // data is null when the player lacks the capability; it is still passed to
        // isAbandonedVillageAt, while the voevoda check below guards against null.
        PlayerProgressionData data = player
                .getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);

        // An abandoned village takes priority over both headman menus, so even a voevoda gets only
        // the grey message here.
        if (VillageManager.isAbandonedVillageAt(
                (ServerLevel) player.m_9236_(), villager.m_20183_(), data)) {
            player.m_5661_(Component.m_237115_("message.pzc.village_abandoned.headman")
                    .m_130940_(ChatFormatting.GRAY), false);
            // Cancelling with SUCCESS consumes the interaction, so the villager's default
            // interaction does not run.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        boolean voevoda = data != null && VillageManager.isVoevodaOfVillageAt(
                (ServerLevel) player.m_9236_(), villager.m_20183_(), data);

        ServerLevel level = (ServerLevel) player.m_9236_();

        if (voevoda) {
            // With no anchor found, a voevoda falls through to the ordinary headman menu, still
            // flagged as voevoda.
            BlockPos anchor = VillageManager.getVillageAnchor(level, villager.m_20183_());
            if (anchor != null) {
                VillageSavedData storageData = VillageSavedData.get(level);
                // The menu gets the list returned for this anchor plus a method reference on the
                // same saved-data object.
                NonNullList<ItemStack> storage = storageData.getStorage(anchor);
                // Whatever reads this buffer on the client has to read the fields in the order
                // they are written here.
                NetworkHooks.openScreen(player, new SimpleMenuProvider(
                        (windowId, inv, p) ->
                                new HeadmanStorageMenu(windowId, inv, villager.m_19879_(),
                                        storage, storageData::m_77762_),
                        Component.m_237115_("gui.pzc.headman.title")),
                        buf -> buf.writeInt(villager.m_19879_()));
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
                return;
            }
        }

        /* Lamps required: one per building cluster of the village zone, plus one. */
        int requiredLamps = 2;
        VillageManager.VillageZone questZone =
                VillageManager.getVillageZone(level, villager.m_20183_());
        // With no zone the default of 2 stands; a zone with 3 building clusters requires 4 lamps.
        if (questZone != null) {
            requiredLamps = VillageManager.getBuildingClusters(level, questZone).size() + 1;
        }
        // An effectively final copy, because the lambdas below capture it and requiredLamps is
        // reassigned.
        int required = requiredLamps;
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (windowId, inv, p) ->
                        new HeadmanMenu(windowId, inv, villager.m_19879_(), voevoda, required),
                Component.m_237115_("gui.pzc.headman.title")),
                buf -> {
                    // Written as int, boolean, int; the client side must read them in the same
                    // order.
                    buf.writeInt(villager.m_19879_());
                    buf.writeBoolean(voevoda);
                    buf.writeInt(required);
                });
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /* --- guard training -------------------------------------------- */

    /** The voevoda of the village opens the guard training screen for trainable recruits. */
    @SubscribeEvent
    public void onGuardTrainingInteract(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        if (!(target instanceof Villager villager)) return;
        // Only adults of the two professions listed in isTrainableRecruit reach the checks below.
        if (!isTrainableRecruit(villager)) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerProgressionData data = player
                .getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        // Unlike the headman handler, the voevoda check comes before the abandoned check, so a
        // voevoda can open training even in a village flagged as abandoned.
        if (data != null && VillageManager.isVoevodaOfVillageAt(
                (ServerLevel) player.m_9236_(), villager.m_20183_(), data)) {
            NetworkHooks.openScreen(player, new SimpleMenuProvider(
                    (windowId, inv, p) ->
                            new GuardTrainingMenu(windowId, inv, villager.m_19879_(), true),
                    Component.m_237115_("gui.pzc.guard_training.title")),
                    buf -> {
                        buf.writeInt(villager.m_19879_());
                        // The constant true matches the only path that opens this menu, which
                        // requires a voevoda.
                        buf.writeBoolean(true);
                    });
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // data may be null here, since the branch above needs a non-null data to match.
        if (VillageManager.isAbandonedVillageAt(
                (ServerLevel) player.m_9236_(), villager.m_20183_(), data)) {
            player.m_5661_(Component.m_237115_("message.pzc.village_abandoned.recruit")
                    .m_130940_(ChatFormatting.GRAY), false);
        } else {
            // The hint is sent with true as the second argument, while the abandoned message
            // passes false.
            player.m_5661_(Component.m_237115_("message.pzc.guard_training.voevoda")
                    .m_130940_(ChatFormatting.YELLOW), true);
        }
        // Every path past the recruit check consumes the interaction, so the villager's default
        // interaction never runs for these villagers.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    private static boolean isTrainableRecruit(Villager villager) {
        // Villagers for which m_6162_ is true are excluded before the profession test.
        if (villager.m_6162_()) return false;
        VillagerProfession profession = villager.m_7141_().m_35571_();
        // anchorWorker skips exactly these two professions, so recruits are never leashed to a
        // workplace.
        return profession == VillagerProfession.f_35585_
                || profession == VillagerProfession.f_35596_;
    }

    @SubscribeEvent
    public void onBlacksmithInteract(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        if (!(target instanceof Villager villager)) return;
        // Follows the same order as guard training: voevoda first, then the abandoned message or a
        // hint.
        if (!VillageBlacksmithMenu.isBlacksmith(villager)) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerProgressionData data = player
                .getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        // A non-voevoda or a player without progression data never reaches the blacksmith menu.
        if (data != null && VillageManager.isVoevodaOfVillageAt(
                (ServerLevel) player.m_9236_(), villager.m_20183_(), data)) {
            NetworkHooks.openScreen(player, new SimpleMenuProvider(
                    (windowId, inv, p) ->
                            new VillageBlacksmithMenu(windowId, inv, villager.m_19879_()),
                    Component.m_237115_("gui.pzc.blacksmith.title")),
                    buf -> buf.writeInt(villager.m_19879_()));
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (VillageManager.isAbandonedVillageAt(
                (ServerLevel) player.m_9236_(), villager.m_20183_(), data)) {
            player.m_5661_(Component.m_237115_("message.pzc.village_abandoned.blacksmith")
                    .m_130940_(ChatFormatting.GRAY), false);
        } else {
            player.m_5661_(Component.m_237115_("message.pzc.blacksmith.voevoda")
                    .m_130940_(ChatFormatting.YELLOW), true);
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent
    public void onVillagerTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Villager villager)) return;
        // Levels with this flag set return early, and the cast below relies on the rest being
        // ServerLevel instances.
        if (villager.m_9236_().f_46443_) return;
        ServerLevel level = (ServerLevel) villager.m_9236_();

        // Hold still while a player trades with the villager or has one of its village menus open.
        if (isInConversation(villager, level)) {
            // The walk-target memory is cleared along with the path, so no target set by the
            // anchoring code is pending while the conversation lasts.
            villager.m_21573_().m_26573_();
            villager.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            return;
        }

        // The monster search runs only on one tick in twenty. Its answer holds for the other
        // nineteen, so anchoring below never pulls a fleeing villager back.
        if (villager.f_19797_ % 20 == 0) villager.getPersistentData().m_128379_(THREAT_TAG, isThreatNearby(villager));
        // While the flag is set none of the anchoring runs, leaving the villager's own behaviour
        // free to move it.
        if (villager.getPersistentData().m_128471_(THREAT_TAG)) return;

        // When m_46461_ is false the night branch sweeps doors and anchors the sleeper; the
        // headman and worker leashes apply only otherwise.
        if (!level.m_46461_()) {
            closeDoorsNearby(villager, level);
            anchorSleeper(villager, level);
            return;
        }

        if (VillageManager.isHeadman(villager)) {
            anchorHeadman(villager, level);
            return;
        }

        anchorWorker(villager, level);
    }

    private void closeDoorsNearby(Villager villager, ServerLevel level) {
        // With an interval of 60, a villager at tick count 120 sweeps and one at 121 does not.
        if (villager.f_19797_ % DOOR_CLOSE_INTERVAL_TICKS != 0) return;

        BlockPos center = villager.m_20183_();
        for (int dx = -DOOR_SCAN_RADIUS; dx <= DOOR_SCAN_RADIUS; dx++) {
            for (int dz = -DOOR_SCAN_RADIUS; dz <= DOOR_SCAN_RADIUS; dz++) {
                for (int dy = -2; dy <= 3; dy++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    // Unloaded positions are skipped, the same loaded check the wall and roof
                    // probes use.
                    if (!level.m_46805_(pos)) continue;
                    BlockState state = level.m_8055_(pos);
                    // Matching doors are set with false and a null entity, so no entity is passed
                    // as the cause.
                    if (state.m_60734_() instanceof DoorBlock door
                            && state.m_61143_(DoorBlock.f_52727_)) {
                        door.m_153165_(null, level, state, pos, false);
                    }
                }
            }
        }
    }

    /**
     * At night, walks a villager that has no bed of its own in this dimension to a
     * standable spot next to the nearest bed.
     */
    private void anchorSleeper(Villager villager, ServerLevel level) {
        if (villager.m_5803_()) return; // already asleep

        Optional<GlobalPos> ownBed = villager.m_6274_()
                .m_21952_(MemoryModuleType.f_26359_);
        // A villager whose remembered bed is in this dimension keeps its own routine; one whose
        // bed memory points to another dimension is treated as bedless.
        if (ownBed.isPresent() && ownBed.get().m_122640_().equals(level.m_46472_())) return;

        // Occupancy is ANY in the lookup, so several bedless villagers can be sent to the same
        // bed.
        BlockPos bedPos = findNearestBed(villager, level);
        if (bedPos == null) return;

        // Never null, since findStandNearBed falls back to the bed position.
        BlockPos standPos = findStandNearBed(villager, level, bedPos);
        // The villager's own Y is used, so only horizontal offset counts: 1.5 blocks east and 1
        // south gives 2.25 + 1 = 3.25, within 4, so it has arrived.
        double distSq = villager.m_20275_(standPos.m_123341_() + 0.5,
                villager.m_20186_(), standPos.m_123343_() + 0.5);
        // Both are required; a villager close to the tile but standing on a spot that is not
        // indoors keeps its walk target.
        if (distSq <= BED_STAND_DIST_SQ && isIndoors(level, villager.m_20183_())) {
            // Arrived and indoors: drop any pending walk.
            if (villager.m_6274_().m_21874_(MemoryModuleType.f_26370_)) {
                villager.m_6274_().m_21936_(MemoryModuleType.f_26370_);
                villager.m_21573_().m_26573_(); // stop the current path as well
            }
            return;
        }
        // Re-issue only when the memory is gone or points elsewhere, and at a steady cadence.
        Optional<WalkTarget> current = villager.m_6274_()
                .m_21952_(MemoryModuleType.f_26370_);
        // A target already on the stand tile is left alone even off cadence, so the walk is not
        // restarted every tick.
        if (current.isPresent()
                && current.get().m_26420_().m_6675_().equals(standPos)) return;
        // New or changed targets wait for a tick count divisible by 20, so a redirect can take up
        // to 19 ticks.
        if (villager.f_19797_ % BED_WALK_RENEW_TICKS != 0) return;
        villager.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                new WalkTarget(new BlockPosTracker(standPos), 0.5f, 1));
    }

    /**
     * Picks the closest standable, indoor tile around the bed, cached per bed in
     * persistent data. Falls back to the bed itself when none is found.
     */
    private BlockPos findStandNearBed(Villager villager, ServerLevel level, BlockPos bedPos) {
        CompoundTag persistent = villager.getPersistentData();
        // The cached tile is used only when it was computed for this same bed, compared as packed
        // longs, and is still standable; indoors is not rechecked for it.
        if (persistent.m_128425_(BED_STAND_BED_TAG, Tag.TAG_LONG)
                && persistent.m_128454_(BED_STAND_BED_TAG) == bedPos.m_121878_()
                && persistent.m_128425_(BED_STAND_TAG, Tag.TAG_LONG)) {
            BlockPos cached = BlockPos.m_122022_(persistent.m_128454_(BED_STAND_TAG));
            if (isStandable(level, cached)) return cached;
        }

        BlockPos found = null;
        double bestDist = Double.MAX_VALUE;
        for (int dx = -BED_STAND_RADIUS; dx <= BED_STAND_RADIUS; dx++) {
            for (int dz = -BED_STAND_RADIUS; dz <= BED_STAND_RADIUS; dz++) {
                // The bed's own column is never a candidate.
                if (dx == 0 && dz == 0) continue;
                BlockPos spot = bedPos.m_7918_(dx, 0, dz);
                if (!isStandable(level, spot)) continue;
                // Indoors is tested at the candidate tile itself, not at the bed.
                if (!isIndoors(level, spot)) continue;
                double dist = bedPos.m_123331_(spot);
                // Only a strictly smaller distance replaces the best, so ties keep the first tile
                // in scan order, dx from -2 and then dz from -2.
                if (dist < bestDist) {
                    bestDist = dist;
                    found = spot;
                }
            }
        }
        // Cache the new stand spot, or clear a stale one.
        if (found != null) {
            persistent.m_128356_(BED_STAND_TAG, found.m_121878_());
            persistent.m_128356_(BED_STAND_BED_TAG, bedPos.m_121878_());
        } else {
            // Only the stand key is removed; the stale bed key stays, but the cache test needs
            // both keys, so the cache stays unused.
            persistent.m_128473_(BED_STAND_TAG);
        }
        return found != null ? found : bedPos;
    }

    /** A villager-walkable tile: passable body, no fluid, open headroom, solid floor. */
    private boolean isStandable(ServerLevel level, BlockPos spot) {
        // Unloaded tiles are never standable.
        if (!level.m_46805_(spot)) return false;
        BlockPos above = spot.m_7494_();
        if (!level.m_8055_(spot).m_60812_(level, spot).m_83281_()) return false; // feet buried
        if (!level.m_8055_(spot).m_60819_().m_76178_()) return false;            // fluid at feet
        if (!level.m_8055_(above).m_60812_(level, above).m_83281_()) return false; // no headroom
        BlockPos below = spot.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);        // walkable floor
    }

    /** Roofed and walled on all four horizontal sides. */
    private boolean isIndoors(ServerLevel level, BlockPos pos) {
        if (!isUnderRoof(level, pos)) return false;
        // Walls are probed one block above pos, so a wall must reach that height to count.
        BlockPos head = pos.m_7494_();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // A single side with no wall in range makes the position count as outdoors.
            if (!hasWallTowards(level, head, direction)) return false;
        }
        return true;
    }

    /**
     * True if a block with collision lies within WALL_SCAN_DISTANCE blocks in the
     * given direction; unloaded positions count as open.
     */
    private boolean hasWallTowards(ServerLevel level, BlockPos from, Direction direction) {
        // A mutable copy is advanced one block per step, leaving from unchanged.
        BlockPos.MutableBlockPos cursor = from.m_122032_();
        for (int i = 0; i < WALL_SCAN_DISTANCE; i++) {
            cursor.m_122173_(direction);
            if (!level.m_46805_(cursor)) return false;
            BlockPos check = cursor.m_7949_();
            // The first block with a non-empty collision shape counts as the wall; with i = 2 it
            // stands 3 blocks away.
            if (!level.m_8055_(check).m_60812_(level, check).m_83281_()) return true;
        }
        // Eight open steps in a row mean no wall in this direction.
        return false;
    }

    /** True if a block with collision lies within ROOF_SCAN_HEIGHT blocks above. */
    private boolean isUnderRoof(ServerLevel level, BlockPos pos) {
        // The probe starts one block above pos, so a ceiling higher than 6 blocks above it does
        // not count as a roof.
        for (int dy = 1; dy <= ROOF_SCAN_HEIGHT; dy++) {
            BlockPos check = pos.m_6630_(dy);
            if (!level.m_46805_(check)) return false;
            if (!level.m_8055_(check).m_60812_(level, check).m_83281_()) return true;
        }
        return false;
    }

    /**
     * Nearest bed POI (occupied or not) within BED_SCAN_RADIUS blocks. The result is
     * cached in persistent data and reused for BED_SCAN_INTERVAL_TICKS while the
     * cached block is still a bed.
     */
    private BlockPos findNearestBed(Villager villager, ServerLevel level) {
        CompoundTag persistent = villager.getPersistentData();
        // The cache lives under 60 ticks: scanned at game time 1000, it is reused through 1059 and
        // rescanned at 1060, provided the block is still a bed.
        if (persistent.m_128425_(BED_CACHE_TAG, Tag.TAG_LONG)
                && level.m_46467_() - persistent.m_128454_(BED_SCAN_AT_TAG)
                < BED_SCAN_INTERVAL_TICKS) {
            BlockPos cached = BlockPos.m_122022_(persistent.m_128454_(BED_CACHE_TAG));
            // A cached block that is no longer a bed triggers a new search even inside the
            // interval.
            if (level.m_8055_(cached).m_60734_() instanceof BedBlock) return cached;
        }

        BlockPos found = null;
        try {
            // The lookup matches the bed POI type, confirms a BedBlock at each hit, and searches
            // within BED_SCAN_RADIUS of the villager whether the bed is occupied or not.
            Optional<BlockPos> bed = level.m_8904_().m_148658_(
                    holder -> holder.m_203565_(PoiTypes.f_218060_),
                    pos -> level.m_8055_(pos).m_60734_() instanceof BedBlock,
                    villager.m_20183_(), BED_SCAN_RADIUS, PoiManager.Occupancy.ANY);
            if (bed.isPresent()) found = bed.get();
        } catch (Exception ignored) {
            // a failed lookup leaves no bed
        }
        // The scan time is stored even when nothing is found, but a missing bed key disables the
        // cache, so a villager with no bed in range rescans on every call.
        persistent.m_128356_(BED_SCAN_AT_TAG, level.m_46467_());
        if (found != null) {
            persistent.m_128356_(BED_CACHE_TAG, found.m_121878_());
        } else {
            persistent.m_128473_(BED_CACHE_TAG);
        }
        return found;
    }

    private boolean isInConversation(Villager villager, ServerLevel level) {
        // A non-null result from m_7962_ counts as a conversation; otherwise every player's open
        // menu is matched against this villager's entity id.
        if (villager.m_7962_() != null) return true;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.f_36096_ instanceof HeadmanMenu menu
                    && menu.getVillagerId() == villager.m_19879_()) return true;
            if (player.f_36096_ instanceof HeadmanStorageMenu menu
                    && menu.getVillagerId() == villager.m_19879_()) return true;
            if (player.f_36096_ instanceof VillageBlacksmithMenu menu
                    && menu.getVillagerId() == villager.m_19879_()) return true;
            // The training menu exposes its villager through getTargetEntityId rather than
            // getVillagerId.
            if (player.f_36096_ instanceof GuardTrainingMenu menu
                    && menu.getTargetEntityId() == villager.m_19879_()) return true;
        }
        return false;
    }

    /** Keeps the headman within five blocks of the ground next to the village bell. */
    private void anchorHeadman(Villager villager, ServerLevel level) {
        Optional<BlockPos> bellPosOpt = VillageManager.getBell(villager, level);
        // A headman with no bell is not anchored at all.
        if (bellPosOpt.isEmpty()) return;

        BlockPos bellPos = bellPosOpt.get();
        BlockPos ground = VillageManager.groundNearBell(level, villager.m_20148_(), bellPos);
        // When groundNearBell returns null the bell position itself is the anchor.
        BlockPos anchor = ground != null ? ground : bellPos;

        // Unlike the sleeper check, this distance includes the vertical offset to the anchor's Y:
        // 4 blocks east and 3 up gives 16 + 9 = 25, not above 25, so no walk is set.
        double distSq = villager.m_20275_(anchor.m_123341_() + 0.5,
                anchor.m_123342_(), anchor.m_123343_() + 0.5);
        if (distSq > 5 * 5) {
            // Outside the radius the target is rewritten on every tick, with no cadence, and
            // closeness 2.
            villager.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                    new WalkTarget(new BlockPosTracker(anchor), 0.5f, 2));
        }
    }

    private void anchorWorker(Villager villager, ServerLevel level) {
        VillagerProfession profession = villager.m_7141_().m_35571_();
        if (profession == VillagerProfession.f_35585_
                || profession == VillagerProfession.f_35596_) return;

        Optional<GlobalPos> jobOpt = villager.m_6274_().m_21952_(MemoryModuleType.f_26360_);
        if (jobOpt.isEmpty()) return;

        GlobalPos job = jobOpt.get();
        // A workplace remembered in another dimension is ignored.
        if (!job.m_122640_().equals(level.m_46472_())) return;

        BlockPos jobPos = job.m_122646_();
        double distSq = villager.m_20275_(jobPos.m_123341_() + 0.5,
                jobPos.m_123342_(), jobPos.m_123343_() + 0.5);

        double leashSq;
        // The blacksmith test runs before the profession test, so a blacksmith always gets the
        // smith rules whatever its profession.
        if (VillageBlacksmithMenu.isBlacksmith(villager)) {
            long dayTime = level.m_46468_() % 24000; // time of day
            // The smith is only leashed to the workplace between day ticks 2000 and 12000.
            if (dayTime < 2000 || dayTime >= 12000) return;
            leashSq = SMITH_LEASH_SQ;
        } else if (profession == VillagerProfession.f_35590_) {
            // Villagers of this profession get the wider 24-block leash.
            leashSq = FARM_LEASH_SQ;
        } else {
            leashSq = WORK_LEASH_SQ;
        }

        // A worker 7 blocks away gives 49, above 36, so it is sent back; a farmer at the same
        // distance stays free.
        if (distSq > leashSq) {
            villager.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                    new WalkTarget(new BlockPosTracker(jobPos), 0.5f, 2));
        }
    }

    private boolean isThreatNearby(Villager villager) {
        // Living monsters within 16 blocks.
        return !villager.m_9236_().m_6443_(Mob.class,
                villager.m_20191_().m_82400_(16.0),
                mob -> mob.m_6084_()
                        && mob.getClassification(false) == MobCategory.MONSTER ).isEmpty();
    }
}
