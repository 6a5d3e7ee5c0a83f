// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.Structure;

// One registry per kind; Forge's registries wrap these same objects.
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> BY_KEY = new HashMap<>();

    // ITEM
    public static final MappedRegistry<Item> f_257033_ = make(Registries.ITEM);
    // VILLAGER_PROFESSION
    public static final MappedRegistry<VillagerProfession> f_256735_ = make(Registries.VILLAGER_PROFESSION);

    public static final MappedRegistry<Block> BLOCK = make(Registries.BLOCK);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = make(Registries.ENTITY_TYPE);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final MappedRegistry<MenuType<?>> MENU = make(Registries.MENU);
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = make(Registries.MOB_EFFECT);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.f_279569_);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
    public static final MappedRegistry<PoiType> POINT_OF_INTEREST_TYPE = make(Registries.POINT_OF_INTEREST_TYPE);
    // Structures come from world data in the game; the stand-in keeps them here too.
    public static final MappedRegistry<Structure> STRUCTURE = make(Registries.f_256944_);

    private static <T> MappedRegistry<T> make(ResourceKey<? extends Registry<T>> key) {
        // Registries made here are never frozen, so values can be registered at any time, unlike
        // the game, whose built-in registries are frozen after bootstrap and then refuse new
        // entries.
        MappedRegistry<T> r = new MappedRegistry<>(key);
        BY_KEY.put(key, r);
        return r;
    }

    // Host: the registry with the given key, or null.
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) BY_KEY.get(key);
    }
}
