// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.state.BlockState;

// The village points of interest: a bed is a home, a bell the meeting point, and each job
// block (known by its registry id) the site of its profession.
public class PoiTypes {
    private static final Map<ResourceKey<PoiType>, PoiType> TYPES = new LinkedHashMap<>();

    public static final ResourceKey<PoiType> f_218047_ = job("f_218047_", "blast_furnace"); // armorer
    public static final ResourceKey<PoiType> f_218048_ = job("f_218048_", "smoker"); // butcher
    public static final ResourceKey<PoiType> f_218049_ = job("f_218049_", "cartography_table"); // cartographer
    public static final ResourceKey<PoiType> f_218050_ = job("f_218050_", "brewing_stand"); // cleric
    public static final ResourceKey<PoiType> f_218051_ = job("f_218051_", "composter"); // farmer
    public static final ResourceKey<PoiType> f_218052_ = job("f_218052_", "barrel"); // fisherman
    public static final ResourceKey<PoiType> f_218053_ = job("f_218053_", "fletching_table"); // fletcher
    public static final ResourceKey<PoiType> f_218054_ = job("f_218054_", "cauldron"); // leatherworker
    public static final ResourceKey<PoiType> f_218055_ = job("f_218055_", "lectern"); // librarian
    public static final ResourceKey<PoiType> f_218056_ = job("f_218056_", "stonecutter"); // mason
    public static final ResourceKey<PoiType> f_218057_ = job("f_218057_", "loom"); // shepherd
    public static final ResourceKey<PoiType> f_218058_ = job("f_218058_", "smithing_table"); // toolsmith
    public static final ResourceKey<PoiType> f_218059_ = job("f_218059_", "grindstone"); // weaponsmith
    public static final ResourceKey<PoiType> f_218060_ = register("f_218060_", s -> s.m_60734_() instanceof BedBlock); // home
    public static final ResourceKey<PoiType> f_218061_ = register("f_218061_", s -> s.m_60734_() instanceof BellBlock); // meeting

    private static ResourceKey<PoiType> job(String name, String blockId) {
        ResourceLocation id = new ResourceLocation("minecraft", blockId);
        return register(name, s -> id.equals(BuiltInRegistries.BLOCK.m_7981_(s.m_60734_())));
    }

    private static ResourceKey<PoiType> register(String name, Predicate<BlockState> matches) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ResourceKey<PoiType> key = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, id);
        TYPES.put(key, BuiltInRegistries.POINT_OF_INTEREST_TYPE.register(id, new PoiType(matches)));
        return key;
    }

    // forState: the point of interest a block state makes, if any
    public static Optional<Holder<PoiType>> m_218075_(BlockState state) {
        for (Map.Entry<ResourceKey<PoiType>, PoiType> e : TYPES.entrySet()) {
            if (e.getValue().m_148692_(state)) return Optional.of(new Holder.Reference<>(e.getKey(), e.getValue()));
        }
        return Optional.empty();
    }
}
