/*
 * Tracks pillager outposts and mansions as RaiderRecords in the shared RaiderData store and runs
 * their assaults. tickPlayer is the per-player entry point: it finds or registers a structure near
 * the player and starts its assault once the player is within trigger distance. It then runs
 * maintenance for every stored record and rolls a roaming patrol. Each spawned raider carries the
 * record key in RAIDER_TAG, and anyRaiderAlive uses that tag to decide victory from both
 * maintenance and onRaiderDeath. win marks the loot containers and tells nearby players. Patrol
 * timing is kept per player in a static in-memory map.
 */
package com.example.examplemod.raider;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.event.InitialGraceHandler;
import com.example.examplemod.group.GroupManager;
import com.example.examplemod.group.ZombieGroup;
import com.example.examplemod.mixin.RandomizableContainerBlockEntityAccessor;
import com.example.examplemod.threat.ThreatAffix;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageManager;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;

/**
 * Центральная логика построечных рейдов: вход в постройку, атака, удержание
 * отряда у постройки и победа.
 */
public final class RaiderManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds the owning record's key on structure raiders; patrol members get PATROL_RAIDER_KEY
     * here instead.
     */
    public static final String RAIDER_TAG = "pzc_raider_structure";
    public static final String BOSS_TAG = "pzc_raider_boss";
    public static final String LEADER_TAG = "pzc_raider_leader";
    /**
     * Only setRetreat writes this tag, and only on Vindicators; clearing it removes it from every
     * raider in range.
     */
    public static final String RETREAT_TAG = "pzc_raider_retreat";
    public static final String PATROL_TAG = "pzc_raider_patrol";
    public static final String DIFFICULTY_TAG = "pzc_raider_difficulty_applied";

    /** Радиус, в котором отряд рассыпается вокруг своей точки появления. */
    private static final int GROUP_SPOT_RADIUS = 12;
    /**
     * Distance from the expanded bounds within which players keep a record maintained and receive
     * its victory message.
     */
    private static final double PLAYER_MAINTENANCE_DISTANCE = 64.0;
    /**
     * A Y layer with fewer carpets than this is never treated as a floor.
     */
    private static final int MIN_CARPETS_PER_FLOOR = 16;
    /**
     * A kept layer within this many blocks above the last kept floor competes with it instead of
     * starting a new floor.
     */
    private static final int FLOOR_MERGE_HEIGHT = 3;
    private static final String PATROL_RAIDER_KEY = "patrol";
    /**
     * Patrol size is PATROL_MIN plus a roll of 0 to (MAX-MIN), so 3 to 5 inclusive.
     */
    private static final int PATROL_MIN = 3;
    private static final int PATROL_MAX = 5;

    private RaiderManager() {
    }

    public static RaiderData data(ServerLevel level) {
        // Reads the store through the server's overworld, so calls made from any dimension share
        // one store.
        return RaiderData.get(level.m_7654_().m_129783_());
    }

    @Nullable
    public static RaiderRecord activeAt(ServerLevel level, BlockPos pos) {
        // Linear scan that returns the first unwon record whose protected area holds pos. Won
        // records are ignored even when they overlap the position.
        for (RaiderRecord record : data(level).all()) {
            if (!record.won && record.protectedContains(pos)) {
                return record;
            }
        }
        return null;
    }

    @Nullable
    public static RaiderRecord knownRecordAt(ServerLevel level, BlockPos pos) {
        // Unlike activeAt, this returns a record even after it has been won.
        return data(level).recordAt(pos);
    }

    /** Точка внутри известной или найденной постройки рейдеров. */
    public static boolean isInsideRaiderStructure(ServerLevel level, BlockPos pos) {
        // Tries the cheap stored lookup first; findStructure queries the world's structure starts
        // for every raider structure type.
        if (knownRecordAt(level, pos) != null) {
            return true;
        }
        return findStructure(level, pos) != null;
    }

    /** Постройка защищена, пока она не пройдена. */
    public static boolean isProtected(ServerLevel level, BlockPos pos) {
        return activeAt(level, pos) != null;
    }

    /** true, если блок в непройденной постройке рейдеров; найденную постройку запоминает. */
    public static boolean protectOnBreak(ServerLevel level, BlockPos pos) {
        // Stored records decide first. Otherwise a world lookup runs, and a newly found structure
        // is stored and reported as protected because a fresh record starts unwon.
        RaiderData store = data(level);
        RaiderRecord current = store.recordAt(pos);
        if (current != null) {
            return !current.won;
        }

        RaiderRecord found = findStructure(level, pos);
        if (found == null) {
            return false;
        }
        // The key depends only on type and min X/Z, so this catches a structure already stored
        // when pos lies outside the stored record's lookup area.
        RaiderRecord known = store.get(found.key);
        if (known != null) {
            return !known.won;
        }
        store.put(found);
        return true;
    }

    public static AABB bounds(RaiderRecord record) {
        // Pads block coordinates into a world box: 1 block on the low X/Z sides, 8 below and 3
        // above. The +2 on max X/Z covers the far block plus 1 block of margin. Example: min x
        // 100, max x 120 gives an AABB from 99 to 122, spanning blocks 99 through 121.
        return new AABB(
                record.min.m_123341_() - 1,
                record.min.m_123342_() - 8,
                record.min.m_123343_() - 1,
                record.max.m_123341_() + 2,
                record.max.m_123342_() + 3,
                record.max.m_123343_() + 2
        );
    }

    public static double distanceToBounds(RaiderRecord record, Entity entity) {
        return distanceToBounds(record, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    public static double distanceToBounds(RaiderRecord record, double x, double y, double z) {
        AABB box = bounds(record);
        // Per-axis gap to the box, zero when the coordinate lies inside. Example: box x 99..122
        // and x = 130 give dx = 8; x = 110 gives 0.
        double dx = Math.max(0.0, Math.max(box.f_82288_ - x, x - box.f_82291_));
        double dy = Math.max(0.0, Math.max(box.f_82289_ - y, y - box.f_82292_));
        double dz = Math.max(0.0, Math.max(box.f_82290_ - z, z - box.f_82293_));
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Ищет ближайшую по границе постройку рейдеров в пределах радиуса. */
    @Nullable
    public static RaiderRecord findStructureNear(ServerLevel level, BlockPos pos, int radius) {
        RaiderRecord best = null;
        double bestDistance = Double.MAX_VALUE;
        // Samples a grid every 12 blocks horizontally on three layers (dy -4, 0, 4). Radius 32
        // gives dx/dz values -32, -20, -8, 4, 16, 28, so 36 columns times 3 layers = 108
        // findStructure calls. Duplicate hits of one structure are harmless because only the
        // distance is compared.
        int step = 12;
        for (int dy = -4; dy <= 4; dy += 4) {
            for (int dx = -radius; dx <= radius; dx += step) {
                for (int dz = -radius; dz <= radius; dz += step) {
                    RaiderRecord found = findStructure(level, pos.m_7918_(dx, dy, dz));
                    if (found == null) {
                        continue;
                    }
                    // Distance is measured from the original position to the found structure's
                    // bounds, not from the sample point. A structure touched only by a far sample
                    // is dropped when its bounds lie beyond radius.
                    double distance = distanceToBounds(found, pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                    if (distance <= radius && distance < bestDistance) {
                        bestDistance = distance;
                        best = found;
                    }
                }
            }
        }
        return best;
    }

    /** По тегу у сущности, а если тега нет — по её положению. */
    @Nullable
    public static RaiderRecord recordNear(Entity entity) {
        // Only server levels hold raider data; on any other side the method returns null.
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        // A missing tag reads as an empty string. A tag naming no stored record also falls through
        // to the position search.
        String key = entity.getPersistentData().m_128461_(RAIDER_TAG);
        if (!key.isEmpty()) {
            RaiderRecord tagged = data(level).get(key);
            if (tagged != null) {
                return tagged;
            }
        }
        // Returns the first record in store order whose bounds meet a 48-block box around the
        // entity, not the nearest one, and won records count too.
        AABB area = new AABB(entity.m_20183_()).m_82400_(48.0);
        for (RaiderRecord record : data(level).all()) {
            if (bounds(record).m_82381_(area)) {
                return record;
            }
        }
        return null;
    }

    @Nullable
    public static RaiderRecord findStructure(ServerLevel level, BlockPos pos) {
        StructureManager manager = level.m_215010_();
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);

        // Types are checked in enum order, with each type's locations in order. The first valid
        // start found at pos wins, so overlapping structures resolve to the earliest type.
        for (RaiderType type : RaiderType.values()) {
            for (ResourceLocation location : type.structureLocations()) {
                Structure structure = registry.m_7745_(location);
                // Skips locations missing from the registry, so a type whose structure is absent
                // simply never matches.
                if (structure == null) {
                    continue;
                }
                StructureStart start = manager.m_220524_(pos, structure);
                if (start == null || !start.m_73603_()) {
                    continue;
                }
                BoundingBox box = unionBox(start.m_73602_());
                if (box == null) {
                    continue;
                }

                BlockPos min = new BlockPos(box.m_162395_(), box.m_162396_(), box.m_162398_());
                BlockPos max = new BlockPos(box.m_162399_(), box.m_162400_(), box.m_162401_());
                // Key format is TYPE@minX,minZ, for example "PILLAGER_OUTPOST@-240,512". Any
                // position inside the same structure rebuilds the same key, and Y is not part of
                // it.
                String key = type.name() + "@" + min.m_123341_() + "," + min.m_123343_();
                // Each call returns a fresh unstored record; callers compare by key against the
                // store so that won/assault flags are kept.
                return new RaiderRecord(key, type, min, max);
            }
        }
        return null;
    }

    @Nullable
    private static BoundingBox unionBox(List<StructurePiece> pieces) {
        // A start without pieces yields no box, and findStructure then skips that structure.
        if (pieces.isEmpty()) {
            return null;
        }
        BoundingBox box = null;
        for (StructurePiece piece : pieces) {
            BoundingBox pieceBox = piece.m_73547_();
            if (box == null) {
                // Копия, чтобы не расширять рамку самой части постройки.
                box = new BoundingBox(pieceBox.m_162395_(), pieceBox.m_162396_(), pieceBox.m_162398_(),
                        pieceBox.m_162399_(), pieceBox.m_162400_(), pieceBox.m_162401_());
            } else {
                // Grows the copied box in place to cover each further piece, giving one box around
                // the whole structure.
                box.m_162386_(pieceBox);
            }
        }
        return box;
    }

    /** Проверяет постройки рядом с игроком, запускает штурм, обслуживает постройки и патрули. */
    public static void tickPlayer(ServerLevel level, ServerPlayer player) {
        RaiderData store = data(level);
        BlockPos pos = player.m_20183_();
        // Clamped to at least 1 so a zero or negative config still needs the player to be touching
        // the bounds.
        int triggerDistance = Math.max(1, PZCConfig.raiderTriggerDistance);

        // A position already inside a stored record skips the costly grid scan in
        // findStructureNear.
        RaiderRecord current = store.recordAt(pos);
        if (current == null) {
            RaiderRecord found = findStructureNear(level, pos, triggerDistance);
            if (found != null) {
                // Prefers the stored instance over the freshly built one, because only the stored
                // one carries won and assaultStarted.
                RaiderRecord known = store.get(found.key);
                if (known == null) {
                    store.put(found);
                    known = found;
                }
                current = known;
            }
        }
        // Each record starts its assault once, because startAssault sets assaultStarted first. A
        // player found via recordAt still has to be within trigger distance of the padded bounds.
        if (current != null && !current.won && !current.assaultStarted
                && distanceToBounds(current, player) <= triggerDistance) {
            startAssault(level, current, player);
        }

        // Maintenance covers all stored records on each call, so it runs once per ticking player.
        maintainStructures(level, store);
        tickPatrol(level, player);
    }

    /** Время последнего броска патруля для каждого игрока. */
    private static final Map<UUID, Long> LAST_PATROL = new HashMap<>();

    /** Сбрасывает таймер патрулей игрока. */
    public static void clearPatrolCooldown(java.util.UUID playerId) {
        // Removing the entry makes the next tickPatrol treat the player as new, so the first-delay
        // rule applies again.
        LAST_PATROL.remove(playerId);
    }

    /**
     * Случайный малый отряд мародёров рядом с игроком вне построек рейдеров и сёл:
     * бросок раз в заданное число минут, шанс задан в конфиге.
     */
    private static void tickPatrol(ServerLevel level, ServerPlayer player) {
        // No patrols and no timer updates happen while the initial grace period is active.
        if (InitialGraceHandler.isGraceActive()) {
            return; // начальная передышка — патрулей нет
        }
        // Minutes become game ticks at 1200 per minute; for example, 10 minutes gives an interval
        // of 12000 ticks.
        long interval = Math.max(1L, PZCConfig.raiderPatrolIntervalMinutes) * 1200L;
        long firstDelay = Math.max(0L, PZCConfig.raiderPatrolFirstDelayMinutes) * 1200L;
        long now = level.m_46467_();
        UUID playerId = player.m_20148_();
        Long last = LAST_PATROL.get(playerId);
        if (last == null) {
            // The first roll waits until infection start plus the first delay. Setting last one
            // interval earlier makes that moment pass the check below at once. Example: start
            // 24000 and a 5-minute delay give firstRollAt 30000; with interval 12000, last = 18000
            // and 30000 - 18000 passes.
            long firstRollAt = InitialGraceHandler.getInfectionStartGameTime() + firstDelay;
            if (now < firstRollAt) {
                return;
            }
            last = firstRollAt - interval;
        }
        if (now - last < interval) {
            return;
        }
        // Неудачный бросок тоже начинает новый интервал.
        if (level.f_46441_.m_188503_(100) >= Math.max(0, Math.min(100, PZCConfig.raiderPatrolChancePercent))) {
            LAST_PATROL.put(playerId, now);
            return;
        }
        BlockPos playerPos = player.m_20183_();
        int minDist = Math.max(1, PZCConfig.spawnMinDistance);
        int maxDist = Math.max(minDist, PZCConfig.spawnMaxDistance);
        // Несколько попыток найти место вне построек, защищённых лампами мест и сёл.
        for (int attempt = 0; attempt < 4; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            // Distance is uniform between min and max spawn distance; the clamp keeps max ≥ min
            // and min ≥ 1.
            double dist = minDist + level.f_46441_.m_188500_() * (maxDist - minDist);
            int x = playerPos.m_123341_() + (int) (Math.cos(angle) * dist);
            int z = playerPos.m_123343_() + (int) (Math.sin(angle) * dist);
            // Y comes from the motion-blocking heightmap, so the spot sits on the top surface at
            // that column.
            int y = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z)).m_123342_();
            BlockPos spot = new BlockPos(x, y, z);
            if (isInsideRaiderStructure(level, spot) || SacredLampBlock.isPositionBlocked(level, spot)
                    || VillageManager.isNearVillage(level, spot)) {
                continue;
            }
            spawnPatrol(level, spot);
            break;
        }
        // Reached whether a patrol spawned or all four spots were rejected, so a failed placement
        // still waits a full interval.
        LAST_PATROL.put(playerId, now);
    }

    /**
     * Собирает патруль из 3–5 разбойников в обычную ZombieGroup;
     * первый появившийся становится лидером.
     */
    private static void spawnPatrol(ServerLevel level, BlockPos center) {
        // Rolls the patrol size from 3 to 5 as described on PATROL_MIN.
        int count = PATROL_MIN + level.f_46441_.m_188503_(PATROL_MAX - PATROL_MIN + 1);
        double warriorShare = clamp(PZCConfig.raiderWarriorShare, 0.0, 1.0);
        ZombieGroup group = null;
        net.minecraft.world.entity.Mob leader = null;
        for (int i = 0; i < count; i++) {
            // Each member independently becomes a warrior type with probability warriorShare,
            // which is clamped to 0..1.
            boolean warrior = level.f_46441_.m_188500_() < warriorShare;
            net.minecraft.world.entity.Mob raider = createRaider(level, warrior);
            if (raider == null) {
                continue;
            }
            // The first raider that is actually created leads, even if earlier creations returned
            // null. The group is sized for the planned count either way.
            boolean isLeader = group == null;
            placePatrolRaider(level, raider, center, isLeader);
            if (isLeader) {
                group = createGroup(raider, count);
                leader = raider;
            } else if (group != null) {
                group.addMember(raider);
            }
        }
        if (leader != null) {
            updateDisplayName(leader);
        }
    }

    private static void placePatrolRaider(ServerLevel level, net.minecraft.world.entity.Mob raider,
                                          BlockPos center, boolean leader) {
        // Scatters members over a 7x7 area (offsets -3..+3) around the center, each placed on the
        // surface of its own column.
        BlockPos spot = center.m_7918_(level.f_46441_.m_188503_(7) - 3, 0, level.f_46441_.m_188503_(7) - 3);
        int y = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, spot).m_123342_();
        spot = new BlockPos(spot.m_123341_(), y, spot.m_123343_());
        raider.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0f, 0.0f);
        // Initialised as a patrol spawn, then made persistent so the entity is kept when chunks
        // unload.
        raider.m_6518_(level, level.m_6436_(spot), MobSpawnType.PATROL, null, null);
        raider.m_21530_();
        raider.getPersistentData().m_128359_(RAIDER_TAG, PATROL_RAIDER_KEY);
        raider.getPersistentData().m_128379_(PATROL_TAG, true);
        if (leader) {
            raider.getPersistentData().m_128379_(LEADER_TAG, true);
            // The leader wears the raid leader banner and is marked with LEADER_TAG, which
            // updateDisplayName reads.
            raider.m_8061_(EquipmentSlot.HEAD, Raid.m_37779_());
        }
        level.m_7967_(raider);
    }

    private static void maintainStructures(ServerLevel level, RaiderData store) {
        // Leash is at least 1 block; it scales target dropping, teleport-back and the raidersOf
        // search area.
        double leash = Math.max(1.0, PZCConfig.raiderLeashDistance);
        // Iterates a snapshot because win below writes the record back to the store during the
        // loop.
        for (RaiderRecord record : new ArrayList<>(store.all())) {
            List<ServerPlayer> around = playersAround(level, record, PLAYER_MAINTENANCE_DISTANCE);
            // Records with no player within 64 blocks of their bounds are skipped entirely, so
            // their raiders are not leashed and no victory is detected for them.
            if (around.isEmpty()) {
                continue;
            }

            boolean playerNear = false;
            for (ServerPlayer player : around) {
                if (distanceToBounds(record, player) <= leash) {
                    playerNear = true;
                    break;
                }
            }
            // This path only ever clears retreat, when a player is within leash distance; entering
            // retreat has to come from an outside call to setRetreat.
            if (playerNear) {
                setRetreat(level, record, false);
            }

            maintainRaiders(level, record, leash);
            // A started, unwon assault is won once no living mob in the level carries this
            // record's key.
            if (record.assaultStarted && !record.won && !anyRaiderAlive(level, record.key)) {
                win(level, record);
            }
        }
    }

    /** Сбрасывает цели за поводком и возвращает далеко ушедших рейдеров внутрь постройки. */
    private static void maintainRaiders(ServerLevel level, RaiderRecord record, double leash) {
        for (net.minecraft.world.entity.Mob raider : raidersOf(level, record)) {
            // A target standing more than leash distance from the bounds is dropped, keeping
            // fights near the structure.
            if (raider.m_5448_() != null && distanceToBounds(record, raider.m_5448_()) > leash) {
                raider.m_6710_(null);
            }
            // While retreating, Vindicators lose any new target on every maintenance pass.
            if (record.retreating && raider instanceof Vindicator) {
                raider.m_6710_(null);
            }
            // Raiders beyond three leashes are teleported back; for example, a leash of 16
            // teleports beyond 48. When interiorSpot finds nothing, the raider stays where it is.
            if (distanceToBounds(record, raider) > leash * 3.0) {
                BlockPos spot = interiorSpot(level, record, raider);
                if (spot != null) {
                    raider.m_6021_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
                }
            }
        }
    }

    private static List<net.minecraft.world.entity.Mob> raidersOf(ServerLevel level, RaiderRecord record) {
        double leash = Math.max(1.0, PZCConfig.raiderLeashDistance);
        // The search box reaches 4×leash+16 past the bounds, e.g. 80 blocks for leash 16, which
        // covers the 3×leash teleport threshold. The filter checks isRaider only, not the record
        // key, so nearby patrols or another structure's raiders are included.
        AABB area = bounds(record).m_82400_(leash * 4.0 + 16.0);
        return level.m_6443_(net.minecraft.world.entity.Mob.class, area,
                e -> ModUtils.isRaider(e) && e.m_6084_());
    }

    public static void setRetreat(ServerLevel level, RaiderRecord record, boolean retreating) {
        record.retreating = retreating;
        for (net.minecraft.world.entity.Mob raider : raidersOf(level, record)) {
            if (retreating) {
                // Only Vindicators are tagged, lose their target and have their navigation
                // stopped; other raiders keep acting.
                if (raider instanceof Vindicator) {
                    raider.getPersistentData().m_128379_(RETREAT_TAG, true);
                    raider.m_6710_(null);
                    raider.m_21573_().m_26573_();
                }
            } else {
                raider.getPersistentData().m_128473_(RETREAT_TAG);
            }
        }
    }

    private static void startAssault(ServerLevel level, RaiderRecord record, ServerPlayer trigger) {
        // Set first so the check in tickPlayer cannot start this assault a second time.
        record.assaultStarted = true;
        // Marks containers now, while the player has the area loaded; win marks them again.
        markTreasureChests(level, record);
        // Any type other than PILLAGER_OUTPOST takes the mansion path.
        if (record.type == RaiderType.PILLAGER_OUTPOST) {
            spawnOutpostSquad(level, record, trigger);
        } else {
            spawnMansionGroups(level, record, trigger);
        }
        // Writes the record back so the assaultStarted flag is stored.
        data(level).put(record);
        if (PZCConfig.enableDebugLogging) {
            LOGGER.info("Постройка разбойников {} активирована: отряд выпущен", record.key);
        }
    }

    /** Аванпост: один отряд у центра постройки. */
    private static void spawnOutpostSquad(ServerLevel level, RaiderRecord record, ServerPlayer trigger) {
        int min = Math.max(1, PZCConfig.raiderOutpostSquadMin);
        int max = Math.max(min, PZCConfig.raiderOutpostSquadMax);
        // Squad size is min..max inclusive; for example, config 4 and 6 rolls 4, 5 or 6.
        int count = min + level.f_46441_.m_188503_(max - min + 1);
        // Searches the structure's center column around the player's block Y. If no standable spot
        // is found, the squad is centered on the player.
        BlockPos anchor = anchorInside(level, record, record.centerX(), record.centerZ(), trigger.m_146904_());
        if (anchor == null) {
            anchor = trigger.m_20183_();
        }
        // Asks for two spare spots; when spots run out, nextSpot hands out the anchor for each
        // remaining member.
        List<BlockPos> spots = insideSpots(level, record, anchor, GROUP_SPOT_RADIUS, count + 2);
        spawnSquad(level, record, count, spots, anchor, trigger.m_20183_());
    }

    private static void spawnMansionGroups(ServerLevel level, RaiderRecord record, ServerPlayer trigger) {
        BlockPos playerPos = trigger.m_20183_();
        List<List<BlockPos>> floors = detectCarpetFloors(level, record);
        if (floors.isEmpty()) {
            // Этажей с коврами нет: запасная группа с боссом у центра постройки.
            spawnMansionFallback(level, record, trigger);
            if (PZCConfig.enableDebugLogging) {
                LOGGER.info("Поместье {}: этажи с коврами не найдены, запасной спавн босса", record.key);
            }
            return;
        }
        // Отряды на первых двух этажах, босс — на третьем или на последнем найденном.
        List<BlockPos> firstFloor = floors.get(0);
        // With one floor, second refers to the same list as first; the identity check below keeps
        // that floor from getting squads twice.
        List<BlockPos> secondFloor = floors.size() > 1 ? floors.get(1) : firstFloor;
        // With two floors the boss uses the last one, which already holds squads; takeSpotsAround
        // has removed their carpets, so the boss gets what remains.
        List<BlockPos> thirdFloor = floors.size() > 2 ? floors.get(2) : floors.get(floors.size() - 1);

        int perFloor = Math.max(1, PZCConfig.raiderMansionSquadsPerFloor);
        spawnMansionFloorSquads(level, record, firstFloor, perFloor, playerPos);
        if (secondFloor != firstFloor) {
            spawnMansionFloorSquads(level, record, secondFloor, perFloor, playerPos);
        }
        spawnMansionBoss(level, record, thirdFloor, playerPos);
        if (PZCConfig.enableDebugLogging) {
            LOGGER.info("Поместье {}: найдено этажей с коврами — {}", record.key, floors.size());
        }
    }

    private static void spawnMansionFallback(ServerLevel level, RaiderRecord record, ServerPlayer trigger) {
        int retinue = randomRetinue(level);
        BlockPos anchor = anchorInside(level, record, record.centerX(), record.centerZ(), trigger.m_146904_());
        if (anchor == null) {
            anchor = trigger.m_20183_();
        }
        List<BlockPos> spots = insideSpots(level, record, anchor, GROUP_SPOT_RADIUS, retinue + 2);
        spawnBossGroup(level, record, retinue, spots, anchor, trigger.m_20183_());
    }

    /** Бросает размер ретинью босса по текущему конфигу. */
    private static int randomRetinue(ServerLevel level) {
        // Retinue size is min..max inclusive, with min at least 1 and max no lower than min.
        int retinueMin = Math.max(1, PZCConfig.raiderBossRetinueMin);
        int retinueMax = Math.max(retinueMin, PZCConfig.raiderBossRetinueMax);
        return retinueMin + level.f_46441_.m_188503_(retinueMax - retinueMin + 1);
    }

    /** Несколько малых отрядов на этаже, у разнесённых точек ковров. */
    private static void spawnMansionFloorSquads(ServerLevel level, RaiderRecord record, List<BlockPos> carpets,
                                                int squads, BlockPos playerPos) {
        int squadMin = Math.max(1, PZCConfig.raiderMansionSquadMin);
        int squadMax = Math.max(squadMin, PZCConfig.raiderMansionSquadMax);
        List<BlockPos> anchors = new ArrayList<>();
        for (int i = 0; i < squads; i++) {
            // Anchors are picked one after another, each as far as possible from the earlier ones.
            // The loop stops early once the floor's carpets are used up.
            BlockPos anchor = pickSpreadAnchor(level, carpets, anchors);
            if (anchor == null) {
                break;
            }
            anchors.add(anchor);
            int count = squadMin + level.f_46441_.m_188503_(squadMax - squadMin + 1);
            // Takes the nearest carpets around the anchor and removes them from the floor list,
            // which the later boss placement also reads.
            List<BlockPos> spots = takeSpotsAround(carpets, anchor, GROUP_SPOT_RADIUS, count);
            spawnSquad(level, record, count, spots, anchor, playerPos);
        }
    }

    /** Босс со своей ретинью — у точки ковра, ближайшей к центру постройки. */
    private static void spawnMansionBoss(ServerLevel level, RaiderRecord record, List<BlockPos> carpets,
                                         BlockPos playerPos) {
        int retinue = randomRetinue(level);
        // Returns null only when squads have already taken every carpet on this floor, and then
        // the boss spawns at the player's position.
        BlockPos bossAnchor = closestToColumn(carpets, record.centerX(), record.centerZ());
        if (bossAnchor == null) {
            bossAnchor = playerPos;
        }
        // One extra spot for the boss itself: nextSpot first hands out the carpet nearest the
        // anchor for the boss, then the retinue spots.
        List<BlockPos> bossSpots = takeSpotsAround(carpets, bossAnchor, GROUP_SPOT_RADIUS, retinue + 1);
        spawnBossGroup(level, record, retinue, bossSpots, bossAnchor, playerPos);
    }

    /**
     * Группирует ковры постройки по высоте в «этажи»: слои с малым числом ковров
     * пропускаются, близкие по Y слои сливаются, и остаётся самый большой из них.
     */
    private static List<List<BlockPos>> detectCarpetFloors(ServerLevel level, RaiderRecord record) {
        Map<Integer, List<BlockPos>> byY = new TreeMap<>();
        // Y is clamped to the world build range, with yMax two below the top so the block above a
        // carpet is still inside it.
        int yMin = Math.max(level.m_141937_(), record.min.m_123342_());
        int yMax = Math.min(level.m_151558_() - 2, record.max.m_123342_());
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = record.min.m_123341_(); x <= record.max.m_123341_(); x++) {
            for (int z = record.min.m_123343_(); z <= record.max.m_123343_(); z++) {
                cursor.m_122178_(x, yMin, z);
                // Only whether the column's bottom position is loaded is checked; unloaded columns
                // add no carpets.
                if (!level.m_46805_(cursor)) {
                    continue;
                }
                // Scans every block of the record's box, so cost grows with its volume; for
                // example, 60×60×30 is 108000 block checks.
                for (int y = yMin; y <= yMax; y++) {
                    cursor.m_122178_(x, y, z);
                    if (record.containsBody(cursor) && isCarpetStandable(level, cursor)) {
                        byY.computeIfAbsent(y, key -> new ArrayList<>())
                                .add(cursor.m_7949_());
                    }
                }
            }
        }
        List<List<BlockPos>> floors = new ArrayList<>();
        int lastY = Integer.MIN_VALUE;
        // The TreeMap yields layers in ascending Y. Example: y70 with 40 carpets, y72 with 60, y80
        // with 30 and y81 with 10. y70 starts a floor; y72 is 2 above and larger, so it replaces
        // it; y80 is 8 above y72 and starts a second floor; y81 is dropped for having under 16.
        // The result is [y72, y80].
        for (Map.Entry<Integer, List<BlockPos>> entry : byY.entrySet()) {
            int y = entry.getKey();
            List<BlockPos> carpets = entry.getValue();
            if (carpets.size() < MIN_CARPETS_PER_FLOOR) {
                continue;
            }
            if (lastY == Integer.MIN_VALUE || y - lastY > FLOOR_MERGE_HEIGHT) {
                floors.add(carpets);
                lastY = y;
            } else {
                int lastIndex = floors.size() - 1;
                if (carpets.size() > floors.get(lastIndex).size()) {
                    floors.set(lastIndex, carpets);
                    // lastY moves only on replacement. A smaller layer 3 above is merged away
                    // without moving the reference point, so the next floor is measured from the
                    // layer that was kept.
                    lastY = y;
                }
            }
        }
        return floors;
    }

    private static boolean isCarpetStandable(ServerLevel level, BlockPos pos) {
        // A position counts when its block carries the checked tag and the block above it is open
        // for a mob's head.
        return level.m_8055_(pos).m_204336_(BlockTags.f_215838_)
                && isOpen(level, pos.m_7494_());
    }

    /** Точка ковра, максимально далёкая от уже выбранных якорей — врассыпную. */
    @Nullable
    private static BlockPos pickSpreadAnchor(ServerLevel level, List<BlockPos> carpets, List<BlockPos> chosen) {
        if (carpets.isEmpty()) {
            return null;
        }
        if (chosen.isEmpty()) {
            // The first anchor is a random carpet, so repeat assaults vary.
            return carpets.get(level.f_46441_.m_188503_(carpets.size()));
        }
        BlockPos best = null;
        long bestScore = -1L;
        // Max-min rule: score each carpet by the squared horizontal distance to its nearest chosen
        // anchor, then keep the highest score. Example: chosen (0,0) and (20,0); (10,10) scores
        // 200 and (-15,0) scores 225, so (-15,0) wins. Ties keep the earlier carpet.
        for (BlockPos pos : carpets) {
            long nearest = Long.MAX_VALUE;
            for (BlockPos other : chosen) {
                long distance = horizontalDistSqr(pos, other);
                if (distance < nearest) {
                    nearest = distance;
                }
            }
            if (nearest > bestScore) {
                bestScore = nearest;
                best = pos;
            }
        }
        return best;
    }

    @Nullable
    private static BlockPos closestToColumn(List<BlockPos> carpets, int x, int z) {
        // Y is ignored; only the horizontal distance to the center column counts.
        BlockPos center = new BlockPos(x, 0, z);
        BlockPos best = null;
        long bestDistance = Long.MAX_VALUE;
        for (BlockPos pos : carpets) {
            long distance = horizontalDistSqr(pos, center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = pos;
            }
        }
        return best;
    }

    /** Самые близкие точки рядом с якорем, удаляются из `carpets`, чтобы группы не пересекались. */
    private static List<BlockPos> takeSpotsAround(List<BlockPos> carpets, BlockPos anchor, int radius, int count) {
        // Radius 12 compares against 144, a circle in horizontal distance with Y ignored.
        long radiusSqr = (long) radius * radius;
        List<BlockPos> near = new ArrayList<>();
        for (BlockPos pos : carpets) {
            if (horizontalDistSqr(pos, anchor) <= radiusSqr) {
                near.add(pos);
            }
        }
        // Example: count 3 with five carpets in range at squared distances 0, 4, 9, 16, 25 keeps
        // 0, 4 and 9, removes those from carpets, and returns [9, 4, 0].
        near.sort((first, second) -> Long.compare(horizontalDistSqr(first, anchor), horizontalDistSqr(second, anchor)));
        if (near.size() > count) {
            near = new ArrayList<>(near.subList(0, count));
        }
        carpets.removeAll(near);
        // nextSpot берёт с конца, поэтому разворачиваем — первой выдаётся ближайшая к якорю точка.
        Collections.reverse(near);
        return near;
    }

    private static long horizontalDistSqr(BlockPos first, BlockPos second) {
        // Squared values are computed in long; the caller compares only squared distances, so no
        // square root is needed.
        long dx = first.m_123341_() - second.m_123341_();
        long dz = first.m_123343_() - second.m_123343_();
        return dx * dx + dz * dz;
    }

    private static void spawnSquad(ServerLevel level, RaiderRecord record, int count,
                                   List<BlockPos> spots, BlockPos fallback, BlockPos playerPos) {
        // Clears space under the per-player zombie limit before spawning, counted for the whole
        // planned squad.
        makeRoomForRaiders(level, playerPos, count);
        ZombieGroup group = null;
        net.minecraft.world.entity.Mob leader = null;
        double warriorShare = clamp(PZCConfig.raiderWarriorShare, 0.0, 1.0);

        for (int i = 0; i < count; i++) {
            boolean warrior = level.f_46441_.m_188500_() < warriorShare;
            net.minecraft.world.entity.Mob raider = createRaider(level, warrior);
            if (raider == null) {
                continue;
            }
            boolean isLeader = group == null;
            // The leader is placed first and takes the first spot popped from the list.
            placeRaider(level, record, raider, nextSpot(spots, fallback), isLeader, false);
            if (isLeader) {
                // The group is created around the first raider that is actually created, sized for
                // the full planned count.
                group = createGroup(raider, count);
                leader = raider;
            } else if (group != null) {
                group.addMember(raider);
            }
        }
        if (leader != null) {
            updateDisplayName(leader);
        }
    }

    private static void spawnBossGroup(ServerLevel level, RaiderRecord record, int retinue,
                                       List<BlockPos> spots, BlockPos fallback, BlockPos playerPos) {
        // Makes room for the boss plus its whole retinue.
        makeRoomForRaiders(level, playerPos, retinue + 1);
        Evoker boss = EntityType.f_20568_.m_20615_(level);
        // If the boss cannot be created, nothing spawns at all, retinue included.
        if (boss == null) {
            return;
        }
        BlockPos bossSpot = nextSpot(spots, fallback);
        boss.m_7678_(bossSpot.m_123341_() + 0.5, bossSpot.m_123342_(), bossSpot.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0f, 0.0f);
        boss.m_6518_(level, level.m_6436_(bossSpot), MobSpawnType.MOB_SUMMONED, null, null);
        boss.m_21530_();
        boss.getPersistentData().m_128359_(RAIDER_TAG, record.key);
        boss.getPersistentData().m_128379_(LEADER_TAG, true);
        boss.getPersistentData().m_128379_(BOSS_TAG, true);
        boss.m_8061_(EquipmentSlot.HEAD, Raid.m_37779_());
        // Босс получает два разных случайных аффикса, если пул это позволяет.
        ThreatAffix first = ThreatAffix.getRandomRegular(level.f_46441_);
        ThreatAffix second = ThreatAffix.getRandomRegular(level.f_46441_);
        int guard = 0;
        // Rerolls the second affix up to 16 times. If it still matches the first, the boss keeps a
        // single affix.
        while (second == first && guard++ < 16) {
            second = ThreatAffix.getRandomRegular(level.f_46441_); // ограничение попыток на случай короткого пула
        }
        ThreatAffix.setAffix(boss, first);
        first.applyAttributes(boss);
        if (second != first) {
            ThreatAffix.setSecondAffix(boss, second);
            second.applyAttributes(boss);
        }
        // The boss enters the world before the group is formed, and its name is set last, after
        // the retinue has joined.
        level.m_7967_(boss);

        // The group size is at least 2 even when the retinue is only one.
        ZombieGroup group = createGroup(boss, Math.max(2, retinue + 1));
        double warriorShare = clamp(PZCConfig.raiderWarriorShare, 0.0, 1.0);
        for (int i = 0; i < retinue; i++) {
            boolean warrior = level.f_46441_.m_188500_() < warriorShare;
            net.minecraft.world.entity.Mob member = createRaider(level, warrior);
            if (member != null) {
                // Retinue members are placed as neither leader nor boss, so updateDisplayName
                // leaves them alone unless they carry affixes.
                placeRaider(level, record, member, nextSpot(spots, fallback), false, false);
                group.addMember(member);
            }
        }
        updateDisplayName(boss);
    }

    @Nullable
    private static net.minecraft.world.entity.Mob createRaider(ServerLevel level, boolean warrior) {
        if (warrior) {
            // The warrior flag picks between two fixed entity types; the result is null when the
            // type cannot be created in this level.
            return EntityType.f_20493_.m_20615_(level);
        }
        return EntityType.f_20513_.m_20615_(level);
    }

    private static void placeRaider(ServerLevel level, RaiderRecord record, net.minecraft.world.entity.Mob raider,
                                    BlockPos spot, boolean leader, boolean boss) {
        raider.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0f, 0.0f);
        // Unlike patrols, structure raiders are initialised as summoned mobs and tagged with the
        // record key, which anyRaiderAlive matches.
        raider.m_6518_(level, level.m_6436_(spot), MobSpawnType.MOB_SUMMONED, null, null);
        raider.m_21530_();
        raider.getPersistentData().m_128359_(RAIDER_TAG, record.key);
        if (leader) {
            raider.getPersistentData().m_128379_(LEADER_TAG, true);
            raider.m_8061_(EquipmentSlot.HEAD, Raid.m_37779_());
        }
        if (boss) {
            raider.getPersistentData().m_128379_(BOSS_TAG, true);
        }
        level.m_7967_(raider);
    }

    /** Убирает самых дальних обычных заражённых, чтобы отряд уложился в лимит на игрока. */
    private static void makeRoomForRaiders(ServerLevel level, BlockPos playerPos, int needed) {
        // A limit of 0 or below disables this check.
        int limit = PZCConfig.maxZombiesPerPlayer;
        if (limit <= 0 || needed <= 0) {
            return;
        }
        int radius = Math.max(16, PZCConfig.spawnMaxDistance);
        int current = ModUtils.countZombiesInRadius(level, playerPos, radius);
        // Example: limit 30, 25 zombies nearby and 8 needed give over = 3, so the three farthest
        // candidates are removed.
        int over = current + needed - limit;
        if (over <= 0) {
            return;
        }
        double centerX = playerPos.m_123341_() + 0.5;
        double centerY = playerPos.m_123342_() + 0.5;
        double centerZ = playerPos.m_123343_() + 0.5;
        // Candidates exclude ender zombies, dungeon guardians and every mob tagged as a raider, so
        // only ordinary infected are removed.
        List<Mob> candidates = level.m_6443_(Mob.class, new AABB(playerPos).m_82400_(radius),
                e -> ModUtils.isZombieType(e)
                && !ModUtils.isEnderZombie(e)
                && e.m_6084_()
                && e.getPersistentData().m_128461_("pzc_dungeon_guardian").isEmpty()
                && e.getPersistentData().m_128461_(RAIDER_TAG).isEmpty());
        // Sorted by descending squared distance from the player, so the farthest go first. If
        // there are fewer candidates than needed, all of them are removed.
        candidates.sort((first, second) -> Double.compare(
                second.m_20275_(centerX, centerY, centerZ),
                first.m_20275_(centerX, centerY, centerZ)));
        int removed = 0;
        for (Mob mob : candidates) {
            if (removed >= over) {
                break;
            }
            mob.m_146870_();
            removed++;
        }
        if (PZCConfig.enableDebugLogging) {
            LOGGER.info("Освобождение места под разбойников: убрано {} заражённых (лимит {})",
                    removed, limit);
        }
    }

    private static ZombieGroup createGroup(net.minecraft.world.entity.Mob leader, int maxSize) {
        // Each group gets a fresh random id and is registered in GroupManager.groups, where the
        // rest of the group logic looks it up.
        ZombieGroup group = new ZombieGroup(leader, Math.max(2, maxSize),
                PZCConfig.zombieFollowDistance, UUID.randomUUID(), 1);
        GroupManager.groups.add(group);
        return group;
    }

    public static void updateDisplayName(net.minecraft.world.entity.Mob raider) {
        ThreatAffix first = ThreatAffix.getAffix(raider);
        ThreatAffix second = ThreatAffix.getSecondAffix(raider);
        boolean leader = raider.getPersistentData().m_128471_(LEADER_TAG);
        boolean boss = raider.getPersistentData().m_128471_(BOSS_TAG);
        // Mobs with no affix and no leader or boss flag keep their default name.
        if (first == ThreatAffix.NONE && second == ThreatAffix.NONE && !leader && !boss) {
            return;
        }

        MutableComponent name = Component.m_237119_();
        // A first affix of DANGEROUS_LEADER adds no prefix; a second affix is shown whatever it
        // is.
        if (first != ThreatAffix.NONE && first != ThreatAffix.DANGEROUS_LEADER) {
            name.m_7220_(first.getDisplayName().m_130944_(first.getColor(), ChatFormatting.BOLD)).m_130946_(" ");
        }
        if (second != ThreatAffix.NONE) {
            name.m_7220_(second.getDisplayName().m_130944_(second.getColor(), ChatFormatting.BOLD)).m_130946_(" ");
        }

        // The entity type's name is copied before styling so the shared description is not
        // restyled.
        MutableComponent mobName = raider.m_6095_().m_20676_().m_6881_().m_130940_(ChatFormatting.WHITE);
        // Boss takes precedence over leader; both wrap the mob name in a translated gold template,
        // e.g. affixes A and B give "A B <boss template with mob name>".
        if (boss) {
            name.m_7220_(Component.m_237110_("entity.pzc.raider.boss_name", mobName).m_130940_(ChatFormatting.GOLD));
        } else if (leader) {
            name.m_7220_(Component.m_237110_("entity.pzc.raider.leader_name", mobName).m_130940_(ChatFormatting.GOLD));
        } else {
            name.m_7220_(mobName);
        }
        raider.m_6593_(name);
        // The name shows above the head only while threat.showMutantNames is on.
        raider.m_20340_(PZCConfig.showMutantNames);
    }

    public static void onRaiderDeath(ServerLevel level, String key, net.minecraft.world.entity.Mob dead) {
        RaiderRecord record = data(level).get(key);
        if (record == null || record.won) {
            return;
        }
        // Killing the boss wins the structure at once, even with the retinue still alive.
        if (dead.getPersistentData().m_128471_(BOSS_TAG)) {
            win(level, record);
            return;
        }
        // Otherwise the structure is won only when no tagged raider is left alive.
        if (!anyRaiderAlive(level, key)) {
            win(level, record);
        }
    }

    private static boolean anyRaiderAlive(ServerLevel level, String key) {
        // Walks every entity the level currently iterates, checking for a living mob whose
        // RAIDER_TAG equals the key.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof net.minecraft.world.entity.Mob mob && mob.m_6084_()
                    && key.equals(mob.getPersistentData().m_128461_(RAIDER_TAG))) {
                return true;
            }
        }
        return false;
    }

    public static void win(ServerLevel level, RaiderRecord record) {
        // Idempotent: repeat calls from maintenance and death handling do nothing after the first.
        if (record.won) {
            return;
        }
        record.won = true;
        // Also sets assaultStarted so a record won without an assault can never start one later.
        record.assaultStarted = true;
        // Clears retreat so Vindicators lose RETREAT_TAG once the structure is won.
        setRetreat(level, record, false);
        markTreasureChests(level, record);
        data(level).put(record);

        // Outposts get their own message; every other type gets the mansion message.
        String messageKey = record.type == RaiderType.PILLAGER_OUTPOST
                ? "message.pzc.raider.victory_outpost"
                : "message.pzc.raider.victory_mansion";
        for (ServerPlayer player : playersAround(level, record, PLAYER_MAINTENANCE_DISTANCE)) {
            player.m_213846_(Component.m_237115_(messageKey)
                    .m_130940_(ChatFormatting.GOLD));
        }
        if (PZCConfig.enableDebugLogging) {
            LOGGER.info("Постройка разбойников {} пройдена, сундуки открыты", record.key);
        }
    }

    /**
     * Помечает ключом постройки загруженные контейнеры вокруг неё,
     * у которых разбойничья таблица лута.
     */
    public static void markTreasureChests(ServerLevel level, RaiderRecord record) {
        // Scans the padded area (±2 in X/Z, 8 below, 3 above); only loaded containers whose loot
        // table passes RaiderLoot.isRaiderLootTable receive the record key.
        int yMin = record.min.m_123342_() - 8;
        int yMax = record.max.m_123342_() + 3;
        for (int x = record.min.m_123341_() - 2; x <= record.max.m_123341_() + 2; x++) {
            for (int z = record.min.m_123343_() - 2; z <= record.max.m_123343_() + 2; z++) {
                for (int y = yMin; y <= yMax; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.m_46805_(pos)) {
                        continue;
                    }
                    BlockEntity blockEntity = level.m_7702_(pos);
                    if (!(blockEntity instanceof RandomizableContainerBlockEntity container)) {
                        continue;
                    }
                    ResourceLocation lootTable = ((RandomizableContainerBlockEntityAccessor) container).pzc$getLootTable();
                    if (RaiderLoot.isRaiderLootTable(lootTable)) {
                        container.getPersistentData().m_128359_("pzc_raider_treasure", record.key);
                    }
                }
            }
        }
    }

    @Nullable
    private static BlockPos anchorInside(ServerLevel level, RaiderRecord record, int x, int z, int referenceY) {
        int lowest = Math.max(level.m_141937_(), record.min.m_123342_() - 2);
        // Scans downward first from 2 above the reference Y to 16 below it, stopping at 2 under
        // the structure floor or the world bottom. Example: refY 64 and record min y 60 check 66
        // down to 58.
        for (int y = referenceY + 2; y >= referenceY - 16 && y >= lowest; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (record.protectedContains(pos) && isStandable(level, pos)) {
                return pos;
            }
        }

        // The upward pass runs from refY+3 to the lowest of the world top minus 2, record top +3
        // and refY+8, so it never rechecks the downward range.
        int highest = Math.min(level.m_151558_() - 2,
                Math.min(record.max.m_123342_() + 3, referenceY + 8));
        for (int y = referenceY + 3; y <= highest; y++) {
            BlockPos pos = new BlockPos(x, y, z);
            if (record.protectedContains(pos) && isStandable(level, pos)) {
                return pos;
            }
        }
        return null;
    }

    /** Отбирает до нужного числа случайных точек внутри постройки, где можно встать. */
    private static List<BlockPos> insideSpots(ServerLevel level, RaiderRecord record, BlockPos anchor,
                                              int radius, int count) {
        List<BlockPos> spots = new ArrayList<>();
        // Covers a (2r+1)² square, 625 columns for radius 12. In each column only the highest
        // standable body spot from 3 above to 4 below the anchor is kept.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = 3; dy >= -4; dy--) {
                    BlockPos pos = anchor.m_7918_(dx, dy, dz);
                    if (record.containsBody(pos) && isStandable(level, pos)) {
                        spots.add(pos);
                        break;
                    }
                }
            }
        }
        // Shuffling before trimming spreads the chosen spots across the whole area rather than
        // favouring its first corner.
        shuffle(spots, level);
        if (spots.size() > count) {
            spots = new ArrayList<>(spots.subList(0, count));
        }
        return spots;
    }

    private static void shuffle(List<BlockPos> spots, ServerLevel level) {
        // Fisher–Yates shuffle driven by the level's random source: each position swaps with a
        // random index at or below it.
        for (int i = spots.size() - 1; i > 0; i--) {
            int j = level.f_46441_.m_188503_(i + 1);
            BlockPos swap = spots.get(i);
            spots.set(i, spots.get(j));
            spots.set(j, swap);
        }
    }

    private static BlockPos nextSpot(List<BlockPos> spots, BlockPos fallback) {
        // Pops from the end in O(1); once the list is empty, every further caller gets the same
        // fallback position.
        return spots.isEmpty() ? fallback : spots.remove(spots.size() - 1);
    }

    /** Свободная точка внутри постройки; первый проход ищет только точки под крышей. */
    @Nullable
    public static BlockPos interiorSpot(ServerLevel level, RaiderRecord record, Entity entity) {
        // Rings are searched around the structure's center column at the entity's own block Y, not
        // at the structure's height.
        int baseY = entity.m_20183_().m_123342_();
        int cx = record.centerX();
        int cz = record.centerZ();
        for (int pass = 0; pass < 2; pass++) {
            for (int radius = 0; radius <= 14; radius++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Keeps only cells on the ring edge (Chebyshev distance equal to radius),
                        // so nearer rings are tried first, out to 14 blocks.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                            continue;
                        }
                        for (int dy = 2; dy >= -4; dy--) {
                            BlockPos pos = new BlockPos(cx + dx, baseY + dy, cz + dz);
                            if (!record.protectedContains(pos) || !isStandable(level, pos)) {
                                continue;
                            }
                            // The first pass insists on a roof overhead; the second accepts any
                            // standable protected spot. Null means neither pass found one.
                            if (pass == 0 && !hasRoof(level, pos)) {
                                continue;
                            }
                            return pos;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Над точкой в 2–5 блоках есть сплошной блок — признак интерьера. */
    private static boolean hasRoof(ServerLevel level, BlockPos pos) {
        // Starts at 2 above, skipping the head block, and accepts any block passing the same
        // solidity test as isSolid up to 5 above.
        for (int dy = 2; dy <= 5; dy++) {
            BlockPos above = pos.m_6630_(dy);
            if (level.m_8055_(above).m_60804_(level, above)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isStandable(ServerLevel level, BlockPos pos) {
        // Feet and head blocks must be open and the block below solid.
        return isOpen(level, pos) && isOpen(level, pos.m_7494_()) && isSolid(level, pos.m_7495_());
    }

    private static boolean isOpen(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Open means air or a replaceable state, so grass and similar plants do not block a spot.
        return state.m_60795_() || state.m_247087_();
    }

    private static boolean isSolid(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60804_(level, pos);
    }

    private static List<ServerPlayer> playersAround(ServerLevel level, RaiderRecord record, double distance) {
        // Uses the padded bounds inflated by the distance, a box rather than a sphere, so players
        // near the corners count too.
        return level.m_45976_(ServerPlayer.class, bounds(record).m_82400_(distance));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
