/*
 * Registers the village guard entity type in a "pzc" DeferredRegister. The class cannot be
 * instantiated and only exposes the static register and its single entry.
 */
package com.example.examplemod.registry;

import com.example.examplemod.entity.guard.VillageGuardEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    private ModEntities() {
    }

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
                    "pzc");

    /**
     * Built lazily when the entity type registry fires, as a CREATURE-category mob constructed
     * through VillageGuardEntity::new. The string passed to the last builder call matches the
     * registry path.
     */
    public static final RegistryObject<EntityType<VillageGuardEntity>> VILLAGE_GUARD =
            ENTITY_TYPES.register("village_guard",
                    () -> EntityType.Builder.<VillageGuardEntity>m_20704_(
                                    VillageGuardEntity::new,
                                    MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.8f)
                            .m_20702_(10)
                            .m_20712_("village_guard"));
}
