package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.dungeon.DungeonManager;
import com.example.examplemod.group.ZombieGroup;
import com.example.examplemod.lich.LichData;
import com.example.examplemod.network.BloodMoonSyncPacket;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.raider.RaiderManager;
import com.example.examplemod.threat.ThreatAffix;
import com.example.examplemod.threat.ThreatManager;
import com.example.examplemod.threat.ThreatStage;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;
import com.mojang.logging.LogUtils;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * Кровавая луна.
 *
 * <p>Наступает каждые {@link PZCConfig#bloodMoonIntervalDays} дней после первой победы над личом
 * ({@link LichData#getFirstWinDay()}) и длится ночью, с {@link #NIGHT_START_TICK} по {@link #NIGHT_END_TICK}
 * тик дня.
 *
 * <p><b>Волны:</b> пока луна идёт, у каждой деревни с загруженными фонарями раз в
 * {@link PZCConfig#bloodMoonWaveIntervalSeconds} секунд появляются группы нежити с разных сторон, за краем
 * зоны фонарей. Группы маршируют к деревне ({@link MarchGoal}) и ломают тонкие стены ({@link BreakPathGoal}).
 * Деревня, в которой не осталось жителей, заражается.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BloodMoonHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Окно луны внутри суток (тики дня). */
    public static final int NIGHT_START_TICK = 12542;
    /**
     * Both ends are inclusive in recompute.
     */
    public static final int NIGHT_END_TICK = 23460;

    /** Тег на волновом мобе (хранится в данных моба). */
    public static final String WAVE_TAG = "pzc_blood_moon_wave";

    // === Кэш состояния «сейчас ли луна» (пересчёт, когда изменилось игровое время). ===
    private static long cachedDayTime = Long.MIN_VALUE;
    private static boolean cachedActive = false;
    private static boolean cachedLichDefeated = false;
    private static int cachedNightsUntil = -1;
    private static long warnedDay = Long.MIN_VALUE;
    private static long loggedDay = Long.MIN_VALUE;
    /**
     * This starts false, so a server that starts mid-moon announces the start on its first active
     * tick.
     */
    private static boolean lastBroadcastActive = false;

    /** Следующий тик спавна волны для каждой деревни (по её якорю). */
    private static final java.util.Map<String, Long> NEXT_WAVE_TICK = new java.util.HashMap<>();

    /** Якоря деревень, у которых за эту луну были волны. */
    private static final java.util.Map<String, BlockPos> TRACKED_VILLAGES = new java.util.HashMap<>();

    private BloodMoonHandler() {
    }

    // === Публичный API ===

    /** True, когда сейчас действует Кровавая луна. */
    public static boolean isBloodMoonActive(ServerLevel level) {
        long t = level.m_46468_();
        // The cache is keyed only on the time value, so config and lich data changes are not seen
        // while the time stays the same. The cache is shared by all callers, so a call with a
        // level whose time differs recomputes it and replaces it.
        if (t != cachedDayTime) {
            recompute(level);
        }
        return cachedActive;
    }

    /** Ночей до ближайшей луны (0 — луна этой ночью, -1 — лунам ещё не время). */
    public static int nightsUntil(ServerLevel level) {
        long t = level.m_46468_();
        if (t != cachedDayTime) {
            recompute(level);
        }
        return cachedNightsUntil;
    }

    /**
     * Returns the value from the last recompute. It stays false until isBloodMoonActive or
     * nightsUntil has run once.
     */
    public static boolean isLichDefeated() {
        return cachedLichDefeated;
    }

    // === Внутреннее ===

    private static void recompute(ServerLevel level) {
        cachedDayTime = level.m_46468_();
        // Example: time 74000 gives day 3 and dayTick 2000.
        long day = cachedDayTime / 24000L;
        long dayTick = cachedDayTime % 24000L;

        LichData data = LichData.get(level);
        cachedLichDefeated = data != null && data.hasEverWon();

        int interval = PZCConfig.bloodMoonIntervalDays;
        long firstWinDay = data != null ? data.getFirstWinDay() : -1L;
        // Победа есть, а день победы не записан — отсчёт начинается с текущего дня.
        if (cachedLichDefeated && firstWinDay < 0) {
            firstWinDay = day;
            data.setFirstWinDay(day);
        }

        if (!cachedLichDefeated || interval <= 0 || firstWinDay < 0) {
            cachedActive = false;
            cachedNightsUntil = -1;
            return;
        }
        long delta = day - firstWinDay;
        boolean luneDay = delta > 0 && delta % interval == 0;
        cachedActive = luneDay && dayTick >= NIGHT_START_TICK && dayTick <= NIGHT_END_TICK;
        if (delta <= 0) {
            // On the win day delta is zero, so this gives the full interval. The win day never has
            // a moon, because luneDay needs delta > 0. Example: interval 5, firstWinDay 10, day 10
            // gives 5. A day before the win day makes delta negative and the count larger than
            // interval.
            cachedNightsUntil = (int) (interval - delta); // до первой луны осталось interval-delta дней
        } else if (luneDay) {
            // On a moon day the count is 0 only before NIGHT_START_TICK. From then on it reports
            // the full interval, both while the moon is active and after it ends.
            cachedNightsUntil = dayTick < NIGHT_START_TICK ? 0 : interval;
        } else {
            // Example: interval 5, firstWinDay 10, day 17 gives delta 7, so 5 - 2 = 3 nights.
            cachedNightsUntil = (int) (interval - (delta % interval));
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Only one dimension drives the cycle, so the static caches follow a single clock.
        if (event.level.m_5776_() || event.level.m_46472_() != Level.f_46428_) {
            return;
        }
        if (!(event.level instanceof ServerLevel level)) {
            return;
        }

        long dayTime = level.m_46468_();
        boolean active = isBloodMoonActive(level);

        // === Диагностика (раз в день) ===
        long infoDay = dayTime / 24000L;
        if (infoDay != loggedDay) {
            loggedDay = infoDay;
            LOGGER.info("[PZC] Кровавая луна: день {}, тик дня {}, лич повержён = {}, активна = {}, до луны {} ноч.",
                infoDay, dayTime % 24000L, cachedLichDefeated, cachedActive, cachedNightsUntil);
        }
        long warnDayTick = dayTime % 24000L;
        // Ticks 1..199 of the day form the warning window, and warnedDay keeps the message to once
        // per day. The test repeats the luneDay rule from recompute.
        if (cachedLichDefeated && warnDayTick >= 1 && warnDayTick < 200 && warnedDay != infoDay) {
            LichData info = LichData.get(level);
            int interval = PZCConfig.bloodMoonIntervalDays;
            long fw = info.getFirstWinDay();
            long delta = infoDay - fw;
            if (interval > 0 && fw >= 0 && delta > 0 && (delta % interval) == 0) {
                // этой ночью луна — предупреждаем один раз за день
                warnedDay = infoDay;
                broadcast(level, "message.pzc.bloodmoon.today", ChatFormatting.GOLD);
            }
        }

        // The sync packet and messages go out once per change of state, not every tick.
        if (active && !lastBroadcastActive) {
            PacketHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), new BloodMoonSyncPacket(true));
            LOGGER.info("[PZC] Кровавая луна НАЧАЛАСЬ: день {}, тик {}", infoDay, dayTime % 24000L);
            broadcast(level, "message.pzc.bloodmoon.start", ChatFormatting.DARK_RED);
        } else if (!active && lastBroadcastActive) {
            PacketHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), new BloodMoonSyncPacket(false));
            LOGGER.info("[PZC] Кровавая луна закончилась: день {}, тик {}", infoDay, dayTime % 24000L);
            broadcast(level, "message.pzc.bloodmoon.end", ChatFormatting.GRAY);
            // итог ночи: деревни без жителей заражаются, остальные засчитываются как выжившие
            checkVillages(level, true);
            TRACKED_VILLAGES.clear();
        }
        lastBroadcastActive = active;

        if (active) {
            tickWaves(level, dayTime);
            // Only exact multiples of 600 hit this check. If the time value skips over one, that
            // check is missed.
            if (dayTime % 600L == 0L) {
                checkVillages(level, false); // каждые 30 с — не вымерла ли деревня
            }
        } else if (!NEXT_WAVE_TICK.isEmpty()) {
            // Dropping the schedule starts every village fresh at the next moon, with its first
            // wave a full period after it is first seen.
            NEXT_WAVE_TICK.clear(); // сброс на следующую ночь
        }
    }

    /** The lich slain: its win is recorded as the test key records it. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (ModUtils.isLichBoss(event.getEntity()) && event.getEntity().m_9236_() instanceof ServerLevel level) {
            LichData.get(level).recordWin(level.m_46468_() / 24000L);
        }
    }

    /** The static state outlives a server in the same game, so the next world starts without it. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        cachedDayTime = warnedDay = loggedDay = Long.MIN_VALUE;
        cachedActive = cachedLichDefeated = lastBroadcastActive = false;
        cachedNightsUntil = -1;
        NEXT_WAVE_TICK.clear();
        TRACKED_VILLAGES.clear();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (isBloodMoonActive(level)) {
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new BloodMoonSyncPacket(true));
        }
    }

    // === Спавн волн ===

    /** Раз в bloodMoonWaveIntervalSeconds секунд (плюс случайная задержка) спавнит волну у каждой загруженной деревни. */
    private static void tickWaves(ServerLevel level, long dayTime) {
        // Waves can only fire on ticks that are multiples of 20.
        if (dayTime % 20L != 0L) {
            return; // проверяем раз в секунду
        }
        // Деревни собираем по фонарям в загруженных чанках и запоминаем для проверки жителей (checkVillages).
        java.util.Map<String, BlockPos> villages = new java.util.LinkedHashMap<>();
        java.util.Map<String, java.util.List<VillageLampData.LampView>> villageLamps = new java.util.HashMap<>();
        for (VillageLampData.LampView lv : VillageLampData.loadedVillageLamps(level)) {
            BlockPos anchor = lv.entry().anchor();
            String key = "a:" + VillageSavedData.anchorKey(anchor);
            villages.putIfAbsent(key, anchor);
            villageLamps.computeIfAbsent(key, k -> new java.util.ArrayList<>()).add(lv);
        }
        // Villages are only added during a moon. One seen once stays checked until the moon ends,
        // even if its lamps unload. Both maps live in memory only and start empty after a restart.
        TRACKED_VILLAGES.putAll(villages);
        // Example: 60 seconds gives 1200 ticks. The floor of 1 second keeps the period at 20 ticks
        // or more.
        long periodTicks = Math.max(1, PZCConfig.bloodMoonWaveIntervalSeconds) * 20L;
        boolean doLog = dayTime % 100L == 0L;
        if (doLog) {
            LOGGER.info("[PZC] Кровавая луна: деревень в загруженных чанках — {}, интервал {} с, групп {}",
                villages.size(), periodTicks / 20L, PZCConfig.bloodMoonWaveGroupCount);
        }
        for (var entry : villages.entrySet()) {
            String key = entry.getKey();
            Long next = NEXT_WAVE_TICK.get(key);
            // A village seen for the first time only gets a schedule, and its first wave comes one
            // period plus 0..99 ticks later. An entry whose lamps unloaded is kept, so if the
            // village reloads after its tick has passed, a wave fires at once.
            if (next == null) {
                NEXT_WAVE_TICK.put(key, dayTime + periodTicks + level.f_46441_.m_188503_(100));
                continue;
            }
            if (dayTime < next) {
                continue;
            }
            // The next tick is set before spawning, so a wave that finds no spawn point still
            // waits a full period.
            NEXT_WAVE_TICK.put(key, dayTime + periodTicks + level.f_46441_.m_188503_(100));
            spawnWave(level, entry.getValue(), villageLamps.get(key));
        }
    }

    /** Спавнит до {@code bloodMoonWaveGroupCount} групп у одной деревни. */
    private static void spawnWave(ServerLevel level, BlockPos center,
                                  java.util.List<VillageLampData.LampView> lamps) {
        RandomSource rand = level.f_46441_;
        int groups = Math.max(1, PZCConfig.bloodMoonWaveGroupCount);
        // Четыре стороны (±X/±Z); группы сверх четырёх повторяют случайную из них.
        java.util.List<int[]> dirs = new java.util.ArrayList<>();
        dirs.add(new int[]{1, 0});
        dirs.add(new int[]{-1, 0});
        dirs.add(new int[]{0, 1});
        dirs.add(new int[]{0, -1});
        for (int i = 4; i < groups; i++) {
            int[] base = dirs.get(rand.m_188503_(4));
            dirs.add(new int[]{base[0], base[1]});
        }
        int spawned = 0;
        // The list holds max(4, groups) entries. With fewer than four groups, a side that finds no
        // spawn point is replaced by the next side in the list. Groups beyond four copy random
        // sides, so the count can fall short of groups.
        for (int[] d : dirs) {
            if (spawned >= groups) {
                break;
            }
            if (spawnWaveGroup(level, center, lamps, d[0], d[1], rand)) {
                spawned++;
            }
        }
        if (spawned > 0) {
            LOGGER.info("[PZC] Кровавая луна: волна у деревни {} — групп {}/{}",
                center.m_123344_(), spawned, groups);
        } else {
            LOGGER.info("[PZC] Кровавая луна: волна у деревни {} — ни одной группы (нет места спавна)",
                center.m_123344_());
        }
    }

    /** Одна группа у одной деревни в заданном направлении. */
    private static boolean spawnWaveGroup(ServerLevel level, BlockPos center,
                                          java.util.List<VillageLampData.LampView> lamps,
                                          int dx, int dz, RandomSource rand) {
        // Дальний край зон фонарей в этом направлении (не ближе 24 блоков от центра).
        double reach = 24.0;
        // proj is the lamp's offset from the center along the unit side vector, and adding the
        // radius gives that lamp's far edge. Example: lamp 30 blocks east, radius 16, side +X
        // gives proj 30.5 and reach 46.5.
        for (VillageLampData.LampView lv : lamps) {
            double proj = (lv.pos().m_123341_() + 0.5 - center.m_123341_()) * dx
                + (lv.pos().m_123343_() + 0.5 - center.m_123343_()) * dz;
            reach = Math.max(reach, proj + lv.entry().radius());
        }
        // Точка спавна — самая дальняя в отрезке за краем, не попавшая в зону деревни.
        BlockPos spawn = null;
        // Continuing the example, the search runs from 54.5 to somewhere between 66.5 and 76.5 in
        // steps of 2. spawn is overwritten on every match, so the farthest loaded point outside
        // every village zone wins.
        double from = reach + 8.0;
        double to = reach + 20.0 + rand.m_188503_(11);
        for (double dist = from; dist <= to; dist += 2.0) {
            // The Y used here is replaced by the heightmap top below.
            BlockPos column = new BlockPos((int) Math.round(center.m_123341_() + dx * dist), center.m_123342_(),
                (int) Math.round(center.m_123343_() + dz * dist));
            if (!level.m_46805_(column)) {
                continue;
            }
            BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            if (!VillageLampData.isInsideVillageZone(level, top)) {
                spawn = top;
            }
        }
        if (spawn == null) {
            LOGGER.debug("[PZC] Кровавая луна: нет точки спавна у деревни {} (направление {},{})",
                center.m_123344_(), dx, dz);
            return false;
        }
        net.minecraft.world.phys.Vec3 stageCenter = new net.minecraft.world.phys.Vec3(
            spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        ThreatStage stage = ThreatManager.getLocalStage(level, stageCenter, 96.0);

        // Цель марша — центр деревни со смещением до 20 блоков.
        int oDx = rand.m_188503_(41) - 20;
        int oDz = rand.m_188503_(41) - 20;
        BlockPos marchTarget = center.m_7918_(oDx, 0, oDz);

        // Предводитель.
        Zombie leader = EntityType.f_20501_.m_20615_(level);
        if (leader == null) {
            return false;
        }
        leader.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5,
            rand.m_188501_() * 360f, 0f);
        leader.getPersistentData().m_128379_(WAVE_TAG, true);
        leader.m_21530_();
        applyStageAffix(leader, rand, stage);
        level.m_7967_(leader);

        // Марш к цели и взлом преград.
        leader.f_21345_.m_25352_(5, new MarchGoal(leader, marchTarget));
        leader.f_21345_.m_25352_(2, new BreakPathGoal(leader));

        // === Размер группы масштабируется bloodMoonSpawnScale ===
        int maxSize = Math.max(2, (int) Math.round(
            PZCConfig.zombieGroupMaxSize * Math.max(0.1, PZCConfig.bloodMoonSpawnScale)));
        ZombieGroup grp = new ZombieGroup(leader, maxSize, PZCConfig.zombieGroupRadius);

        int minSize = Math.max(1, PZCConfig.zombieGroupMinSize);
        // n counts members besides the leader and is capped at maxSize - 1, so the group never
        // exceeds maxSize. Example: min 2, max 6, scale 1.5 scales the roll 2..6 to 3..9, capped
        // at 8. The bound floor of 1 keeps the roll legal when min is above max.
        int n = Math.max(1, Math.min(maxSize - 1, (int) Math.round(
            (minSize + rand.m_188503_(Math.max(1, PZCConfig.zombieGroupMaxSize - minSize + 1)))
                * Math.max(0.1, PZCConfig.bloodMoonSpawnScale))));

        // Состав: случайные мобы из пула, который растёт со стадией угрозы.
        java.util.List<EntityType<?>> pool = new java.util.ArrayList<>();
        // Every type is picked with equal weight, and each stage level from 1 to 3 adds one type.
        // Every type here must create a Mob, or the cast below throws.
        pool.add(EntityType.f_20501_);
        pool.add(EntityType.f_20530_);
        pool.add(EntityType.f_20531_);
        pool.add(EntityType.f_20524_);
        if (stage.getLevel() >= 1) pool.add(EntityType.f_20562_);
        if (stage.getLevel() >= 2) pool.add(EntityType.f_20458_);
        if (stage.getLevel() >= 3) pool.add(EntityType.f_20497_);

        java.util.List<net.minecraft.world.entity.Mob> members = new java.util.ArrayList<>();
        members.add(leader);
        for (int i = 0; i < n; i++) {
            EntityType<?> t = pool.get(rand.m_188503_(pool.size()));
            net.minecraft.world.entity.Mob m = (net.minecraft.world.entity.Mob) t.m_20615_(level);
            if (m == null) {
                // A type that fails to create is skipped, so a group can end up smaller than n.
                continue;
            }
            BlockPos p = new BlockPos(spawn.m_123341_() + rand.m_216339_(-3, 4), spawn.m_123342_(),
                spawn.m_123343_() + rand.m_216339_(-3, 4));
            // An offset column that is not loaded falls back to the spawn point itself.
            if (level.m_46805_(p)) {
                p = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, p);
            } else {
                p = spawn;
            }
            m.m_7678_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, rand.m_188501_() * 360f, 0f);
            if (m instanceof net.minecraft.world.entity.monster.AbstractSkeleton sk) {
                // скелетам нужен finalizeSpawn, чтобы получить снаряжение
                sk.m_6518_(level, level.m_6436_(p), MobSpawnType.MOB_SUMMONED, null, null);
            }
            m.getPersistentData().m_128379_(WAVE_TAG, true);
            m.m_21530_();
            applyStageAffix(m, rand, stage);
            m.f_21345_.m_25352_(2, new BreakPathGoal(m));
            level.m_7967_(m);
            grp.addMember(m);
            members.add(m);
        }

        // true means the leader spawned, however many members followed.
        return true;
    }

    // === Марш к деревне ===

    /** С шансом по стадии угрозы моб становится мутантом со случайным обычным аффиксом. */
    private static void applyStageAffix(net.minecraft.world.entity.Mob mob, RandomSource rand, ThreatStage stage) {
        float chance = stage.getMutantShare();
        // A share of 0 never applies an affix.
        if (chance > 0f && rand.m_188501_() < chance) {
            ThreatAffix affix = ThreatAffix.getRandomRegular(rand);
            ThreatAffix.setAffix(mob, affix);
            affix.applyAttributes(mob);
        }
    }

    /** Идёт к цели марша; внутри зоны деревни бродит по случайным точкам рядом. */
    static final class MarchGoal extends Goal {
        private final net.minecraft.world.entity.Mob mob;
        private final BlockPos center;
        private int repathCooldown;
        private boolean insideVillage;
        private int insideCheckCooldown;

        MarchGoal(net.minecraft.world.entity.Mob mob, BlockPos center) {
            this.mob = mob;
            this.center = center.m_7949_();
            // Only MOVE is claimed, so goals with other flags can run beside the march.
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return mob.m_6084_();
        }

        @Override
        public boolean m_8045_() {
            return mob.m_6084_();
        }

        @Override
        public void m_8056_() {
            this.repathCooldown = 0;
        }

        @Override
        public void m_8041_() {
            mob.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            if (mob.m_5448_() != null) {
                // Returning here also freezes repathCooldown. The old countdown resumes once the
                // target is gone.
                return; // есть цель — марш не мешает атаке
            }
            if (repathCooldown > 0) {
                repathCooldown--;
                return;
            }
            // В зоне деревни бредёт к случайной точке в пределах 16 блоков.
            if (isInsideVillage()) {
                // Inside a zone the mob picks a point within 16 blocks per axis every 60 ticks at
                // speed 1.0. Outside a zone it repaths to the target every 40 ticks at 1.15.
                repathCooldown = 60;
                int sx = mob.m_217043_().m_188503_(33) - 16;
                int sz = mob.m_217043_().m_188503_(33) - 16;
                mob.m_21573_().m_26519_(mob.m_20185_() + sx, mob.m_20186_(), mob.m_20189_() + sz, 1.0);
                return;
            }
            repathCooldown = 40;
            mob.m_21573_().m_26519_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5, 1.15);
        }

        /** Стоит ли моб в зоне деревни (кэш на 20 тиков). */
        private boolean isInsideVillage() {
            // The counter drops once per call, not once per tick, and calls come only after
            // repathCooldown runs out. A cached answer can therefore stand for up to 19 further
            // repaths. It starts at 0, so the first call always checks the zone.
            if (--insideCheckCooldown > 0) {
                return insideVillage;
            }
            insideCheckCooldown = 20;
            if (mob.m_9236_() instanceof ServerLevel lvl) {
                insideVillage = VillageLampData.isInsideVillageZone(lvl, mob.m_20183_());
            }
            return insideVillage;
        }
    }

    // === Взлом преград ===

    /** Горизонтальное единичное направление от {@code from} к центру блока (y не учитывается). */
    static net.minecraft.world.phys.Vec3 directionToBlock(net.minecraft.world.phys.Vec3 from, BlockPos target) {
        double dx = target.m_123341_() + 0.5 - from.f_82479_;
        double dz = target.m_123343_() + 0.5 - from.f_82481_;
        double len = Math.sqrt(dx * dx + dz * dz);
        // A block centre within 0.01 blocks horizontally gives a zero vector. isThinWall then
        // stays in the hit column and decides on that column alone.
        return len > 0.01
            ? new net.minecraft.world.phys.Vec3(dx / len, 0, dz / len)
            : new net.minecraft.world.phys.Vec3(0.0, 0.0, 0.0);
    }

    /**
     * Толщина стены вдоль dir: идём от hit шагом 0.25 и считаем занятые колонки (ноги и блок выше).
     * true — свободная колонка нашлась не дальше {@code bloodMoonThinWallBlocks} блоков.
     */
    static boolean isThinWall(ServerLevel level, BlockPos hit, net.minecraft.world.phys.Vec3 dir, int feetY) {
        int limit = Math.max(1, PZCConfig.bloodMoonThinWallBlocks);
        // Only heights feetY and feetY + 1 are tested, whatever y the hit block has.
        int py = feetY + 1;
        double x0 = hit.m_123341_() + 0.5;
        double z0 = hit.m_123343_() + 0.5;
        int blocks = 0;
        int lastX = Integer.MIN_VALUE;
        int lastZ = Integer.MIN_VALUE;
        // Example: limit 2 gives 4.5 blocks, which is 19 quarter steps. The first step is the hit
        // column itself, so it counts toward the limit when blocked.
        double maxDist = (limit + 1) * 1.5;
        for (double dist = 0.0; dist <= maxDist; dist += 0.25) {
            int x = (int) Math.floor(x0 + dir.f_82479_ * dist);
            int z = (int) Math.floor(z0 + dir.f_82481_ * dist);
            // Diagonal steps can pass through columns that touch only at a corner.
            if (x == lastX && z == lastZ) {
                continue; // тот же блок — не считаем толщину дважды
            }
            lastX = x;
            lastZ = z;
            if (!isColumnFree(level, x, z, feetY, py)) {
                if (++blocks > limit) {
                    return false; // стена толще лимита
                }
                continue;
            }
            return blocks <= limit;
        }
        return false;
    }

    /** Свободна ли колонка (x, z) на высотах feetY..py (по форме коллизии). */
    private static boolean isColumnFree(ServerLevel level, int x, int z, int feetY, int py) {
        for (int y = feetY; y <= py; y++) {
            BlockPos p = new BlockPos(x, y, z);
            net.minecraft.world.phys.shapes.VoxelShape shape =
                level.m_8055_(p).m_60812_(level, p);
            if (!shape.m_83281_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ломаемая преграда: не воздух, разрушимая, с формой коллизии и не под защитой подземелий и рейдеров.
     */
    static boolean isBreakableObstruction(ServerLevel level, BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (state.m_60800_(level, pos) < 0.0f) {
            return false; // неразрушимый блок
        }
        if (state.m_60812_(level, pos).m_83281_()) {
            return false; // без коллизии — проходу не мешает
        }
        return !DungeonManager.isProtected(level, pos) && !RaiderManager.isProtected(level, pos);
    }

    /**
     * На кровавой луне ломает тонкую стену между мобом и целью, когда путь к цели не строится
     * или моб помечен застрявшим. Скорость — {@code BASE_BREAK_RATE_PER_TICK * bloodMoonBreakStrength}.
     */
    static final class BreakPathGoal extends Goal {
        private static final double SCAN_DISTANCE = 2.4;
        private static final int PATH_CHECK_INTERVAL = 10;
        private static final double MAX_TARGET_DIST_SQR = 64.0 * 64.0;
        private static final float BASE_BREAK_RATE_PER_TICK = 1.0f / 60.0f;
        /** Тиков между замахами (4 в секунду). */
        private static final int DIG_HIT_INTERVAL = 5;

        private final Mob mob;
        private BlockPos breakPos;
        private net.minecraft.world.level.block.Block breakBlock;
        private float breakProgress;
        private int digHitTimer;
        /** Якорь деревни, в которой стоит моб, — этот блок не ломаем. */
        private BlockPos protectedBell;
        private int bellCheckCooldown;
        private int pathCheckCooldown;
        private boolean noPathConfirmed;

        BreakPathGoal(Mob mob) {
            this.mob = mob;
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = mob.m_5448_();
            if (!canWork(target)) {
                return false;
            }
            if (isStuck()) {
                return true;
            }
            // путь проверяем раз в 5 тиков, разнося мобов по id
            if ((mob.f_19797_ + mob.m_19879_()) % 5 != 0) {
                return false;
            }
            return isPathUnreachable(target);
        }

        @Override
        public boolean m_8045_() {
            // While a block is being broken, the goal keeps running even if a path has reappeared.
            return canWork(mob.m_5448_())
                && (breakPos != null || noPathConfirmed || isStuck());
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8056_() {
            // Start marks the path as missing even when the goal began only because the mob is
            // stuck. The cooldown of 10 delays the next real check, since canUse may have just run
            // one.
            noPathConfirmed = true;
            pathCheckCooldown = 10;
        }

        @Override
        public void m_8041_() {
            clearBreaking();
            noPathConfirmed = false;
            pathCheckCooldown = 0;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = mob.m_5448_();
            if (target == null || !target.m_6084_()) {
                clearBreaking();
                noPathConfirmed = false;
                return;
            }
            if (breakPos != null) {
                continueBreaking();
                return;
            }
            // якорь «своей» деревни — раз в 5 с
            if (--bellCheckCooldown <= 0) {
                bellCheckCooldown = 100;
                protectedBell = mob.m_9236_() instanceof ServerLevel lvl
                        ? VillageManager.getVillageAnchor(lvl, mob.m_20183_()) : null;
            }
            if (--pathCheckCooldown <= 0) {
                pathCheckCooldown = PATH_CHECK_INTERVAL;
                noPathConfirmed = isPathUnreachable(target);
            }
            if (!noPathConfirmed && !isStuck()) {
                return;
            }
            BlockPos obstruction = findObstruction(target);
            if (obstruction != null) {
                startBreaking(mob.m_9236_().m_8055_(obstruction), obstruction);
            }
        }

        /** Флаг «застрял» из данных моба. */
        private boolean isStuck() {
            return mob.getPersistentData().m_128471_("pzc_bm_stuck");
        }

        private boolean canWork(LivingEntity target) {
            // Ломаем только на кровавой луне при включённой настройке; цель живая и не дальше 64 блоков.
            if (!(mob.m_9236_() instanceof ServerLevel level)) {
                return false;
            }
            if (!BloodMoonHandler.isBloodMoonActive(level) || !PZCConfig.bloodMoonBreakEnabled || !mob.m_6084_()) {
                return false;
            }
            return target != null && target.m_6084_() && mob.m_20280_(target) <= MAX_TARGET_DIST_SQR;
        }

        /** true, когда путь к цели не строится или не доходит до неё. */
        private boolean isPathUnreachable(LivingEntity target) {
            if (target == null) {
                return false;
            }
            Path path = mob.m_21573_().m_6570_(target, 0);
            return path == null || !path.m_77403_();
        }

        private void startBreaking(net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {
            breakPos = pos.m_7949_();
            breakBlock = state.m_60734_();
            breakProgress = 0.0f;
            digHitTimer = DIG_HIT_INTERVAL;
        }

        private void continueBreaking() {
            ServerLevel level = (ServerLevel) mob.m_9236_();
            net.minecraft.world.level.block.state.BlockState state = level.m_8055_(breakPos);
            // блок сменился или стал неразрушимым — сброс
            if (state.m_60734_() != breakBlock || state.m_60800_(level, breakPos) < 0.0f) {
                clearBreaking();
                return;
            }
            float strength = (float) Math.max(0.05, PZCConfig.bloodMoonBreakStrength);
            // At strength 1 a block takes 60 ticks, since the rate is 1/60 per tick. Strength 2
            // takes 30 ticks, and the floor of 0.05 caps the time at 1200. The block's own
            // hardness does not change the time.
            breakProgress += BASE_BREAK_RATE_PER_TICK * strength;
            if (breakProgress >= 1.0f) {
                level.m_46953_(breakPos, false, mob);
                clearBreaking();
                return;
            }
            // каждые DIG_HIT_INTERVAL тиков — эффект удара по блоку и взмах рукой
            if (--digHitTimer <= 0) {
                digHitTimer = DIG_HIT_INTERVAL;
                level.m_46796_(2001, breakPos, net.minecraft.world.level.block.Block.m_49956_(state));
                mob.m_6674_(InteractionHand.MAIN_HAND);
            }
            // стадия трещин 0..9 по прогрессу
            level.m_6801_(mob.m_19879_(), breakPos, Math.min(9, (int) (breakProgress * 10.0f)));
        }

        private void clearBreaking() {
            // -1 снимает трещины с блока
            if (breakPos != null && mob.m_9236_() instanceof ServerLevel level) {
                level.m_6801_(mob.m_19879_(), breakPos, -1);
            }
            breakPos = null;
            breakBlock = null;
            breakProgress = 0.0f;
        }

        /**
         * Первый ломаемый блок в направлении цели (0.8..2.4 блока, по высоте моба). Если за ним толстая
         * стена — null. Застрявший моб, не найдя ничего, ищет блок вплотную к себе.
         */
        private BlockPos findObstruction(LivingEntity target) {
            ServerLevel level = (ServerLevel) mob.m_9236_();
            double dx = target.m_20185_() - mob.m_20185_();
            double dz = target.m_20189_() - mob.m_20189_();
            double flat = Math.sqrt(dx * dx + dz * dz);
            // A target within one block horizontally yields no obstruction, stuck or not.
            if (flat < 1.0) {
                return null;
            }
            net.minecraft.world.phys.Vec3 dir = new net.minecraft.world.phys.Vec3(dx / flat, 0, dz / flat);
            int feetY = mob.m_146904_();
            // Example: height 1.95 gives maxY = feetY + 2, which is three rows.
            int maxY = feetY + (int) Math.ceil(mob.m_20206_());
            for (double dist = 0.8; dist <= SCAN_DISTANCE; dist += 0.4) {
                int x = (int) Math.floor(mob.m_20185_() + dir.f_82479_ * dist);
                int z = (int) Math.floor(mob.m_20189_() + dir.f_82481_ * dist);
                for (int y = feetY; y <= maxY; y++) {
                    BlockPos p = new BlockPos(x, y, z);
                    // protectedBell is the anchor looked up at the mob's own position. The anchor
                    // block of the village the mob stands in is never broken.
                    if (p.equals(protectedBell) || !isBreakableObstruction(level, p)) {
                        continue;
                    }
                    // за первой преградой толстая стена — не ломаем
                    if (!isThinWall(level, p, directionToBlock(mob.m_20182_(), p), feetY)) {
                        return null;
                    }
                    return p;
                }
            }
            return isStuck() ? findPressedObstruction(target) : null;
        }

        /** Блок вплотную к мобу в одной из четырёх сторон; из подходящих — сторона, ближе всего смотрящая на цель. */
        private BlockPos findPressedObstruction(LivingEntity target) {
            ServerLevel level = (ServerLevel) mob.m_9236_();
            int feetY = mob.m_146904_();
            int maxY = feetY + (int) Math.ceil(mob.m_20206_());
            double dirX = target.m_20185_() - mob.m_20185_();
            double dirZ = target.m_20189_() - mob.m_20189_();
            // The floor of 0.001 avoids dividing by zero when the target is straight above or
            // below. All sides then score 0, and the first side in the plane's order wins, because
            // ties keep the earlier side.
            double flat = Math.max(Math.sqrt(dirX * dirX + dirZ * dirZ), 0.001);
            BlockPos best = null;
            double bestDot = -Double.MAX_VALUE;
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                for (int y = feetY; y <= maxY; y++) {
                    BlockPos p = new BlockPos(mob.m_146903_() + dir.m_122429_(), y, mob.m_146907_() + dir.m_122431_());
                    if (p.equals(protectedBell) || !isBreakableObstruction(level, p)
                            || !isThinWall(level, p, directionToBlock(mob.m_20182_(), p), feetY)) {
                        continue;
                    }
                    double toward = dir.m_122429_() * dirX / flat + dir.m_122431_() * dirZ / flat;
                    if (toward > bestDot) {
                        bestDot = toward;
                        best = p;
                    }
                    break; // с этой стороны берём нижний подходящий блок
                }
            }
            return best;
        }
    }

    // === Заражение вымерших деревень ===

    /** Полуразмер области поиска жителей вокруг якоря. */
    private static final int VILLAGE_SEARCH_RADIUS = 160;

    /** Число живых жителей в зоне деревни. */
    private static int countVillagersInArea(ServerLevel level, BlockPos anchor) {
        AABB box = new AABB(anchor.m_123341_() - VILLAGE_SEARCH_RADIUS, anchor.m_123342_() - 48.0,
            anchor.m_123343_() - VILLAGE_SEARCH_RADIUS, anchor.m_123341_() + VILLAGE_SEARCH_RADIUS,
            anchor.m_123342_() + 48.0, anchor.m_123343_() + VILLAGE_SEARCH_RADIUS);
        int count = 0;
        // The box spans 320 blocks on X and Z and 96 on Y, centred on the anchor. Only living
        // villagers are counted.
        for (var v : level.m_6443_(net.minecraft.world.entity.npc.Villager.class, box, LivingEntity::m_6084_)) {
            if (isInVillageArea(level, anchor, v.m_20183_())) {
                count++;
            }
        }
        return count;
    }

    /** В зоне одного из фонарей этой деревни или не дальше 24 блоков от якоря по X и Z. */
    private static boolean isInVillageArea(ServerLevel level, BlockPos anchor, BlockPos pos) {
        for (var lv : VillageLampData.villageLampsNear(level, anchor, 128.0)) {
            if (!anchor.equals(lv.entry().anchor())) {
                continue;
            }
            // Squared distance is compared with the squared radius.
            if (lv.pos().m_123331_(pos) <= (double) lv.entry().radius() * lv.entry().radius()) {
                return true;
            }
        }
        // This 49 by 49 square still counts villagers after the village's lamps are purged or
        // unloaded.
        return Math.abs(pos.m_123341_() - anchor.m_123341_()) <= 24
            && Math.abs(pos.m_123343_() - anchor.m_123343_()) <= 24;
    }

    /**
     * Проверяет отслеживаемые деревни рядом с игроками: без жителей — заражается,
     * на исходе луны с жителями — засчитывается как выжившая.
     */
    private static void checkVillages(ServerLevel level, boolean luneEnded) {
        if (TRACKED_VILLAGES.isEmpty()) {
            return;
        }
        BloodMoonVillageData data = BloodMoonVillageData.get(level);
        for (var e : TRACKED_VILLAGES.entrySet()) {
            BlockPos anchor = e.getValue();
            BloodMoonVillageData.VillageRecord rec = data.record(anchor);
            if (rec.isInfected()) {
                continue;
            }
            // учитываем только деревни, рядом с которыми (до 128 блоков) есть игрок
            boolean playerNear = false;
            for (ServerPlayer p : level.m_6907_()) {
                // Villages with no player near are neither infected nor credited on this pass.
                if (p.m_20183_().m_123331_(anchor) < 16384) { // 128 блоков²
                    playerNear = true;
                    break;
                }
            }
            if (!playerNear) {
                continue;
            }
            // Infection can happen on the 30-second check mid-moon, not only at the end. Survival
            // is credited once per moon end.
            if (countVillagersInArea(level, anchor) == 0) {
                infectVillage(level, anchor, rec);
            } else if (luneEnded) {
                data.addSurvived(anchor);
            }
        }
    }

    /** Отмечает деревню заражённой и ломает её фонари в загруженных чанках. */
    private static void infectVillage(ServerLevel level, BlockPos anchor, BloodMoonVillageData.VillageRecord rec) {
        // The village is marked infected before its lamps are purged, so later checks skip it.
        BloodMoonVillageData.get(level).markInfected(anchor);
        List<BlockPos> burned = VillageLampData.purgeVillageLamps(level, anchor);
        for (BlockPos lp : burned) {
            // Only loaded lamp positions are broken, and they drop nothing.
            if (level.m_46805_(lp)) {
                level.m_46961_(lp, false);
                level.m_5594_(null, lp, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.8f, 0.7f);
            }
        }
        LOGGER.info("[PZC] Кровавая луна: деревня {} ЗАРАЖЕНА (жителей не осталось)", anchor.m_123344_());
        // Only players in this level get the message.
        broadcast(level, "message.pzc.bloodmoon.village_fallen", ChatFormatting.DARK_RED);
    }

    private static void broadcast(ServerLevel level, String key, ChatFormatting color) {
        Component msg = Component.m_237115_(key).m_130940_(color);
        for (ServerPlayer p : level.m_6907_()) {
            p.m_213846_(msg);
        }
    }
}
