/*
 * Runs timed building of village houses and smithies from templates. tryStart checks the player's
 * click and stored village materials, then records a Site in VillageConstructionData. tick is
 * called once per server tick and places each site's template blocks one at a time, in plan order,
 * based on elapsed game time. When a site is finished it gets a sacred lamp, its zone is
 * registered, nearby players and the builder are told, and the site is removed. Site progress is
 * read back from saved data on every tick, so only the stored fields carry state between calls.
 */
package com.example.examplemod.village;

import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Rotation;

/**
 * Возведение домов/кузниц растянуто во времени: блоки ставятся по одному,
 * по таймеру.
 */
public final class VillageConstructionManager {
    /** Скорость стройки: ~1 блок в секунду. */
    public static final int TICKS_PER_BLOCK = 20;
    /** Радиус (48 блоков) для объявления о готовности. */
    private static final double DONE_BROADCAST_RADIUS_SQ = 48.0 * 48.0;

    /**
     * Holds only static methods and is never instantiated.
     */
    private VillageConstructionManager() {
    }

    /** Пытается начать стройку; true = знак потрачен. */
    public static boolean tryStart(
            ServerPlayer player,
            ServerLevel level,
            BlockPos clickedPos,
            Direction face,
            ConstructionSignItem.Kind kind,
            ItemStack signStack
    ) {
        // The click must be on the top face of a block, because the building is placed one block
        // above the clicked block.
        if (face != Direction.UP) {
            message(player, "message.pzc.construction.on_ground");
            return false;
        }
        // Without progression data the player cannot be a voevoda, so the anchor lookup is skipped
        // and the player gets the no_village message instead of outside_village.
        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        // Строить может только воевода.
        BlockPos anchor = data == null
                ? null
                : VillageLampData.findNearestVillageLampAnchor(
                        level,
                        clickedPos,
                        candidate -> VillageManager.isVoevodaOfAnchor(level, candidate, data)
                );
        if (anchor == null) {
            message(player, data == null
                    ? "message.pzc.construction.no_village"
                    : "message.pzc.construction.outside_village");
            return false;
        }

        // The biome group picks the template variant. The same group is stored in the site so tick
        // and placeLamp load the same template later.
        String group = ConstructionTemplates.biomeGroup(level, clickedPos);
        String path = ConstructionTemplates.templatePath(kind, group);
        net.minecraft.core.Vec3i unrotatedSize = ConstructionTemplates.templateSize(level, kind, group);
        // A null size means the template could not be loaded. The not_flat message is reused for
        // this case.
        if (unrotatedSize == null) {
            message(player, "message.pzc.construction.not_flat");
            return false;
        }
        // Шаблон поворачивается входом к игроку.
        Direction entrance = ConstructionTemplates.templateEntranceFacing(level, path);
        // The axis with the larger offset from the player decides the direction, and a tie goes to
        // the z axis. For example, dx=3 and dz=-5 gives |dz| > |dx| with dz < 0, so the result is
        // NORTH.
        double dx = player.m_20185_() - clickedPos.m_123341_();
        double dz = player.m_20189_() - clickedPos.m_123343_();
        Direction desired = Math.abs(dx) > Math.abs(dz)
                ? (dx > 0 ? Direction.EAST : Direction.WEST)
                : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
        // The rotation turns the template's own entrance direction to face the player. The rotated
        // size swaps x and z for quarter turns, so the footprint must be computed after this step.
        Rotation rotation = ConstructionTemplates.rotationFor(entrance, desired);
        net.minecraft.core.Vec3i size = ConstructionTemplates.rotatedSize(unrotatedSize, rotation);
        // Ставим на землю, по центру кликнутой поверхности.
        BlockPos origin = new BlockPos(
                clickedPos.m_123341_() - size.m_123341_() / 2,
                clickedPos.m_123342_() + 1,
                clickedPos.m_123343_() - size.m_123343_() / 2
        );
        if (!isSiteClear(level, origin, size)) {
            message(player, "message.pzc.construction.not_flat");
            return false;
        }
        VillageConstructionData constructionData = VillageConstructionData.get(level);
        // This also rejects a footprint that would collide with a site still under construction,
        // whose blocks may not be placed yet.
        if (hasOverlappingSite(constructionData, level, origin, size)) {
            message(player, "message.pzc.construction.busy");
            return false;
        }

        // Материалы берутся из хранилища деревни.
        List<ItemStack> needed = ConstructionTemplates.computeMaterials(level, kind, clickedPos);
        List<ItemStack> missing = findMissing(
                VillageSavedData.get(level).getStorage(anchor),
                needed
        );
        if (!missing.isEmpty()) {
            // These lines go to chat, not the overlay used by message(), so the full list of
            // missing items stays readable.
            player.m_5661_(Component.m_237115_("message.pzc.construction.no_materials")
                    .m_130940_(ChatFormatting.RED), false);
            for (ItemStack part : missing) {
                player.m_5661_(
                        Component.m_237113_("- ")
                                .m_7220_(part.m_41786_())
                                .m_130946_(" × " + part.m_41613_())
                                .m_130940_(ChatFormatting.GRAY),
                        false
                );
            }
            return false;
        }
        // consume shrinks the stored stacks in place. The village data must then be marked dirty
        // so the change is saved.
        consume(VillageSavedData.get(level).getStorage(anchor), needed);
        VillageSavedData.get(level).m_77762_();

        VillageConstructionData.Site site = new VillageConstructionData.Site();
        site.dimension = level.m_46472_().m_135782_().toString();
        site.origin = origin;
        site.kind = kind;
        site.group = group;
        // The rotation is stored as an ordinal and decoded with floorMod elsewhere, so a stored
        // value out of range wraps around instead of throwing.
        site.rotation = rotation.ordinal();
        site.villageAnchor = anchor;
        site.builderUuid = player.m_20148_().toString();
        // Progress is derived from this start time, not from a counter, so a site catches up after
        // its chunk was unloaded.
        site.startGameTime = level.m_46467_();
        site.placedCount = 0;
        site.lampPlaced = false;
        constructionData.getSites().add(site);
        constructionData.m_77762_();

        // The sign is used up only after every check has passed and the site is saved. Every
        // earlier return leaves the stack intact.
        signStack.m_41774_(1);
        message(player, "message.pzc.construction.started");
        return true;
    }

    /** Тикает все стройки: ставит по блоку на TICKS_PER_BLOCK. */
    public static void tick(ServerLevel level) {
        VillageConstructionData data = VillageConstructionData.get(level);
        // This skips loading dimension and time when nothing is being built.
        if (data.getSites().isEmpty()) {
            return;
        }
        String dimension = level.m_46472_().m_135782_().toString();
        long now = level.m_46467_();
        boolean changed = false;
        Iterator<VillageConstructionData.Site> iterator = data.getSites().iterator();
        while (iterator.hasNext()) {
            VillageConstructionData.Site site = iterator.next();
            // Sites are shared across dimensions. Only sites in this level with a loaded origin
            // are advanced, and the others keep their placedCount until their turn.
            if (!site.dimension.equals(dimension) || !level.m_46749_(site.origin)) {
                continue;
            }
            Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
            String path = ConstructionTemplates.templatePath(site.kind, site.group);
            // The plan is rebuilt every tick. placedCount is an index into it, so the template's
            // block order must stay the same between ticks.
            List<ConstructionTemplates.TemplateBlock> plan =
                    ConstructionTemplates.templateBlocks(level, path, rotation);
            if (plan.isEmpty()) {
                // A missing template leaves the site in the list, and it will resume once the
                // template can be loaded.
                continue; // шаблона нет — стройку не бросаем, ждём
            }
            int total = plan.size();
            long elapsed = Math.max(0L, now - site.startGameTime);
            // The target is the number of blocks that should exist by now. For example, 130 ticks
            // elapsed / 20 gives 6 blocks, capped at the plan size. After a long unload, the whole
            // backlog is placed in one tick.
            int target = (int) Math.min(total, elapsed / TICKS_PER_BLOCK);
            int placedNow = 0;
            while (site.placedCount < target) {
                ConstructionTemplates.TemplateBlock part = plan.get(site.placedCount);
                level.m_7731_(site.origin.m_121955_(part.relPos()), part.state(), 2);
                site.placedCount++;
                placedNow++;
            }
            // Пыль и стук у следующего блока каждые 40 тиков.
            if (site.placedCount < total && now % 40L == 0L) {
                BlockPos spot = site.origin.m_121955_(plan.get(site.placedCount).relPos());
                level.m_5594_(null, spot, SoundEvents.f_11671_, SoundSource.BLOCKS, 0.35f, 1.35f);
                level.m_8767_(ParticleTypes.f_123762_, spot.m_123341_() + 0.5, spot.m_123342_() + 0.5,
                        spot.m_123343_() + 0.5, 3, 0.2, 0.2, 0.2, 0.01);
            }
            // Saved data is marked dirty only when a block was placed or a site finished. Idle
            // ticks do not trigger a save.
            if (placedNow > 0) {
                changed = true;
            }
            if (site.placedCount >= total) {
                placeLamp(level, site);
                changed = true;
                Component done = Component.m_237115_(
                        site.kind == ConstructionSignItem.Kind.HOUSE
                                ? "message.pzc.construction.done_house"
                                : "message.pzc.construction.done_smithy"
                ).m_130940_(ChatFormatting.GREEN);
                // Объявляем игрокам рядом и лично строителю.
                java.util.Set<java.util.UUID> notified = new java.util.HashSet<>();
                for (ServerPlayer near : level.m_6907_()) {
                    // This compares the squared distance from the centre of the origin block
                    // against the squared radius, which avoids a square root.
                    if (near.m_20275_(
                            site.origin.m_123341_() + 0.5,
                            site.origin.m_123342_() + 0.5,
                            site.origin.m_123343_() + 0.5
                    ) <= DONE_BROADCAST_RADIUS_SQ) {
                        near.m_5661_(done, false);
                        notified.add(near.m_20148_());
                    }
                }
                if (site.builderUuid != null && !site.builderUuid.isEmpty()) {
                    try {
                        ServerPlayer builder = level.m_7654_().m_6846_()
                                .m_11259_(UUID.fromString(site.builderUuid));
                        if (builder != null && notified.add(builder.m_20148_())) {
                            builder.m_5661_(done, false);
                        }
                    } catch (IllegalArgumentException ignored) {
                        // Некорректный UUID — строителя не уведомляем.
                    }
                }
                // Removing through the iterator keeps the loop over getSites() valid while
                // finished sites are dropped.
                iterator.remove();
            }
        }
        if (changed) {
            data.m_77762_();
        }
    }

    /** Ставит священную лампу в готовом строении и регистрирует её зону. */
    private static void placeLamp(ServerLevel level, VillageConstructionData.Site site) {
        // The plan is reloaded so the lamp position uses the same rotated template that was built.
        Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
        List<ConstructionTemplates.TemplateBlock> plan =
                ConstructionTemplates.templateBlocks(level, ConstructionTemplates.templatePath(site.kind, site.group), rotation);
        // Лампа ставится под кровать, иначе под рабочее место.
        BlockPos bedAnchor = null;
        BlockPos jobAnchor = null;
        // The first bed in plan order wins and ends the scan. A non-bed POI block is kept only as
        // a fallback, and only the first one found counts.
        for (ConstructionTemplates.TemplateBlock part : plan) {
            net.minecraft.world.level.block.state.BlockState state = part.state();
            if (state.m_60734_() instanceof net.minecraft.world.level.block.BedBlock) {
                if (bedAnchor == null) {
                    bedAnchor = site.origin.m_121955_(part.relPos());
                }
            } else if (jobAnchor == null
                    && net.minecraft.world.entity.ai.village.poi.PoiTypes.m_218075_(state).isPresent()) {
                jobAnchor = site.origin.m_121955_(part.relPos());
            }
            if (bedAnchor != null) {
                break; // первая кровать в шаблоне.
            }
        }
        BlockPos anchor = bedAnchor != null ? bedAnchor : jobAnchor;
        // If the block under the anchor cannot be replaced, or there is no anchor at all, the lamp
        // falls back to the roof centre.
        BlockPos spot = anchor != null ? belowSpot(level, anchor) : null;
        if (spot == null) {
            spot = roofCenterSpot(level, site);
        }
        // This check avoids placing a second lamp or registering the same spot again.
        if (spot == null || level.m_8055_(spot).m_60734_() instanceof SacredLampBlock) {
            return; // места нет или лампа уже стоит.
        }
        level.m_7731_(spot, com.example.examplemod.registry.ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_(), 2);
        // Радиус зоны — по самому дальнему блоку строения, в пределах 32–48.
        double coverageSq = 0.0;
        // This finds the largest squared distance from the lamp to any block of the building, so
        // the zone covers the whole structure.
        for (ConstructionTemplates.TemplateBlock part : plan) {
            coverageSq = Math.max(coverageSq, spot.m_123331_(site.origin.m_121955_(part.relPos())));
        }
        // The radius is the farthest distance rounded up plus 2, clamped between the lamp data's
        // minimum and maximum. For example, a squared distance of 200 gives sqrt ≈ 14.14, ceil 15,
        // then 17, which is then raised to MIN_ZONE_RADIUS if that is larger.
        int radius = (int) Math.min(VillageLampData.MAX_ZONE_RADIUS,
                Math.max(VillageLampData.MIN_ZONE_RADIUS, Math.ceil(Math.sqrt(coverageSq)) + 2.0));
        VillageLampData.get(level).register(level, spot, site.villageAnchor, radius);
    }

    /** Блок под точкой, если его можно заменить лампой. */
    private static BlockPos belowSpot(ServerLevel level, BlockPos poi) {
        // The lamp replaces the block directly under the bed or work block, not the anchor itself.
        BlockPos below = poi.m_7495_();
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(below);
        // Air and blocks holding fluid are rejected, so the lamp never floats or displaces water.
        if (state.m_60795_() || !state.m_60819_().m_76178_()) {
            return null;
        }
        // Не заменяем POI, блоки с сущностью и двери.
        if (net.minecraft.world.entity.ai.village.poi.PoiTypes.m_218075_(state).isPresent() || state.m_155947_()
                || state.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock) {
            return null;
        }
        return below;
    }

    /**
     * Returns the footprint after rotation, or null when the template cannot be loaded. Callers
     * treat null as "skip this site".
     */
    private static net.minecraft.core.Vec3i siteSize(ServerLevel level, VillageConstructionData.Site site) {
        net.minecraft.core.Vec3i size = ConstructionTemplates.templateSize(level, site.kind, site.group);
        if (size == null) {
            return null;
        }
        Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
        return ConstructionTemplates.rotatedSize(size, rotation);
    }

    /** Запасное место для лампы: над верхним блоком в центре строения. */
    private static BlockPos roofCenterSpot(ServerLevel level, VillageConstructionData.Site site) {
        net.minecraft.core.Vec3i size = siteSize(level, site);
        if (size == null) {
            return null;
        }
        // Integer halves give the column at the centre of the footprint in local coordinates.
        int x = size.m_123341_() / 2;
        int z = size.m_123343_() / 2;
        // Идём вниз с самой высокой точки до непустого блока со свободным верхом.
        for (int y = size.m_123342_(); y >= 0; y--) {
            BlockPos column = site.origin.m_7918_(x, y, z);
            if (!level.m_8055_(column).m_60795_()) {
                BlockPos above = column.m_7494_();
                if (level.m_8055_(above).m_60795_()) {
                    return above;
                }
            }
        }
        return null;
    }

    /** Площадка годится, если под/в зоне постройки нет жидкостей и препятствий. */
    private static boolean isSiteClear(ServerLevel level, BlockPos origin, net.minecraft.core.Vec3i size) {
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int z = 0; z < size.m_123343_(); z++) {
                // Под фундаментом — твёрдая, без жидкости.
                net.minecraft.world.level.block.state.BlockState under = level.m_8055_(origin.m_7918_(x, -1, z));
                // Every block under the footprint must be solid ground: not air, not replaceable,
                // and without fluid.
                if (under.m_60795_() || under.m_247087_() || !under.m_60819_().m_76178_()) {
                    return false;
                }
                for (int y = 0; y < size.m_123342_(); y++) {
                    // Every block inside the volume must pass the replaceable check, so plants and
                    // similar cover are allowed but solid blocks block the site.
                    if (!level.m_8055_(origin.m_7918_(x, y, z)).m_247087_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean hasOverlappingSite(
            VillageConstructionData data,
            ServerLevel level,
            BlockPos origin,
            net.minecraft.core.Vec3i size
    ) {
        // Only sites in the same dimension can overlap.
        String dimension = level.m_46472_().m_135782_().toString();
        for (VillageConstructionData.Site site : data.getSites()) {
            if (!site.dimension.equals(dimension)) {
                continue;
            }
            net.minecraft.core.Vec3i otherSize = siteSize(level, site);
            if (otherSize == null) {
                continue;
            }
            // On y, the footprints count as overlapping when the origins are closer than the
            // taller height. This is coarser than the exact interval test used for x and z.
            boolean yOverlap = Math.abs(site.origin.m_123342_() - origin.m_123342_()) < Math.max(size.m_123342_(), otherSize.m_123342_());
            // This is a half-open interval test. For example, origin x=10 with width 5 covers
            // 10..14, and another site at x=14 with width 3 gives 10<17 and 14<15, so they
            // overlap.
            boolean xOverlap = origin.m_123341_() < site.origin.m_123341_() + otherSize.m_123341_()
                    && site.origin.m_123341_() < origin.m_123341_() + size.m_123341_();
            boolean zOverlap = origin.m_123343_() < site.origin.m_123343_() + otherSize.m_123343_()
                    && site.origin.m_123343_() < origin.m_123343_() + size.m_123343_();
            if (yOverlap && xOverlap && zOverlap) {
                return true;
            }
        }
        return false;
    }

    /** Возвращает недостающее по сравнению с тем, что хранится. Не меняет хранилище. */
    private static List<ItemStack> findMissing(List<ItemStack> storage, List<ItemStack> needed) {
        // Counts are summed per Item across all slots, ignoring stack data. For example, two
        // stacks of 40 and 30 planks give 70, so a need of 64 passes and a need of 80 reports 10
        // missing.
        Map<Item, Integer> have = new HashMap<>();
        for (ItemStack stack : storage) {
            if (!stack.m_41619_()) {
                have.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
            }
        }
        List<ItemStack> missing = new ArrayList<>();
        for (ItemStack part : needed) {
            int got = have.getOrDefault(part.m_41720_(), 0);
            if (got < part.m_41613_()) {
                missing.add(new ItemStack(part.m_41720_(), part.m_41613_() - got));
            }
        }
        return missing;
    }

    /**
     * Takes items slot by slot in storage order until each required count is met. It relies on
     * findMissing having passed first, and any shortfall is left untaken.
     */
    private static void consume(List<ItemStack> storage, List<ItemStack> needed) {
        for (ItemStack part : needed) {
            int left = part.m_41613_();
            for (int i = 0; i < storage.size() && left > 0; i++) {
                ItemStack stack = storage.get(i);
                if (!stack.m_41619_() && stack.m_41720_() == part.m_41720_()) {
                    int take = Math.min(left, stack.m_41613_());
                    stack.m_41774_(take);
                    left -= take;
                    if (stack.m_41619_()) {
                        // Emptied slots are set to the shared empty stack, so the list keeps its
                        // size and slot positions.
                        storage.set(i, ItemStack.f_41583_);
                    }
                }
            }
        }
    }

    private static void message(ServerPlayer player, String key) {
        // Passes true, unlike the chat lines above, which pass false, so short status notices do
        // not fill the chat.
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.YELLOW), true);
    }
}
