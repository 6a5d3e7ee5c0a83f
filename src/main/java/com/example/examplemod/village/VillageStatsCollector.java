/*
 * Builds a VillageStatsSnapshot for the village whose lamps lie within 128 blocks of a start
 * position. The lamps found there define a rectangular search box; villagers and guards in it are
 * tallied, and counted defence blocks are found by walking the chunks the box touches. Every
 * candidate is also checked against the village zone, so the box only narrows the search. Storage
 * contents and the kill count come from VillageSavedData under the anchor's key, while blood-moon
 * values and the clock come from the level.
 */
package com.example.examplemod.village;

import com.example.examplemod.block.AutoCrossbowBlock;
import com.example.examplemod.block.DragonLampBlock;
import com.example.examplemod.block.SpikeTrapBlock;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.event.BloodMoonHandler;
import com.example.examplemod.registry.ModProfessions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.AABB;

/**
 * Собирает снимок статистики деревни по её фонарям.
 *
 * Хранилище и счёт убийств берутся по ключу якоря. Считаем только то,
 * что внутри зоны деревни.
 */
public final class VillageStatsCollector
{
    private VillageStatsCollector() {}

    /**
     * Returns null when no lamp is found. startPos only selects the lamps and the box, while
     * anchor alone selects the storage, kill count and blood-moon record, so both must refer to
     * the same village.
     */
    public static VillageStatsSnapshot collect(ServerLevel level, BlockPos startPos,
                                               BlockPos anchor, VillageSavedData svd)
    {
        List<VillageLampData.LampView> chain =
                VillageLampData.villageLampsNear(level, startPos, 128.0);
        if (chain.isEmpty()) return null; // рядом нет фонарей деревни

        String anchorKey = VillageSavedData.anchorKey(anchor);

        // Зона = bounding-box радиусов всех фонарей; весь подсчёт — внутри неё.
        int x0 = Integer.MAX_VALUE, z0 = Integer.MAX_VALUE;
        int x1 = Integer.MIN_VALUE, z1 = Integer.MIN_VALUE;
        // Each lamp widens the box by its own radius. Example: lamps at x=10 with r=8 and at x=40
        // with r=16 give x0=2 and x1=56; z works the same way.
        for (VillageLampData.LampView v : chain)
        {
            int r = v.entry().radius();
            x0 = Math.min(x0, v.pos().m_123341_() - r); x1 = Math.max(x1, v.pos().m_123341_() + r);
            z0 = Math.min(z0, v.pos().m_123343_() - r); z1 = Math.max(z1, v.pos().m_123343_() + r);
        }
        // The +1.0 on the max edges covers the whole x1 and z1 block columns, and the box spans
        // the full build height so no Y is excluded.
        AABB box = new AABB(x0, level.m_141937_(), z0,
                            x1 + 1.0, level.m_151558_(), z1 + 1.0);

        int villagers = 0, children = 0, unemployed = 0, blacksmiths = 0,
            headmen = 0, otherProf = 0, homeless = 0,
            warriors = 0, rangers = 0;
        Map<String, Integer> others = new LinkedHashMap<>();

        // The box only limits which entities are fetched; the per-position zone test decides which
        // ones actually count.
        List<Villager> vs = level.m_6443_(Villager.class, box,
                v -> v.m_6084_() && VillageLampData.isInsideVillageZone(level, v.m_20183_()));
        for (Villager v : vs)
        {
            villagers++;
            // Homeless is tallied before the child check, so children lacking that memory count as
            // homeless too, and villagers includes children.
            if (!v.m_6274_().m_21952_(MemoryModuleType.f_26359_).isPresent()) homeless++;
            if (v.m_6162_()) { children++; continue; } // дети — отдельно, без профессии
            // Each adult lands in exactly one bucket: the first equality pair adds to unemployed,
            // the next three to blacksmiths, the mod's headman to headmen, anything else to
            // otherProf plus a per-id tally.
            VillagerProfession pr = v.m_7141_().m_35571_();
            if (pr == VillagerProfession.f_35585_ || pr == VillagerProfession.f_35596_) unemployed++;
            else if (pr == VillagerProfession.f_35598_ || pr == VillagerProfession.f_35599_
                    || pr == VillagerProfession.f_35586_) blacksmiths++;
            else if (pr == ModProfessions.HEADMAN.get()) headmen++;
            else
            {
                otherProf++;
                // LinkedHashMap keeps the first-seen order, which decides the order among equal
                // counts after the stable sort below.
                others.merge(BuiltInRegistries.f_256735_.m_7981_(pr).toString(), 1, Integer::sum);
            }
        }

        List<VillageGuardEntity> gs = level.m_6443_(VillageGuardEntity.class, box,
                g -> g.m_6084_() && VillageLampData.isInsideVillageZone(level, g.m_20183_()));
        for (VillageGuardEntity g : gs)
        {
            if (g.isRanger()) rangers++; else warriors++;
        }

        int autoCrossbows = 0, spikeTraps = 0, dragonLamps = 0;
        // Arithmetic shift floors negatives, so x0=-5 maps to chunk -1 and x1=56 to chunk 3; the
        // loops cover every chunk column the box touches.
        int cxMin = x0 >> 4, cxMax = x1 >> 4, czMin = z0 >> 4, czMax = z1 >> 4;
        for (int cx = cxMin; cx <= cxMax; cx++)
            for (int cz = czMin; cz <= czMax; cz++)
            {
                if (!level.m_7232_(cx, cz)) continue;
                LevelChunk chunk = level.m_6325_(cx, cz);
                // Clips the box to this chunk: for cx=3 the chunk spans 48..63, so with x1=56 the
                // scan runs 48..56.
                int thisX0 = Math.max(x0, cx << 4), thisX1 = Math.min(x1, (cx << 4) | 15);
                int thisZ0 = Math.max(z0, cz << 4), thisZ1 = Math.min(z1, (cz << 4) | 15);
                LevelChunkSection[] sections = chunk.m_7103_();
                for (int s = 0; s < sections.length; s++)
                {
                    LevelChunkSection sec = sections[s];
                    // Пропускаем секции, где нужных блоков заведомо нет.
                    if (sec == null || sec.m_188008_()
                            || !sec.m_63019_().m_63109_(st -> isCountedBlock(st.m_60734_()))) continue;
                    // Section s is taken to start 16*s blocks above the level's minimum height,
                    // which gives each scanned block its world Y.
                    int baseY = level.m_141937_() + (s << 4);
                    for (int x = thisX0; x <= thisX1; x++)
                        for (int z = thisZ0; z <= thisZ1; z++)
                            for (int dy = 0; dy < 16; dy++)
                            {
                                BlockPos bp = new BlockPos(x, baseY + dy, z);
                                BlockState bs = chunk.m_8055_(bp);
                                Block b = bs.m_60734_();
                                // The cheap block-class test runs first; the zone check then drops
                                // blocks inside the box but outside the village zone.
                                if (!isCountedBlock(b) || !VillageLampData.isInsideVillageZone(level, bp)) continue;
                                if (b instanceof AutoCrossbowBlock) autoCrossbows++;
                                else if (b instanceof SpikeTrapBlock) spikeTraps++;
                                else if (b instanceof DragonLampBlock) dragonLamps++;
                            }
                }
            }

        // Материалы хранилища, сложенные по предмету.
        Map<Item, Integer> merged = new LinkedHashMap<>();
        // peekStorage neither creates a storage nor marks data dirty; null means this key has
        // none, and materials stay empty.
        NonNullList<ItemStack> storage = svd.peekStorage(anchorKey);
        if (storage != null)
            for (ItemStack s : storage)
                if (!s.m_41619_())
                    merged.merge(s.m_41720_(), s.m_41613_(), Integer::sum);

        List<VillageStatsSnapshot.MaterialEntry> mats = new ArrayList<>();
        for (Map.Entry<Item, Integer> e : merged.entrySet())
            mats.add(new VillageStatsSnapshot.MaterialEntry(e.getKey(), e.getValue()));
        // Sorted by descending total; List.sort is stable, so equal totals keep the order in which
        // items first appeared across the slots.
        mats.sort(Comparator.comparingInt(VillageStatsSnapshot.MaterialEntry::count).reversed());

        List<VillageStatsSnapshot.ProfessionEntry> otherList = new ArrayList<>();
        for (Map.Entry<String, Integer> e : others.entrySet())
            otherList.add(new VillageStatsSnapshot.ProfessionEntry(e.getKey(), e.getValue()));
        otherList.sort(Comparator.comparingInt(VillageStatsSnapshot.ProfessionEntry::count).reversed());

        // day is the level time divided by 24000 and dayTime the remainder: 50000 gives day 2,
        // time 2000.
        return new VillageStatsSnapshot(
                villagers, warriors, rangers, unemployed, children, homeless, blacksmiths,
                headmen, otherProf, autoCrossbows, spikeTraps, dragonLamps,
                svd.getGuardKills(anchorKey),
                BloodMoonHandler.isBloodMoonActive(level),
                BloodMoonHandler.nightsUntil(level),
                bloodMoonsSurvived(level, anchor),
                level.m_46468_() / 24000L,
                level.m_46468_() % 24000L,
                mats, otherList);
    }

    private static int bloodMoonsSurvived(ServerLevel level, BlockPos anchor)
    {
        BloodMoonVillageData.VillageRecord r =
                BloodMoonVillageData.get(level).find(anchor);
        return r == null ? 0 : r.survived();
    }

    private static boolean isCountedBlock(Block b)
    {
        return b instanceof AutoCrossbowBlock
                || b instanceof SpikeTrapBlock
                || b instanceof DragonLampBlock;
    }
}
