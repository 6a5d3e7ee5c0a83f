package com.example.examplemod.village;

import com.example.examplemod.block.SacredLampBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * One store holds lamps for every dimension, keyed first by dimKey and then by the packed lamp
 * position, so each lamp block has at most one entry.
 */
public class VillageLampData extends SavedData {
    private static final String DATA_NAME = "pzc_village_lamps";

    public static final int MIN_ZONE_RADIUS = 32;
    public static final int MAX_ZONE_RADIUS = 48;

    public record LampEntry(BlockPos anchor, int radius) {}

    private final Map<String, Map<Long, LampEntry>> lamps = new HashMap<>();

    public static VillageLampData get(ServerLevel level) {
        // Every level resolves to the same storage level, so all dimensions share this one
        // instance, and the dimKey split keeps their lamps apart.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(
                VillageLampData::load, VillageLampData::new, DATA_NAME);
    }

    public void register(ServerLevel level, BlockPos lampPos, BlockPos anchor, int radius) {
        // Clamps into [32, 48]: 10 becomes 32, 60 becomes 48, and 40 stays 40.
        int clamped = Math.max(MIN_ZONE_RADIUS, Math.min(MAX_ZONE_RADIUS, radius));
        // Re-registering the same lamp position replaces its entry, with its anchor and radius,
        // rather than adding a second one.
        lamps.computeIfAbsent(dimKey(level), k -> new HashMap<>())
                .put(lampPos.m_121878_(), new LampEntry(anchor.m_7949_(), clamped));
        m_77762_();
    }

    public static BlockPos findNearestVillageLampAnchor(ServerLevel level, BlockPos pos, Predicate<BlockPos> anchorFilter) {
        VillageLampData data = get(level);
        Map<Long, LampEntry> dimLamps = data.lamps.get(dimKey(level));
        if (dimLamps == null || dimLamps.isEmpty()) return null;

        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        List<Long> stale = new ArrayList<>();

        // Lamps in unloaded chunks are skipped but kept. Only a loaded position that no longer
        // holds a SacredLampBlock counts as stale.
        for (Map.Entry<Long, LampEntry> entry : dimLamps.entrySet()) {
            BlockPos lampPos = BlockPos.m_122022_(entry.getKey());
            if (!level.m_46805_(lampPos)) continue;

            if (!(level.m_8055_(lampPos).m_60734_() instanceof SacredLampBlock)) {
                stale.add(entry.getKey());
                continue;
            }

            // The comparison against radius squared shows this is a squared distance, so no square
            // root is needed. A lamp 30 blocks away with radius 32 gives 900 <= 1024.
            double dist = lampPos.m_123331_(pos);
            // The winner is the closest lamp whose zone contains pos and whose anchor passes the
            // filter. The anchor is returned, not the lamp.
            if (dist <= (double) entry.getValue().radius() * entry.getValue().radius()
                    && anchorFilter.test(entry.getValue().anchor())
                    && dist < bestDist) {
                bestDist = dist;
                best = entry.getValue().anchor();
            }
        }

        // Stale keys are removed after the loop, because removing them from the map while
        // iterating its entry set would fail.
        if (!stale.isEmpty()) {
            for (Long key : stale) dimLamps.remove(key);
            data.m_77762_();
        }
        return best;
    }

    /**
     * Read-only check: non-lamp blocks are skipped here but never pruned.
     */
    public static boolean isInsideVillageZone(ServerLevel level, BlockPos pos) {
        VillageLampData data = get(level);
        Map<Long, LampEntry> dimLamps = data.lamps.get(dimKey(level));
        if (dimLamps == null || dimLamps.isEmpty()) return false;

        for (Map.Entry<Long, LampEntry> entry : dimLamps.entrySet()) {
            BlockPos lampPos = BlockPos.m_122022_(entry.getKey());
            if (!level.m_46805_(lampPos)) continue;
            if (!(level.m_8055_(lampPos).m_60734_() instanceof SacredLampBlock)) continue;
            if (lampPos.m_123331_(pos) <= (double) entry.getValue().radius() * entry.getValue().radius()) {
                return true;
            }
        }
        return false;
    }

    /** Nearest loaded village lamp within 128 blocks, or null. */
    public static LampView findNearestLamp(ServerLevel level, BlockPos pos) {
        LampView best = null;
        double bestDist = Double.MAX_VALUE;
        // The fixed 128-block search ignores lamp radii, so the nearest lamp can be one whose zone
        // does not contain pos.
        for (LampView view : villageLampsNear(level, pos, 128.0)) {
            double dist = view.pos().m_123331_(pos);
            if (dist < bestDist) {
                bestDist = dist;
                best = view;
            }
        }
        return best;
    }

    public record LampView(BlockPos pos, LampEntry entry) {}

    /** Loaded village-lamp positions within a radius (chunk + block verified). */
    public static List<LampView> villageLampsNear(ServerLevel level, BlockPos center, double radius) {
        List<LampView> out = new ArrayList<>();
        VillageLampData data = get(level);
        Map<Long, LampEntry> dimLamps = data.lamps.get(dimKey(level));
        if (dimLamps == null || dimLamps.isEmpty()) return out;

        double radiusSq = radius * radius;
        for (Map.Entry<Long, LampEntry> entry : dimLamps.entrySet()) {
            BlockPos lampPos = BlockPos.m_122022_(entry.getKey());
            // The cheap distance test runs before the chunk-load and block checks.
            if (lampPos.m_123331_(center) > radiusSq) continue;
            if (!level.m_46805_(lampPos)) continue;
            if (!(level.m_8055_(lampPos).m_60734_() instanceof SacredLampBlock)) continue;
            out.add(new LampView(lampPos, entry.getValue()));
        }
        return out;
    }

    /**
     * Every registered lamp in the dimension whose chunk is currently loaded and whose
     * block is verified as a {@link SacredLampBlock}. Stale entries are pruned in place.
     */
    public static List<LampView> loadedVillageLamps(ServerLevel level) {
        List<LampView> out = new ArrayList<>();
        VillageLampData data = get(level);
        Map<Long, LampEntry> dimLamps = data.lamps.get(dimKey(level));
        if (dimLamps == null || dimLamps.isEmpty()) return out;

        List<Long> stale = new ArrayList<>();
        for (Map.Entry<Long, LampEntry> entry : dimLamps.entrySet()) {
            BlockPos lampPos = BlockPos.m_122022_(entry.getKey());
            if (!level.m_46805_(lampPos)) continue;
            if (!(level.m_8055_(lampPos).m_60734_() instanceof SacredLampBlock)) {
                stale.add(entry.getKey());
                continue;
            }
            out.add(new LampView(lampPos, entry.getValue()));
        }
        if (!stale.isEmpty()) {
            for (Long key : stale) dimLamps.remove(key);
            data.m_77762_();
        }
        return out;
    }

    /** Removes every lamp record owned by the given anchor, returning their positions. */
    public static List<BlockPos> purgeVillageLamps(ServerLevel level, BlockPos anchor) {
        VillageLampData data = get(level);
        Map<Long, LampEntry> dimLamps = data.lamps.get(dimKey(level));
        List<BlockPos> removed = new ArrayList<>();
        if (dimLamps == null || dimLamps.isEmpty()) return removed;

        // Removal goes through the iterator so the map can shrink during the walk.
        Iterator<Map.Entry<Long, LampEntry>> iterator = dimLamps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, LampEntry> entry = iterator.next();
            if (anchor.equals(entry.getValue().anchor())) {
                removed.add(BlockPos.m_122022_(entry.getKey()));
                iterator.remove();
            }
        }
        if (!removed.isEmpty()) data.m_77762_();
        return removed;
    }

    /**
     * Returns a ground position just outside the zone of the nearest lamp, walking straight
     * out from that lamp. Returns {@code pos} unchanged when it lies in no village zone, and
     * null when no lamp is found or no loaded ground outside the zone is reached.
     */
    public static BlockPos shiftOutOfVillagePerimeter(ServerLevel level, BlockPos pos) {
        if (!isInsideVillageZone(level, pos)) return pos; // outside: nothing to shift
        LampView nearest = findNearestLamp(level, pos);
        if (nearest == null) return null;

        // The offset is taken from the lamp block's centre (+0.5), so a pos on the lamp column
        // gives |dx|, |dz| of 0.5 and a length under 1.
        double dx = pos.m_123341_() - (nearest.pos().m_123341_() + 0.5);
        double dz = pos.m_123343_() - (nearest.pos().m_123343_() + 0.5);
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0) {
            // Parked on the lamp column: no heading to extend, so pick a random direction.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            dx = Math.cos(angle);
            dz = Math.sin(angle);
            len = 1.0;
        }

        // Start just past the zone radius and step outward.
        double start = Math.max(nearest.entry().radius() + 2.0, len + 2.0);
        for (double r = start; r <= start + 24.0; r += 4.0) {
            int tx = nearest.pos().m_123341_() + (int) Math.round(dx / len * r);
            int tz = nearest.pos().m_123343_() + (int) Math.round(dz / len * r);
            // Only x and z follow the heading; y stays at pos for the load check, and the surface
            // height comes from the heightmap.
            BlockPos column = new BlockPos(tx, pos.m_123342_(), tz);
            // Give up if the destination chunk is not loaded.
            if (!level.m_46805_(column)) return null;
            BlockPos candidate = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            // The test covers every zone, not just this lamp's, so ground inside a neighbouring
            // village keeps the walk going.
            if (!isInsideVillageZone(level, candidate)) return candidate;
        }
        return null; // no clear, loaded ground outside the village
    }

    // ── Perimeter boundary ───────────────────────────────────────────────────────────────
    // Every village lamp radius is shrunk by a shared world-space inset, then the merged coverage
    // is re-contoured so the outer rim is one continuous line and interior arcs are skipped. The
    // returned loops are fractional (x, z) world coordinates.

    /** A sampled point on the effective boundary, plus the coordinate of the lamp it bulges from. */
    public record BoundaryPoint(double x, double z, double lampX, double lampZ) {}

    /** Cached loops for one cache key, reused while the lamp signature matches. */
    private record BoundaryCache(List<List<BoundaryPoint>> loops, long signature) {}

    /** dimKey + inset + arcStep -> cached boundary, invalidated by signature. */
    private static final Map<String, BoundaryCache> BOUNDARY_CACHE = new ConcurrentHashMap<>();

    /** Two lamps within their radii plus this slack are merged into the same village cluster. */
    private static final double CLUSTER_MERGE_MARGIN = 4.0;
    /** Side length of the rasterised coverage cell used by the contour trace. */
    private static final double CONTOUR_CELL = 2.0;
    private static final int SMOOTH_PASSES = 2;
    /** Collapsed loops below this many corners have no coverage worth drawing and are dropped. */
    private static final int MIN_LOOP_CORNERS = 3;
    /** Loops with fewer resampled points are dropped. */
    private static final int MIN_LOOP_POINTS = 3;

    /** Order-insensitive signature of the lamp set, used to detect when the boundary changed. */
    private static long lampSignature(List<LampView> lamps) {
        long[] keys = new long[lamps.size()];
        for (int i = 0; i < lamps.size(); i++) {
            LampView lamp = lamps.get(i);
            // The radius is mixed into the key, so changing only a lamp's radius still changes the
            // signature.
            keys[i] = lamp.pos().m_121878_() ^ (lamp.entry().radius() * 0x9E3779B97F4A7C15L);
        }
        // Sorting makes the result independent of map iteration order.
        Arrays.sort(keys);
        long sig = 1125899906842597L;
        for (long key : keys) sig = sig * 31L + key;
        return sig;
    }

    /**
     * The perimeter as a list of closed loops, one per merged village cluster, resampled to
     * even {@code arcStep} world spacing. An empty list means no village is in range.
     *
     * @param scanRadius  lamp search radius around {@code center}
     * @param arcStep     spacing between adjacent points along the perimeter line
     * @param inset       world-space shrink applied to every lamp radius
     * @param seamTolerance unused by the filled-coverage contour
     */
    public static List<List<BoundaryPoint>> villageLoops(ServerLevel level, BlockPos center,
                                                         double scanRadius, double arcStep,
                                                         int inset, double seamTolerance) {
        List<LampView> lamps = villageLampsNear(level, center, scanRadius);
        if (lamps.isEmpty()) return List.of();

        long signature = lampSignature(lamps);
        // Steps that round to the same integer share one cache entry, e.g. 1.6 and 2.4 both key as
        // 2. Centre and scanRadius are not in the key; only the lamps found feed the signature.
        int arcStepKey = Math.max(1, (int) Math.round(arcStep));
        String cacheKey = dimKey(level) + "#" + inset + "#" + arcStepKey;
        BoundaryCache cached = BOUNDARY_CACHE.get(cacheKey);
        if (cached != null && cached.signature() == signature) return cached.loops();

        List<List<BoundaryPoint>> loops = buildBoundaryLoops(lamps, arcStep, inset);
        BOUNDARY_CACHE.put(cacheKey, new BoundaryCache(loops, signature));
        return loops;
    }

    /** Clusters lamps into villages and rasterises each cluster into filled-coverage contours. */
    private static List<List<BoundaryPoint>> buildBoundaryLoops(List<LampView> lamps,
                                                                double arcStep, int inset) {
        int n = lamps.size();
        int[] cluster = new int[n];
        Arrays.fill(cluster, -1);
        int clusterCount = 0;

        // Depth-first flood fill. Clustering is transitive, so a chain of overlapping lamps forms
        // one cluster even when its ends are far apart. This costs O(n²) distance checks.
        for (int i = 0; i < n; i++) {
            if (cluster[i] >= 0) continue;
            ArrayDeque<Integer> stack = new ArrayDeque<>();
            stack.push(i);
            cluster[i] = clusterCount;
            while (!stack.isEmpty()) {
                int cur = stack.pop();
                LampView curLamp = lamps.get(cur);
                for (int j = 0; j < n; j++) {
                    if (cluster[j] >= 0) continue;
                    LampView other = lamps.get(j);
                    double dist = Math.sqrt(curLamp.pos().m_123331_(other.pos()));
                    // Uses the unshrunk radii. Radii 32 and 40 at 75 blocks apart merge, since 75
                    // < 32 + 40 + 4 = 76.
                    if (dist < curLamp.entry().radius() + other.entry().radius() + CLUSTER_MERGE_MARGIN) {
                        cluster[j] = clusterCount;
                        stack.push(j);
                    }
                }
            }
            clusterCount++;
        }

        List<List<BoundaryPoint>> loops = new ArrayList<>();
        for (int c = 0; c < clusterCount; c++) {
            List<LampView> group = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                if (cluster[i] == c) group.add(lamps.get(i));
            }
            for (List<BoundaryPoint> loop : clusterContours(group, arcStep, inset)) {
                if (loop.size() >= MIN_LOOP_CORNERS) loops.add(loop);
            }
        }
        return loops;
    }

    /**
     * Traces the outline of the union of one cluster's lamp discs. Each disc (shrunk by
     * {@code inset}) is rasterised onto a {@value #CONTOUR_CELL}-block grid, the boundaries of
     * that coverage are traced into polygon loops (holes come out as separate loops),
     * corner-smoothed, then resampled.
     */
    private static List<List<BoundaryPoint>> clusterContours(List<LampView> group,
                                                             double arcStep, int inset) {
        int count = group.size();
        double[] cx = new double[count];
        double[] cz = new double[count];
        double[] radii = new double[count];
        double minX = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            LampView lamp = group.get(i);
            cx[i] = lamp.pos().m_123341_() + 0.5;
            cz[i] = lamp.pos().m_123343_() + 0.5;
            // Floor the shrunk radius so no disc collapses.
            radii[i] = Math.max(lamp.entry().radius() - inset, 6.0);
            minX = Math.min(minX, cx[i] - radii[i]);
            minZ = Math.min(minZ, cz[i] - radii[i]);
            maxX = Math.max(maxX, cx[i] + radii[i]);
            maxZ = Math.max(maxZ, cz[i] + radii[i]);
        }

        double cell = CONTOUR_CELL;
        // One spare cell of padding on every side keeps the outermost covered cells off the grid
        // edge. A single radius-32 lamp spans 64 + 4 = 68 blocks, so gw = 34.
        minX -= cell;
        minZ -= cell;
        maxX += cell;
        maxZ += cell;
        int gw = Math.max(1, (int) Math.ceil((maxX - minX) / cell));
        int gh = Math.max(1, (int) Math.ceil((maxZ - minZ) / cell));
        boolean[][] inside = new boolean[gh][gw];

        for (int j = 0; j < gh; j++) {
            // Each cell is classified by its centre point, so coverage follows the disc to within
            // half a cell.
            double z = minZ + (j + 0.5) * cell;
            for (int i = 0; i < gw; i++) {
                double x = minX + (i + 0.5) * cell;
                for (int k = 0; k < count; k++) {
                    double dx = x - cx[k];
                    double dz = z - cz[k];
                    if (dx * dx + dz * dz <= radii[k] * radii[k]) {
                        inside[j][i] = true;
                        break;
                    }
                }
            }
        }

        double step = Math.max(arcStep, 1.0);
        List<List<BoundaryPoint>> out = new ArrayList<>();
        for (List<double[]> raw : traceEdges(inside, minX, minZ)) {
            // A raw loop needs at least three corners to enclose any area.
            if (raw.size() < MIN_LOOP_CORNERS) continue;

            // Strip collinear corners, then round the grid staircase with Chaikin passes.
            List<double[]> pts = dropCollinear(raw);
            for (int pass = 0; pass < SMOOTH_PASSES; pass++) pts = chaikin(pts);
            // Drop loops left with too few points after resampling.
            List<BoundaryPoint> loop = resampleLoop(pts, step, group);
            if (loop.size() >= MIN_LOOP_POINTS) out.add(loop);
        }
        return out;
    }

    /**
     * Traces the directed boundary edges of a coverage grid into closed polygon loops in world
     * coordinates.
     */
    private static List<List<double[]>> traceEdges(boolean[][] inside, double minX, double minZ) {
        int gw = inside[0].length;
        int gh = inside.length;
        double cell = CONTOUR_CELL;

        List<double[]> all = new ArrayList<>(); // {sx, sz, ex, ez}
        Map<Long, List<Integer>> byStart = new HashMap<>();

        for (int j = 0; j < gh; j++) {
            for (int i = 0; i < gw; i++) {
                if (!inside[j][i]) continue;
                double x0 = minX + i * cell;
                double z0 = minZ + j * cell;
                double x1 = x0 + cell;
                double z1 = z0 + cell;
                // Edges run north x0→x1, east z0→z1, south x1→x0, west z1→z0, so every loop has
                // one consistent winding. Holes come out with the opposite winding to outer rims.
                if (j == 0 || !inside[j - 1][i]) addEdge(byStart, all, x0, z0, x1, z0); // north
                if (j == gh - 1 || !inside[j + 1][i]) addEdge(byStart, all, x1, z1, x0, z1); // south
                if (i == 0 || !inside[j][i - 1]) addEdge(byStart, all, x0, z1, x0, z0); // west
                if (i == gw - 1 || !inside[j][i + 1]) addEdge(byStart, all, x1, z0, x1, z1); // east
            }
        }

        List<List<double[]>> loops = new ArrayList<>();
        boolean[] used = new boolean[all.size()];

        for (int start = 0; start < all.size(); start++) {
            if (used[start]) continue;
            used[start] = true;
            double[] first = all.get(start);
            List<double[]> loop = new ArrayList<>();
            loop.add(new double[]{first[0], first[1]});
            double startX = first[0];
            double startZ = first[1];
            double curX = first[2];
            double curZ = first[3];

            // The loop closes when the walk returns within 0.01 of its first corner.
            while (Math.abs(curX - startX) > 0.01 || Math.abs(curZ - startZ) > 0.01) {
                List<Integer> candidates = byStart.get(cornerKey(curX, curZ));
                int next = -1;
                if (candidates != null) {
                    // Where two cells meet only diagonally, a corner has two outgoing edges. The
                    // first unused one in insertion order is taken.
                    for (int idx : candidates) {
                        if (!used[idx]) {
                            next = idx;
                            break;
                        }
                    }
                }
                // Reaching a dead end ends the loop where it stands rather than dropping it.
                if (next < 0) break; // malformed boundary — close the loop on what we have
                used[next] = true;
                double[] edge = all.get(next);
                loop.add(new double[]{edge[0], edge[1]});
                curX = edge[2];
                curZ = edge[3];
            }
            loops.add(loop);
        }
        return loops;
    }

    private static void addEdge(Map<Long, List<Integer>> byStart, List<double[]> all,
                                double sx, double sz, double ex, double ez) {
        // Edges are indexed by their start corner so the trace can find the continuing edge in one
        // lookup.
        byStart.computeIfAbsent(cornerKey(sx, sz), k -> new ArrayList<>()).add(all.size());
        all.add(new double[]{sx, sz, ex, ez});
    }

    private static long cornerKey(double x, double z) {
        // Rounding to 1/1000 makes corners computed along different paths (minX + i*cell versus x0
        // + cell) land on the same key. Keys stay distinct only while |x| and |z| are below about
        // 2,147,483.
        long kx = Math.round(x * 1000.0);
        long kz = Math.round(z * 1000.0);
        // The mask keeps a negative z from overwriting the x half.
        return (kx << 32) | (kz & 0xFFFFFFFFL);
    }

    /** Drops collinear corners so flat runs cost no smoothing passes. */
    private static List<double[]> dropCollinear(List<double[]> pts) {
        int n = pts.size();
        if (n < 3) return pts;
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            double[] prev = pts.get(Math.floorMod(i - 1, n));
            double[] cur = pts.get(i);
            double[] next = pts.get(Math.floorMod(i + 1, n));
            double d1x = cur[0] - prev[0], d1z = cur[1] - prev[1];
            double d2x = next[0] - cur[0], d2z = next[1] - cur[1];
            double cross = d1x * d2z - d1z * d2x;
            double dot = d1x * d2x + d1z * d2z;
            // Keep the corner unless it lies on a straight forward run (cross ~ 0 and dot > 0).
            if (Math.abs(cross) > 1e-9 || dot <= 0) out.add(cur);
        }
        // If fewer than three corners survive, the original loop is returned unchanged.
        return out.size() >= 3 ? out : pts;
    }

    /** One round of Chaikin corner-cutting over a closed corner loop. */
    private static List<double[]> chaikin(List<double[]> pts) {
        int n = pts.size();
        if (n < 3) return pts;
        // Each pass doubles the point count: 4 corners become 8, then 16 after two passes.
        List<double[]> out = new ArrayList<>(n * 2);
        for (int i = 0; i < n; i++) {
            double[] from = pts.get(i);
            double[] to = pts.get(Math.floorMod(i + 1, n));
            out.add(new double[]{from[0] * 0.75 + to[0] * 0.25, from[1] * 0.75 + to[1] * 0.25});
            out.add(new double[]{from[0] * 0.25 + to[0] * 0.75, from[1] * 0.25 + to[1] * 0.75});
        }
        return out;
    }

    /**
     * Walks a closed corner loop and emits points every {@code step} units of arc length.
     * Each point carries the coordinate of the lamp nearest to it (plain min-distance).
     */
    private static List<BoundaryPoint> resampleLoop(List<double[]> pts, double step,
                                                    List<LampView> group) {
        int n = pts.size();
        List<BoundaryPoint> out = new ArrayList<>();
        if (n < 3) return out;
        // Leftover arc length carries across segments. With step 2 and a segment of 3, a point is
        // emitted at 2, and the next segment's first point lands 1 unit in.
        double need = step;
        for (int i = 0; i < n; i++) {
            double[] from = pts.get(i);
            // floorMod includes the closing segment from the last point back to the first.
            double[] to = pts.get(Math.floorMod(i + 1, n));
            double dx = to[0] - from[0];
            double dz = to[1] - from[1];
            double segLen = Math.sqrt(dx * dx + dz * dz);
            if (segLen < 1e-9) continue;
            double pos = 0.0;
            while (pos + need <= segLen) {
                pos += need;
                double t = pos / segLen;
                out.add(nearestLampPoint(from[0] + dx * t, from[1] + dz * t, group));
                need = step;
            }
            need -= (segLen - pos);
        }
        return out;
    }

    private static BoundaryPoint nearestLampPoint(double x, double z, List<LampView> group) {
        LampView best = null;
        double bestDist = Double.MAX_VALUE;
        for (LampView lamp : group) {
            double dx = x - (lamp.pos().m_123341_() + 0.5);
            double dz = z - (lamp.pos().m_123343_() + 0.5);
            double dist = dx * dx + dz * dz;
            if (dist < bestDist) {
                bestDist = dist;
                best = lamp;
            }
        }
        // best is null only for an empty group. The point then carries its own coordinates as the
        // lamp coordinate.
        double lampX = best != null ? best.pos().m_123341_() + 0.5 : x;
        double lampZ = best != null ? best.pos().m_123343_() + 0.5 : z;
        return new BoundaryPoint(x, z, lampX, lampZ);
    }

    /**
     * Flattened list of every boundary point across all loops, at the Y of the village
     * center. Kept for callers that only need raw points; prefer {@link #villageLoops}.
     */
    public static List<BlockPos> villageBoundary(ServerLevel level, BlockPos center,
                                                 double scanRadius, double arcStep,
                                                 int inset, double seamTolerance) {
        List<BlockPos> out = new ArrayList<>();
        for (List<BoundaryPoint> loop : villageLoops(level, center, scanRadius, arcStep, inset, seamTolerance)) {
            for (BoundaryPoint p : loop) {
                out.add(BlockPos.m_274561_(p.x(), center.m_123342_(), p.z()));
            }
        }
        return out;
    }

    private static String dimKey(ServerLevel level) {
        return level.m_46472_().m_135782_().toString();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        for (Map.Entry<String, Map<Long, LampEntry>> dimEntry : lamps.entrySet()) {
            ListTag list = new ListTag();
            for (Map.Entry<Long, LampEntry> entry : dimEntry.getValue().entrySet()) {
                CompoundTag lampTag = new CompoundTag();
                lampTag.m_128356_("Lamp", entry.getKey());
                lampTag.m_128356_("Anchor", entry.getValue().anchor().m_121878_());
                lampTag.m_128405_("Radius", entry.getValue().radius());
                list.add(lampTag);
            }
            // Each dimension key becomes one list tag of lamp compounds.
            tag.m_128365_(dimEntry.getKey(), list);
        }
        return tag;
    }

    public static VillageLampData load(CompoundTag tag) {
        VillageLampData data = new VillageLampData();
        for (String dim : tag.m_128431_()) {
            // Reads each dimension's list as compound entries (NBT type 10).
            ListTag list = tag.m_128437_(dim, 10);
            Map<Long, LampEntry> inner = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                CompoundTag lampTag = list.m_128728_(i);
                inner.put(lampTag.m_128454_("Lamp"), new LampEntry(
                        BlockPos.m_122022_(lampTag.m_128454_("Anchor")),
                        // A missing Radius reads as 0; raise it to the minimum zone radius.
                        Math.max(MIN_ZONE_RADIUS, lampTag.m_128451_("Radius"))));
            }
            data.lamps.put(dim, inner);
        }
        return data;
    }
}
