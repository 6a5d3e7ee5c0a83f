package com.example.examplemod.village;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.registry.ModProfessions;
import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.slf4j.Logger;

/**
 * Управляет старостами деревень и зонами деревень вокруг колоколов.
 *
 * У каждой группы колоколов остаётся один староста — ближайший к якорному колоколу;
 * лишние разжалуются в обычных жителей после льготного срока. Если старосты нет,
 * назначается взрослый житель у колокола.
 */
public final class VillageManager {

    /** Маркер настоящего старосты в NBT. */
    public static final String HEADMAN_TAG = "IsHeadman";

    /** Метка жителя, разжалованного из старост. Снимается при повторном назначении. */
    public static final String EX_HEADMAN_TAG = "pzc_ex_headman";

    /** Квадрат радиуса слияния колоколов в одну деревню. */
    private static final double VILLAGE_CLUSTER_DIST_SQ = 64.0 * 64.0;

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Якорный колокол старосты: UUID → GlobalPos. */
    private static final Map<UUID, GlobalPos> HEADMAN_BELL = new HashMap<>();

    /** Поиск точки на земле у колокола и её кэш по старостам. */
    private static final int HEADMAN_GROUND_RADIUS = 5;
    private static final int HEADMAN_GROUND_SCAN_DOWN = 16;
    private record HeadmanGround(BlockPos bell, BlockPos spot) {}
    private static final Map<UUID, HeadmanGround> HEADMAN_GROUND = new HashMap<>();

    /** Кэш: кластер колоколов деревни (ключ) → UUID нынешнего старосты. */
    private static final Map<String, UUID> CLUSTER_KEEPER = new HashMap<>();

    private VillageManager() {}

    public static boolean isHeadman(Villager villager) {
        // Either the profession or the persistent tag is enough. A tagged villager that lost the
        // profession still counts, and tick gives the profession back.
        return villager.m_7141_().m_35571_() == ModProfessions.HEADMAN.get()
                || villager.getPersistentData().m_128471_(HEADMAN_TAG);
    }

    /**
     * Назначить/снять роль старосты. При снятии — сбрасывает профессию, память о рабочих
     * точках и привязку к колоколу.
     */
    public static void setHeadman(Villager villager, boolean headman) {
        if (headman) {
            villager.m_34375_(villager.m_7141_().m_35565_(ModProfessions.HEADMAN.get()).m_35561_(2));
            villager.m_35546_(1);
            villager.getPersistentData().m_128379_(HEADMAN_TAG, true);
            // This clears the demotion mark, so a re-elected villager no longer counts as a former
            // headman.
            villager.getPersistentData().m_128473_(EX_HEADMAN_TAG);
        } else {
            villager.m_34375_(villager.m_7141_().m_35565_(VillagerProfession.f_35585_).m_35561_(1));
            villager.m_35546_(0);
            // The tag has to go. Otherwise the restore loop in tick would see it and promote the
            // villager again on the next pass.
            villager.getPersistentData().m_128473_(HEADMAN_TAG);
            villager.m_35428_(MemoryModuleType.f_26360_);
            villager.m_6274_().m_21936_(MemoryModuleType.f_26360_);
            villager.m_6274_().m_21936_(MemoryModuleType.f_26361_);
            villager.getPersistentData().m_128379_(EX_HEADMAN_TAG, true);
            forgetBell(villager);
        }
    }

    /**
     * Колокол старосты: сначала кэш HEADMAN_BELL (если колокол на месте или чанк не
     * загружен), затем память жителя о месте сбора, в последнюю очередь — ближайший
     * колокол в радиусе 48 блоков.
     */
    public static Optional<BlockPos> getBell(Villager villager, ServerLevel level) {
        GlobalPos cached = HEADMAN_BELL.get(villager.m_20148_());
        // A cached bell from another dimension is ignored, but it stays in the map.
        if (cached != null && cached.m_122640_().equals(level.m_46472_())) {
            if (!level.m_46805_(cached.m_122646_())
                    || level.m_8055_(cached.m_122646_()).m_60734_() instanceof BellBlock) {
                return Optional.of(cached.m_122646_());
            }
            // The block at the cached position is no longer a bell, so the entry goes and the
            // memory or POI fallbacks decide.
            HEADMAN_BELL.remove(villager.m_20148_());
        }
        Optional<GlobalPos> meeting = villager.m_6274_().m_21952_(MemoryModuleType.f_26362_);
        if (meeting.isPresent() && meeting.get().m_122640_().equals(level.m_46472_())) {
            return Optional.of(meeting.get().m_122646_());
        }
        // A failed POI lookup gives an empty result instead of an exception.
        try {
            return level.m_8904_()
                    .m_148658_(h -> h.m_203565_(PoiTypes.f_218061_), pos -> true,
                            villager.m_20183_(), 48, PoiManager.Occupancy.ANY);
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    /** Записать якорь старосты в кэш и в память жителя. */
    public static void anchorHeadman(ServerLevel level, Villager villager, BlockPos bell) {
        GlobalPos pos = GlobalPos.m_122643_(level.m_46472_(), bell);
        HEADMAN_BELL.put(villager.m_20148_(), pos);
        villager.m_6274_().m_21879_(MemoryModuleType.f_26362_, pos);
        // Ground spot near the bell, falling back to the bell itself if none is found.
        BlockPos ground = groundNearBell(level, villager.m_20148_(), bell);
        // If no ground spot is found, the bell position itself is stored.
        villager.m_6274_().m_21879_(MemoryModuleType.f_26360_,
                GlobalPos.m_122643_(level.m_46472_(), ground != null ? ground : bell));
    }

    /**
     * Standing spot on the ground around the bell (never the bell block itself), cached per
     * headman. Null if no spot is found, e.g. while the chunks aren't loaded.
     */
    public static BlockPos groundNearBell(ServerLevel level, UUID headmanId, BlockPos bell) {
        HeadmanGround cached = HEADMAN_GROUND.get(headmanId);
        // A cached spot is reused only for the same bell and only while it still passes
        // isStandingSpot. Otherwise it is searched again.
        if (cached != null && cached.bell().equals(bell) && isStandingSpot(level, cached.spot())) {
            return cached.spot();
        }
        BlockPos found = findGroundNearBell(level, bell);
        if (found != null) {
            HEADMAN_GROUND.put(headmanId, new HeadmanGround(bell, found));
        } else {
            // On failure the entry is dropped, so a stale spot is not returned after the ground
            // changes.
            HEADMAN_GROUND.remove(headmanId);
        }
        return found;
    }

    /** Closest safe footing in columns of radius 0..R around the bell (bell itself excluded). */
    private static BlockPos findGroundNearBell(ServerLevel level, BlockPos bell) {
        // Rings are tried from the inside out, and the first ring with any spot returns. A spot on
        // a nearer ring wins even if a farther ring's spot is closer in 3D.
        for (int r = 0; r <= HEADMAN_GROUND_RADIUS; r++) {
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // ring only
                    // This cuts the corners of the square ring. With R = 5, (5,5) gives 50 > 25
                    // and is skipped, while (4,3) gives exactly 25 and is kept.
                    if (dx * dx + dz * dz > HEADMAN_GROUND_RADIUS * HEADMAN_GROUND_RADIUS) continue;
                    BlockPos spot = findStandingSpot(level, bell.m_7918_(dx, 0, dz), bell);
                    if (spot == null) continue;
                    double dist = bell.m_123331_(spot);
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = spot;
                    }
                }
            }
            if (best != null) return best;
        }
        return null;
    }

    /** First standing spot going down the column, skipping the bell position. */
    private static BlockPos findStandingSpot(ServerLevel level, BlockPos column, BlockPos bell) {
        // The scan starts at the bell's height and goes down 16 cells, so 17 cells in all. A spot
        // above the bell's height is never found.
        for (int dy = 0; dy >= -HEADMAN_GROUND_SCAN_DOWN; dy--) {
            BlockPos spot = new BlockPos(column.m_123341_(), column.m_123342_() + dy, column.m_123343_());
            if (spot.equals(bell)) continue;
            if (isStandingSpot(level, spot)) return spot;
        }
        return null;
    }

    /** Two passable cells (no fluid in the lower one) above a block with a sturdy top face. */
    private static boolean isStandingSpot(ServerLevel level, BlockPos spot) {
        if (!level.m_46805_(spot)) return false;
        BlockState here = level.m_8055_(spot);
        BlockPos above = spot.m_7494_();
        return here.m_60812_(level, spot).m_83281_()
                && here.m_60819_().m_76178_()
                && level.m_8055_(above).m_60812_(level, above).m_83281_()
                && level.m_8055_(spot.m_7495_())
                        .m_60783_(level, spot.m_7495_(), Direction.UP);
    }

    /** Снять привязку старосты к колоколу. */
    public static void forgetBell(Villager villager) {
        HEADMAN_BELL.remove(villager.m_20148_());
        HEADMAN_GROUND.remove(villager.m_20148_());
    }

    /**
     * Каждые 5 с: для каждой группы колоколов вблизи игроков оставить одного старосту
     * (ближайшего к якорному колоколу), лишних разжаловать после льготного срока, а при
     * отсутствии старосты назначить взрослого жителя.
     */
    public static void tick(ServerLevel level) {
        // The body runs once per 100 counter values. At 20 ticks per second that is the 5 s of the
        // doc comment.
        if (level.m_46467_() % 100 != 0) {
            return;
        }

        List<Villager> villagers = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Villager villager && villager.m_6084_()) {
                villagers.add(villager);
            }
        }
        if (villagers.isEmpty()) {
            return;
        }

        // Вернуть профессию старосты жителям с тегом, которые её потеряли.
        for (Villager v : villagers) {
            // This runs before keepers are counted, so tagged villagers already have the
            // profession when the cluster checks run.
            if (v.getPersistentData().m_128471_(HEADMAN_TAG)
                    && v.m_7141_().m_35571_() != ModProfessions.HEADMAN.get()) {
                setHeadman(v, true);
            }
        }

        Set<BlockPos> bells = new HashSet<>();
        // Each player's bell POIs within 96 blocks go into one set, so overlapping player areas
        // add each bell only once. Clusters far from every player are not processed.
        for (ServerPlayer player : level.m_6907_()) {
            level.m_8904_()
                    .m_27138_(h -> h.m_203565_(PoiTypes.f_218061_), pos -> true, player.m_20183_(), 96,
                            PoiManager.Occupancy.ANY)
                    .forEach(bells::add);
        }
        if (bells.isEmpty()) {
            // Нет колоколов поблизости от игроков.
            return;
        }

        List<Set<BlockPos>> clusters = clusterBells(bells);
        Set<String> seenClusters = new HashSet<>();
        for (Set<BlockPos> cluster : clusters) {
            // The anchor is the lexicographic minimum, so it does not depend on set iteration
            // order and the cluster key stays stable between passes. Adding a bell with a lower x
            // gives the cluster a new anchor and a new key.
            BlockPos anchor = anchorBell(cluster);
            String key = clusterKey(level, anchor);
            seenClusters.add(key);

            // Ближайший к якорю староста этого кластера.
            Villager keeper = null;
            double minKeeperDist = Double.MAX_VALUE;
            for (Villager v : villagers) {
                if (!isHeadman(v)) continue;
                double dist = distSq(v, anchor);
                // Only headmen within 64 blocks of the anchor are considered (squared distance
                // 4096). The nearest of them is kept.
                if (dist <= VILLAGE_CLUSTER_DIST_SQ && dist < minKeeperDist) {
                    minKeeperDist = dist;
                    keeper = v;
                }
            }

            if (keeper != null) {
                CLUSTER_KEEPER.put(key, keeper.m_20148_());
                anchorHeadman(level, keeper, anchor);
                // Разжаловать остальных старост кластера после льготного срока.
                for (Villager v : villagers) {
                    if (v == keeper || !isHeadman(v)) continue;
                    if (distSq(v, anchor) > VILLAGE_CLUSTER_DIST_SQ) continue;
                    // A headman with no recorded election counts as elected at 0, so he can be
                    // demoted on the first pass once the counter passes 1200 (20 x 60). One
                    // elected at 5000 is kept until 6200.
                    long electedAt = ELECTED_AT.getOrDefault(v.m_20148_(), 0L);
                    if (level.m_46467_() - electedAt >= ELECTION_GRACE_TICKS) {
                        setHeadman(v, false);
                        LOGGER.info("PZC: Разжалован лишний староста в кластере {}", anchor.m_123344_());
                    }
                }
            } else {
                // Старосты нет: назначить взрослого жителя, предпочитая ближайшего без профессии.
                Villager bestCandidate = null;
                double bestDist = Double.MAX_VALUE;
                boolean bestPreferred = false;
                for (Villager candidate : villagers) {
                    if (candidate.m_6162_() || isHeadman(candidate)) continue;
                    double dist = distSq(candidate, anchor);
                    if (dist > VILLAGE_CLUSTER_DIST_SQ) continue;

                    boolean fresh = !candidate.getPersistentData().m_128471_(EX_HEADMAN_TAG);
                    VillagerProfession prof = candidate.m_7141_().m_35571_();
                    boolean free = prof == VillagerProfession.f_35585_ || prof == VillagerProfession.f_35596_;

                    // The nearest villager that is free and fresh (never demoted) is picked. Only
                    // when there is none does the nearest of the other adults become headman.
                    boolean preferred = free && fresh;
                    if (bestCandidate == null || (preferred && !bestPreferred)
                            || (preferred == bestPreferred && dist < bestDist)) {
                        bestCandidate = candidate;
                        bestDist = dist;
                        bestPreferred = preferred;
                    }
                }

                if (bestCandidate != null) {
                    setHeadman(bestCandidate, true);
                    anchorHeadman(level, bestCandidate, anchor);
                    teleportToBell(level, bestCandidate, anchor); //Обеспечить физическое присутствие при колоколе
                    // The election is recorded so that this villager is protected for
                    // ELECTION_GRACE_TICKS if another headman later becomes keeper of the cluster.
                    ELECTED_AT.put(bestCandidate.m_20148_(), level.m_46467_());
                    CLUSTER_KEEPER.put(key, bestCandidate.m_20148_());
                    LOGGER.info("PZC: Назначен староста деревни {} у колокола {}", bestCandidate.m_7755_().getString(), anchor.m_123344_());
                }
            }
        }
        // Evict tracking for clusters that no longer have players nearby
        CLUSTER_KEEPER.keySet().retainAll(seenClusters);
    }

    /** True if {@code pos} is within the village zone radius plus 10 blocks of its anchor. */
    public static boolean isNearVillage(ServerLevel level, BlockPos pos) {
        VillageZone zone = getVillageZone(level, pos);
        if (zone == null) return false;
        // At the minimum radius 24 the limit is 34, so squared distances up to 1156 count as near.
        double limit = zone.radius + 10;
        return zone.anchor.m_123331_(pos) <= limit * limit;
    }

    private static void teleportToBell(ServerLevel level, Villager villager, BlockPos bell) {
        BlockPos ground = groundNearBell(level, villager.m_20148_(), bell);
        if (ground != null) {
            // The +0.5 offsets put the villager in the middle of the block.
            villager.m_6021_(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);
            villager.m_21573_().m_26573_();
            return;
        }
        // No ground spot found: fall back to the top surface of the columns around the bell.
        for (int r = 0; r <= 4; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    BlockPos column = new BlockPos(bell.m_123341_() + dx, 0, bell.m_123343_() + dz);
                    if (!level.m_46805_(column)) continue;
                    int y = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, column).m_123342_();
                    BlockPos spot = new BlockPos(column.m_123341_(), y, column.m_123343_());
                    if (spot.equals(bell)) continue;
                    BlockState state = level.m_8055_(spot);
                    BlockState below = level.m_8055_(spot.m_7495_());
                    if (state.m_60812_(level, spot).m_83281_()
                            && below.m_60783_(level, spot.m_7495_(), Direction.UP)) {
                        villager.m_6021_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D);
                        villager.m_21573_().m_26573_();
                        return;
                    }
                }
            }
        }
    }

    /** Squared distance within which two village POIs belong to the same building. */
    private static final double BUILDING_LINK_DIST_SQ = 6.0 * 6.0;
    /** Village zone radius bounds. */
    private static final int ZONE_MIN_RADIUS = 24;
    private static final int ZONE_MAX_RADIUS = 128;
    /** Radius of each POI scan when collecting village points. */
    private static final int ZONE_SCAN_RADIUS = 128;

    /** Village: anchor bell, zone radius and its bells. */
    public static final class VillageZone {
        /** Anchor bell: the lowest-coordinate bell of the cluster. */
        public final BlockPos anchor;
        /** Bell POIs of this village. */
        public final Set<BlockPos> bells;
        /** Radius from the anchor covering the village's buildings. */
        public final int radius;
        public VillageZone(BlockPos anchor, int radius, Set<BlockPos> bells) {
            this.anchor = anchor; this.radius = radius; this.bells = bells;
        }
    }

    /**
     * Resolve the village zone containing {@code pos}: the bell cluster holding the bell
     * nearest to {@code pos} (bells within 96 blocks), centered on the cluster's anchor,
     * radius = farthest village POI distance from the anchor, clamped to
     * [{@value #ZONE_MIN_RADIUS}, {@value #ZONE_MAX_RADIUS}].
     */
    public static VillageZone getVillageZone(ServerLevel level, BlockPos pos) {
        Set<BlockPos> bells = findPois(level, PoiTypes.f_218061_, pos, 96);
        if (bells.isEmpty()) return null;

        BlockPos nearest = null;
        for (BlockPos bell : bells) {
            if (nearest == null || bell.m_123331_(pos) < nearest.m_123331_(pos)) nearest = bell;
        }
        Set<BlockPos> cluster = null;
        for (Set<BlockPos> candidate : clusterBells(bells)) {
            if (candidate.contains(nearest)) { cluster = candidate; break; }
        }
        if (cluster == null) return null;

        BlockPos anchor = anchorBell(cluster);
        Set<BlockPos> points = collectVillagePoints(level, cluster);

        int radius = ZONE_MIN_RADIUS;
        for (BlockPos point : points) {
            // Radius is the ceiling of the distance. A farthest point at squared distance 2000
            // gives sqrt 44.72, rounded up to 45. With no points the radius stays 24.
            radius = Math.max(radius, (int) Math.ceil(Math.sqrt(anchor.m_123331_(point))));
        }
        radius = Math.min(radius, ZONE_MAX_RADIUS);
        return new VillageZone(anchor, radius, cluster);
    }

    /** Village POIs reachable from the bells through a chain of scans (bells excluded). */
    private static Set<BlockPos> collectVillagePoints(ServerLevel level, Set<BlockPos> bells) {
        // Bells seed the visited set, so they are never scanned twice. Every new point becomes its
        // own scan centre with radius 128, so the chain can reach beyond 128 blocks from any bell.
        // The loop ends because each point is queued only once.
        Set<BlockPos> points = new HashSet<>(bells);
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(bells);
        while (!queue.isEmpty()) {
            BlockPos center = queue.poll();
            for (BlockPos found : findPoisAnyVillageType(level, center, ZONE_SCAN_RADIUS)) {
                if (points.add(found)) {
                    queue.add(found);
                }
            }
        }
        // Bells leave the result only here, after they were used as seeds.
        points.removeAll(bells);
        return points;
    }

    /**
     * Village POIs of the zone grouped into buildings: points whose squared distance is at
     * most {@value #BUILDING_LINK_DIST_SQ} are linked, transitively, into one group.
     */
    public static List<List<BlockPos>> getBuildingClusters(ServerLevel level, VillageZone zone) {
        Set<BlockPos> points = collectVillagePoints(level, zone.bells);
        List<BlockPos> list = new ArrayList<>(points);
        int n = list.size();
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) parent[i] = i;
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                // The link limit is 6 blocks (squared 36). Points 5 and 5 apart with 10 between
                // them still end up in one building.
                if (list.get(i).m_123331_(list.get(j)) <= BUILDING_LINK_DIST_SQ) {
                    int rootA = find(parent, i);
                    int rootB = find(parent, j);
                    if (rootA != rootB) parent[rootA] = rootB;
                }
            }
        }
        Map<Integer, List<BlockPos>> clusters = new HashMap<>();
        for (int i = 0; i < n; i++) {
            clusters.computeIfAbsent(find(parent, i), k -> new ArrayList<>()).add(list.get(i));
        }
        // Groups come out in HashMap order, with no fixed sequence. An empty zone gives an empty
        // list.
        return new ArrayList<>(clusters.values());
    }

    /** Player spawn ban: zone radius plus this margin. */
    public static final int SPAWN_BAN_MARGIN = 20;

    public static boolean isInVillageSpawnBanZone(ServerLevel level, BlockPos pos) {
        VillageZone zone = getVillageZone(level, pos);
        if (zone == null) return false;
        // At the minimum radius 24 the limit is 44 (squared 1936).
        double ban = zone.radius + SPAWN_BAN_MARGIN;
        return zone.anchor.m_123331_(pos) <= ban * ban;
    }

    /**
     * Push a spawn point out of the village zone along the ray from the anchor through the
     * point, to exactly "zone + margin + 2". Null: the ray leads into an unloaded chunk.
     */
    public static BlockPos shiftOutOfVillageSpawnZone(ServerLevel level, BlockPos pos) {
        VillageZone zone = getVillageZone(level, pos);
        if (zone == null) return pos;
        double ban = zone.radius + SPAWN_BAN_MARGIN + 2;
        // This check uses the 3D distance, but the shift below works only in the horizontal plane.
        if (zone.anchor.m_123331_(pos) > ban * ban) return pos; // already outside
        double dx = pos.m_123341_() - zone.anchor.m_123341_();
        double dz = pos.m_123343_() - zone.anchor.m_123343_();
        double len = Math.sqrt(dx * dx + dz * dz);
        // Integer coordinates make len < 1 only when the point shares the anchor's column. A
        // random direction is used then.
        if (len < 1.0) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            dx = Math.cos(angle);
            dz = Math.sin(angle);
            len = 1.0;
        }
        // With radius 24 the target distance is 46. An offset of (6, 8) has len 10, giving 27.6
        // and 36.8, rounded to 28 and 37.
        int tx = zone.anchor.m_123341_() + (int) Math.round(dx / len * ban);
        int tz = zone.anchor.m_123343_() + (int) Math.round(dz / len * ban);
        BlockPos column = new BlockPos(tx, 0, tz);
        if (!level.m_46805_(column)) return null;
        // The Y of the input is discarded, and the surface height of the target column is
        // returned.
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                column);
    }

    private static Set<BlockPos> findPois(ServerLevel level,
                                          ResourceKey<PoiType> type,
                                          BlockPos center, int radius) {
        try {
            Set<BlockPos> out = new HashSet<>();
            level.m_8904_().m_27138_(h -> h.m_203565_(type), pos -> true, center, radius,
                    PoiManager.Occupancy.ANY).forEach(out::add);
            return out;
        } catch (Exception ignored) {
            // Set.of() cannot be modified, so callers must copy before adding to it.
            return Set.of();
        }
    }

    /** Home and job-site POI types that count as village buildings. */
    private static final List<ResourceKey<PoiType>> VILLAGE_POI_TYPES =
            List.of(PoiTypes.f_218060_, PoiTypes.f_218047_, PoiTypes.f_218048_,
                    PoiTypes.f_218049_, PoiTypes.f_218050_, PoiTypes.f_218051_,
                    PoiTypes.f_218052_, PoiTypes.f_218053_, PoiTypes.f_218054_,
                    PoiTypes.f_218055_, PoiTypes.f_218056_, PoiTypes.f_218057_,
                    PoiTypes.f_218058_, PoiTypes.f_218059_);

    private static Set<BlockPos> findPoisAnyVillageType(ServerLevel level, BlockPos center, int radius) {
        try {
            Set<BlockPos> out = new HashSet<>();
            level.m_8904_().m_27138_(h -> {
                for (ResourceKey<PoiType> type : VILLAGE_POI_TYPES) {
                    if (h.m_203565_(type)) return true;
                }
                return false;
            }, pos -> true, center, radius, PoiManager.Occupancy.ANY).forEach(out::add);
            return out;
        } catch (Exception ignored) {
            return Set.of();
        }
    }

    private static double distSq(Villager villager, BlockPos bell) {
        // Distance is measured to the bell's block centre in x and z, at the bell's own y.
        return villager.m_20275_(bell.m_123341_() + 0.5D, bell.m_123342_(), bell.m_123343_() + 0.5D);
    }

    private static final Map<UUID, Long> ELECTED_AT = new HashMap<>();
    private static final long ELECTION_GRACE_TICKS = 20L * 60L; // 1 minute grace period

    /**
     * The key is the dimension id, then @, then the anchor's m_123344_ value. The same anchor in
     * another dimension gives a different key.
     */
    private static String clusterKey(ServerLevel level, BlockPos anchor) {
        return String.valueOf(level.m_46472_().m_135782_()) + "@" + anchor.m_123344_();
    }

    /**
     * Union-find with transitive linking. Bells A-B and B-C each 50 apart join one cluster even
     * when A-C is 100 apart, which is beyond the 64-block limit.
     */
    private static List<Set<BlockPos>> clusterBells(Set<BlockPos> bells) {
        List<BlockPos> list = new ArrayList<>(bells);
        int n = list.size();
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) {
            parent[i] = i;
        }
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (list.get(i).m_123331_(list.get(j)) <= VILLAGE_CLUSTER_DIST_SQ) {
                    int rootA = find(parent, i);
                    int rootB = find(parent, j);
                    if (rootA != rootB) {
                        parent[rootA] = rootB;
                    }
                }
            }
        }
        Map<Integer, Set<BlockPos>> clusters = new HashMap<>();
        for (int i = 0; i < n; i++) {
            clusters.computeIfAbsent(find(parent, i), k -> new HashSet<>()).add(list.get(i));
        }
        return new ArrayList<>(clusters.values());
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) i = parent[i];
        return i;
    }

    /**
     * The order is x first, then y, then z. For bells (3,70,9) and (3,64,12) the second wins on y.
     */
    private static BlockPos anchorBell(Set<BlockPos> cluster) {
        BlockPos best = null;
        for (BlockPos pos : cluster) {
            if (best == null || pos.m_123341_() < best.m_123341_()
                    || (pos.m_123341_() == best.m_123341_() && pos.m_123342_() < best.m_123342_())
                    || (pos.m_123341_() == best.m_123341_() && pos.m_123342_() == best.m_123342_() && pos.m_123343_() < best.m_123343_())) {
                best = pos;
            }
        }
        return best;
    }

    /**
     * The anchor bell of the village whose bell cluster contains the bell nearest to
     * {@code pos}, or {@code null} if there is no bell within 96 blocks.
     */
    public static BlockPos getVillageAnchor(ServerLevel level, BlockPos pos) {
        Set<BlockPos> bells = new HashSet<>();
        try {
            level.m_8904_().m_27138_(h -> h.m_203565_(PoiTypes.f_218061_), p -> true, pos, 96,
                    PoiManager.Occupancy.ANY).forEach(bells::add);
        } catch (Exception ignored) {
            // A failed POI lookup counts as no village.
            return null;
        }
        if (bells.isEmpty()) return null;
        BlockPos nearest = null;
        for (BlockPos bell : bells) {
            // With equal distances, the first bell in set iteration order wins.
            if (nearest == null || bell.m_123331_(pos) < nearest.m_123331_(pos)) {
                nearest = bell;
            }
        }
        for (Set<BlockPos> cluster : clusterBells(bells)) {
            if (cluster.contains(nearest)) {
                return anchorBell(cluster);
            }
        }
        return null;
    }

    /**
     * True if {@code progression} belongs to a voevoda bound to the village at {@code pos}: a
     * bound anchor in this dimension equals the village anchor, lies in the cluster of the
     * bell nearest to {@code pos}, or is within 74 blocks of the anchor.
     */
    public static boolean isVoevodaOfVillageAt(ServerLevel level, BlockPos pos, PlayerProgressionData progression) {
        if (progression == null || !progression.isVoevoda()) return false;
        Set<BlockPos> bells = new HashSet<>();
        try {
            // A failed POI lookup counts as not bound.
            level.m_8904_().m_27138_(h -> h.m_203565_(PoiTypes.f_218061_), p -> true, pos, 96,
                    PoiManager.Occupancy.ANY).forEach(bells::add);
        } catch (Exception ignored) {
            return false;
        }
        if (bells.isEmpty()) return false;
        BlockPos nearest = null;
        for (BlockPos bell : bells) {
            if (nearest == null || bell.m_123331_(pos) < nearest.m_123331_(pos)) nearest = bell;
        }
        String dimension = level.m_46472_().m_135782_().toString();
        for (Set<BlockPos> cluster : clusterBells(bells)) {
            if (!cluster.contains(nearest)) continue;
            BlockPos anchor = anchorBell(cluster);
            for (PlayerProgressionData.VillageKey key : progression.getVoevodaVillages()) {
                if (!key.dimension().equals(dimension)) continue;
                BlockPos bound = key.pos();
                if (bound.equals(anchor) || cluster.contains(bound)
                        || bound.m_123331_(anchor) <= 74.0 * 74.0) {
                    return true;
                }
            }
            // Only the cluster holding the nearest bell is checked, so the answer is settled here.
            return false;
        }
        return false;
    }

    /**
     * True if {@code progression} belongs to a voevoda bound to this exact anchor (or to one
     * within 74 blocks of it) in the level's dimension.
     */
    public static boolean isVoevodaOfAnchor(ServerLevel level, BlockPos anchor,
                                            PlayerProgressionData progression) {
        if (progression == null || !progression.isVoevoda()) return false;
        String dimension = level.m_46472_().m_135782_().toString();
        for (PlayerProgressionData.VillageKey key : progression.getVoevodaVillages()) {
            if (!key.dimension().equals(dimension)) continue;
            BlockPos bound = key.pos();
            if (bound.equals(anchor) || bound.m_123331_(anchor) <= 74.0 * 74.0) return true;
        }
        return false;
    }

    /**
     * Drop every voevoda binding to this anchor (same 74-block tolerance as
     * {@link #isVoevodaOfAnchor}). Returns the dropped anchors.
     */
    public static List<BlockPos> removeVoevodaOfAnchor(ServerLevel level, BlockPos anchor,
                                                       PlayerProgressionData progression) {
        List<BlockPos> removed = new ArrayList<>();
        // Removal only needs non-null data and does not check isVoevoda.
        if (progression == null) return removed;
        String dimension = level.m_46472_().m_135782_().toString();
        Iterator<PlayerProgressionData.VillageKey> it = progression.getVoevodaVillages().iterator();
        while (it.hasNext()) {
            PlayerProgressionData.VillageKey key = it.next();
            if (!key.dimension().equals(dimension)) continue;
            BlockPos bound = key.pos();
            if (bound.equals(anchor) || bound.m_123331_(anchor) <= 74.0 * 74.0) {
                removed.add(bound);
                // Removing through the iterator lets the loop keep walking the same collection.
                it.remove();
            }
        }
        return removed;
    }

    /**
     * True если якорь деревни у {@code pos} отмечен в данных игрока как заброшенная деревня.
     */
    public static boolean isAbandonedVillageAt(ServerLevel level, BlockPos pos,
                                               PlayerProgressionData progression) {
        // With no abandoned entries, the POI scan in getVillageAnchor is skipped.
        if (progression == null || progression.getAbandonedVillages().isEmpty()) return false;
        BlockPos anchor = getVillageAnchor(level, pos);
        return anchor != null && progression.isAbandonedAnchor(
                level.m_46472_().m_135782_().toString(), anchor);
    }
}
