/*
 * Turns vanilla village structure templates into data for building: a biome-chosen template path,
 * an entrance direction, rotated block lists and a material list. biomeGroup reduces a position to
 * one of five group names, and templatePath maps a Kind plus group to a path. parseTemplate is the
 * shared reader: it saves the template to NBT and exposes palette, blocks and size. buildBlocks
 * and computeForTemplate filter entries the same way: jigsaws become their final_state, TERRAIN
 * names are skipped and some states are dropped. Both results sit in static concurrent caches with
 * no removal, so the first computation per key is reused for the rest of the class's life.
 */
package com.example.examplemod.village;

import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.registry.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 村民建造蓝图的纯数据层：生物群系 → 原版结构模板路径，以及模板方块扫描出的材料清单。
 *
 * 模板解析基于原版 StructureTemplate 保存出的 NBT：调色板（palette）由若干
 * Name + Properties 组成，方块以 pos + state 下标引用。本类只做只读解析与聚合，
 * 不修改任何方块。按 (建造类型 × 生物群系) 缓存材料清单。
 */
public final class ConstructionTemplates {

    /**
     * Static-only holder; never instantiated.
     */
    private ConstructionTemplates() {
    }

    /** 各生物群系的原版村庄小房子模板。 */
    private static final Map<String, String> HOUSES = Map.of(
            "plains", "village/plains/houses/plains_small_house_1",
            "desert", "village/desert/houses/desert_small_house_1",
            "savanna", "village/savanna/houses/savanna_small_house_1",
            "taiga", "village/taiga/houses/taiga_small_house_1",
            "snowy", "village/snowy/houses/snowy_small_house_1");

    /**
     * Uses the same five group keys as HOUSES, so the plains fallback in templatePath exists in
     * both maps.
     */
    private static final Map<String, String> SMITHS = Map.of(
            "plains", "village/plains/houses/plains_tool_smith_1",
            "desert", "village/desert/houses/desert_tool_smith_1",
            "savanna", "village/savanna/houses/savanna_tool_smith_1",
            "taiga", "village/taiga/houses/taiga_tool_smith_1",
            "snowy", "village/snowy/houses/snowy_tool_smith_1");

    /** 地形与技术性方块：按名称精确匹配，扫描时跳过，不计入材料也不放置。 */
    private static final Set<String> TERRAIN = Set.of(
            "minecraft:dirt", "minecraft:grass_block", "minecraft:podzol",
            "minecraft:coarse_dirt", "minecraft:sand", "minecraft:red_sand",
            "minecraft:snow", "minecraft:grass", "minecraft:tall_grass",
            "minecraft:fern", "minecraft:large_fern", "minecraft:dead_bush",
            "minecraft:water", "minecraft:lava", "minecraft:gravel",
            "minecraft:structure_void", "minecraft:barrier",
            "minecraft:command_block", "minecraft:chain_command_block",
            "minecraft:repeating_command_block");

    /**
     * Keyed "KIND|group"; entries are never removed.
     */
    private static final Map<String, List<ItemStack>> CACHE = new ConcurrentHashMap<>();

    /**
     * Tags are tested in a fixed order and the first match wins, so a biome in several tags gets
     * the earliest group. Anything matching none becomes "plains".
     */
    public static String biomeGroup(ServerLevel level, BlockPos pos) {
        Holder<Biome> biome = level.m_204166_(pos);
        if (biome.m_203656_(BiomeTags.f_207590_)) {
            return "desert";
        }
        if (biome.m_203656_(BiomeTags.f_207592_)) {
            return "savanna";
        }
        if (biome.m_203656_(BiomeTags.f_207594_)) {
            return "taiga";
        }
        if (biome.m_203656_(BiomeTags.f_207593_)) {
            return "snowy";
        }
        return "plains";
    }

    /**
     * Any Kind other than HOUSE selects the smith templates. An unknown group falls back to the
     * plains path, so with these maps the result is never null.
     */
    public static String templatePath(ConstructionSignItem.Kind kind, String group) {
        Map<String, String> map = (kind == ConstructionSignItem.Kind.HOUSE) ? HOUSES : SMITHS;
        return map.getOrDefault(group, map.get("plains"));
    }

    /** 该图纸在当前群系下的材料清单（带缓存）。 */
    public static List<ItemStack> computeMaterials(ServerLevel level, ConstructionSignItem.Kind kind, BlockPos pos) {
        // The cache key ignores position beyond its biome group, so every site in the same group
        // shares one list, computed with the level of the first call.
        String group = biomeGroup(level, pos);
        String cacheKey = kind.name() + "|" + group;
        return CACHE.computeIfAbsent(cacheKey, k -> computeForTemplate(level, templatePath(kind, group)));
    }

    /** 模板原始尺寸（取自原版 StructureTemplate），模板不存在时返回 null。 */
    public static BlockPos templateSize(ServerLevel level, ConstructionSignItem.Kind kind, String group) {
        // Loads from the minecraft namespace only; a missing template yields null rather than an
        // exception.
        Optional<StructureTemplate> opt = level.m_215082_()
                .m_230407_(new ResourceLocation("minecraft", templatePath(kind, group)));
        return opt.map(t -> new BlockPos(t.m_163801_())).orElse(null);
    }

    /** 旋转后模板水平占地尺寸：90/270 交换 X/Z，其余不变。 */
    public static Vec3i rotatedSize(Vec3i size, Rotation rotation) {
        // A 5×4×7 template turned either quarter-turn occupies 7×4×5; NONE and 180 keep the
        // footprint.
        if (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) {
            return new Vec3i(size.m_123343_(), size.m_123342_(), size.m_123341_());
        }
        return size;
    }

    /**
     * 查找模板中的 minecraft:building_entrance 拼图方块，按其位于模板边界的哪一侧
     * 推断入口朝向；找不到时返回 SOUTH。
     */
    public static Direction templateEntranceFacing(ServerLevel level, String path) {
        ParsedTemplate parsed = parseTemplate(level, path);
        if (parsed == null) {
            return Direction.SOUTH;
        }
        // The first building_entrance that lies on the boundary decides. X is tested before Z, so
        // a corner entrance reports WEST or EAST, and an interior one is passed over while the
        // search continues.
        for (int i = 0; i < parsed.blocks.size(); i++) {
            CompoundTag blockTag = parsed.blocks.m_128728_(i);
            CompoundTag nbt = blockTag.m_128469_("nbt");
            if (!"minecraft:building_entrance".equals(nbt.m_128461_("name"))) {
                continue;
            }
            ListTag pos = blockTag.m_128437_("pos", 3);
            int x = pos.m_128763_(0);
            int z = pos.m_128763_(2);
            // With size x = 9, x = 0 gives WEST and x = 8 gives EAST; values between fall through
            // to the Z checks.
            if (x <= 0) {
                return Direction.WEST;
            }
            if (x >= parsed.size.m_123341_() - 1) {
                return Direction.EAST;
            }
            if (z <= 0) {
                return Direction.NORTH;
            }
            if (z >= parsed.size.m_123343_() - 1) {
                return Direction.SOUTH;
            }
        }
        return Direction.SOUTH;
    }

    /** 从 templateFacing 转到 toFacing 所需的水平旋转。 */
    public static Rotation rotationFor(Direction templateFacing, Direction toFacing) {
        // Uses the difference of the two directions' horizontal indices; floorMod keeps negative
        // differences in 0..3. Indices 3 and 1 give floorMod(-2, 4) = 2, that is CLOCKWISE_180.
        int step = Math.floorMod(toFacing.m_122416_() - templateFacing.m_122416_(), 4);
        return switch (step) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /** 模板方块（模板局部坐标，水平最小角归零，jigsaw 已解析为 final_state）。 */
    public record TemplateBlock(BlockPos relPos, BlockState state) {
    }

    /** 已解析的模板方块缓存，键为 模板路径|旋转。 */
    private static final Map<String, List<TemplateBlock>> BLOCKS_CACHE = new ConcurrentHashMap<>();

    /** 模板在给定旋转下的非地形方块列表（带缓存）。 */
    public static List<TemplateBlock> templateBlocks(ServerLevel level, String path, Rotation rotation) {
        // At most four entries per path, one per rotation; the level of the first call is the one
        // used to load.
        return BLOCKS_CACHE.computeIfAbsent(path + "|" + rotation.name(), k -> buildBlocks(level, path, rotation));
    }

    private static List<TemplateBlock> buildBlocks(ServerLevel level, String path, Rotation rotation) {
        ParsedTemplate parsed = parseTemplate(level, path);
        if (parsed == null) {
            return List.of();
        }

        List<TemplateBlock> blocks = new ArrayList<>();
        for (int i = 0; i < parsed.blocks.size(); i++) {
            CompoundTag blockTag = parsed.blocks.m_128728_(i);
            int stateIdx = blockTag.m_128451_("state");
            // Out-of-range palette indexes are skipped, not treated as an error.
            if (stateIdx < 0 || stateIdx >= parsed.palette.size()) {
                continue;
            }
            var entry = parsed.palette.m_128728_(stateIdx);
            String name = entry.m_128461_("Name");
            BlockState state;
            // The TERRAIN filter is applied only to non-jigsaw names, so a jigsaw whose
            // final_state names a terrain block is still kept.
            if (name.equals("minecraft:jigsaw")) {
                state = parseStateString(blockTag.m_128469_("nbt").m_128461_("final_state"));
            } else {
                if (TERRAIN.contains(name)) {
                    continue;
                }
                state = readState(entry);
            }
            // Drops unresolved states and those this check excludes, so they are neither placed
            // nor counted.
            if (state == null || state.m_60795_() || state.m_60734_() == Blocks.f_50454_) {
                continue;
            }
            ListTag pos = blockTag.m_128437_("pos", 3);
            // Entries whose pos list lacks three ints are skipped.
            if (pos.size() < 3) {
                continue;
            }
            BlockPos rel = new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2));
            // Position and state are rotated by the same Rotation, so directional properties stay
            // consistent with the rotated layout.
            blocks.add(new TemplateBlock(rel.m_7954_(rotation), state.m_60717_(rotation)));
        }

        // 旋转后将水平最小角归零，保证 X/Z 坐标非负。
        int minX = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        // Only X and Z are shifted and Y keeps its template value. With no blocks the loops do
        // nothing and an empty list results.
        for (TemplateBlock tb : blocks) {
            minX = Math.min(minX, tb.relPos().m_123341_());
            minZ = Math.min(minZ, tb.relPos().m_123343_());
        }
        List<TemplateBlock> normalized = new ArrayList<>(blocks.size());
        for (TemplateBlock tb : blocks) {
            normalized.add(new TemplateBlock(tb.relPos().m_7918_(-minX, 0, -minZ), tb.state()));
        }
        // Orders by Y, then X, then Z, so iteration walks the template layer by layer from the
        // bottom.
        normalized.sort(Comparator.comparingInt((TemplateBlock tb) -> tb.relPos().m_123342_())
                .thenComparingInt(tb -> tb.relPos().m_123341_())
                .thenComparingInt(tb -> tb.relPos().m_123343_()));
        // The cached list is unmodifiable, so callers cannot alter the shared copy.
        return List.copyOf(normalized);
    }

    private record ParsedTemplate(ListTag palette, ListTag blocks, Vec3i size) {
    }

    /**
     * Returns null when the template is not found. Saving to a fresh tag gives the same palette,
     * blocks and size layout the rest of this class reads.
     */
    private static ParsedTemplate parseTemplate(ServerLevel level, String path) {
        Optional<StructureTemplate> opt = level.m_215082_()
                .m_230407_(new ResourceLocation("minecraft", path));
        if (opt.isEmpty()) {
            return null;
        }
        CompoundTag tag = opt.get().m_74618_(new CompoundTag());
        ListTag palette = tag.m_128437_("palette", 10);
        // Falls back to the first list in "palettes" (type 9, lists of lists). If both are empty
        // the palette stays empty and every block entry is later skipped.
        if (palette.isEmpty()) {
            ListTag palettes = tag.m_128437_("palettes", 9);
            if (!palettes.isEmpty() && palettes.get(0) instanceof ListTag first) {
                palette = first;
            }
        }
        ListTag sizeTag = tag.m_128437_("size", 3);
        Vec3i size = new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));
        return new ParsedTemplate(palette, tag.m_128437_("blocks", 10), size);
    }

    private static BlockState readState(CompoundTag entry) {
        // An unknown name or the excluded default block yields null, which callers treat as skip.
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(entry.m_128461_("Name")));
        if (block == null || block == Blocks.f_50016_) {
            return null;
        }
        BlockState state = block.m_49966_();
        CompoundTag properties = entry.m_128469_("Properties");
        // Property names the block does not define are ignored, and unparsable values leave the
        // state as it was.
        for (String key : properties.m_128431_()) {
            Property<?> property = block.m_49965_().m_61081_(key);
            if (property != null) {
                state = applyProperty(state, property, properties.m_128461_(key));
            }
        }
        return state;
    }

    /** 解析 jigsaw final_state 字符串，如 "minecraft:cobblestone" 或 "minecraft:oak_fence[east=true]"。 */
    private static BlockState parseStateString(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        // For "minecraft:stone_slab[type=top" the name becomes "minecraft:stone_slab" and the args
        // "type=top"; a missing closing bracket is tolerated.
        String name = raw;
        String argsPart = null;
        int bracket = raw.indexOf('[');
        if (bracket >= 0) {
            name = raw.substring(0, bracket);
            argsPart = raw.substring(bracket + 1);
            if (argsPart.endsWith("]")) {
                argsPart = argsPart.substring(0, argsPart.length() - 1);
            }
        }
        Block block;
        // A malformed name makes the ResourceLocation constructor throw; that becomes null, so one
        // bad jigsaw cannot abort the whole scan.
        try {
            block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name.trim()));
        } catch (Exception e) {
            return null;
        }
        if (block == null || block == Blocks.f_50016_ || block == Blocks.f_50454_) {
            return null;
        }
        BlockState state = block.m_49966_();
        if (argsPart == null || argsPart.isBlank()) {
            return state;
        }
        for (String pair : argsPart.split(",")) {
            int eq = pair.indexOf('=');
            // Pieces without '=' or with an empty key, such as " " or "=x", are skipped.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            Property<?> property = block.m_49965_().m_61081_(key);
            if (property != null) {
                state = applyProperty(state, property, value);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState applyProperty(BlockState state, Property<T> property, String value) {
        // Unparsable values give an empty Optional, so the state is returned unchanged instead of
        // failing.
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }

    private static List<ItemStack> computeForTemplate(ServerLevel level, String path) {
        ParsedTemplate parsed = parseTemplate(level, path);
        if (parsed == null) {
            return List.of();
        }
        ListTag palette = parsed.palette;
        ListTag blocks = parsed.blocks;
        // Doubles hold the half-weights; insertion order does not survive the final sort.
        Map<Item, Double> needed = new LinkedHashMap<>();

        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag blockTag = blocks.m_128728_(i);
            int stateIdx = blockTag.m_128451_("state");
            if (stateIdx < 0 || stateIdx >= palette.size()) {
                continue;
            }
            var entry = palette.m_128728_(stateIdx);
            String name = entry.m_128461_("Name");

            BlockState state;
            if (name.equals("minecraft:jigsaw")) {
                // jigsaw 占位：实际落下的是其 final_state 指向的方块，按该方块计入材料。
                state = parseStateString(blockTag.m_128469_("nbt").m_128461_("final_state"));
            } else if (TERRAIN.contains(name)) {
                continue;
            } else {
                state = readState(entry);
            }
            if (state == null || state.m_60795_() || state.m_60734_() == Blocks.f_50454_) {
                continue;
            }

            Item item = state.m_60734_().m_5456_();
            // Blocks whose item form is this placeholder have nothing to gather, so they are left
            // out of the list.
            if (item == Items.f_41852_) {
                continue;
            }
            // 床与门在模板中占 2 个方块位，每格折半，合计为一张床/一扇门。
            double weight = (state.m_60734_() instanceof BedBlock || state.m_60734_() instanceof DoorBlock) ? 0.5 : 1.0;
            needed.merge(item, weight, Double::sum);
        }

        // 额外追加 1 盏圣灯。
        needed.merge(ModItems.SACRED_LAMP_ITEM.get(), 1.0, Double::sum);

        // Sorted by amount descending, ties broken by the items' string forms ascending. Amounts
        // are rounded up, so 3.5 becomes 4.
        List<ItemStack> result = new ArrayList<>();
        needed.entrySet().stream()
                .sorted((a, b) -> Double.compare(b.getValue(), a.getValue()) != 0
                        ? Double.compare(b.getValue(), a.getValue())
                        : String.valueOf(a.getKey()).compareTo(String.valueOf(b.getKey())))
                .forEach(e -> result.add(new ItemStack(e.getKey(), (int) Math.ceil(e.getValue()))));
        // Unmodifiable, since computeMaterials caches and shares this list.
        return List.copyOf(result);
    }
}
