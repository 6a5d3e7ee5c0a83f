/*
 * Registers one villager profession, headman, in the pzc namespace through a DeferredRegister.
 */
package com.example.examplemod.registry;

import com.google.common.collect.ImmutableSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 自定义村民职业注册。
 *
 * 当前只注册"村长"职业。村长不能通过工作方块自然转职。
 */
public final class ModProfessions {
    private ModProfessions() {}

    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "pzc");

    /**
     * The first predicate matches only holders of PoiTypes.f_218061_. The second returns false for
     * every holder, so no point of interest can hand out this profession. Both item sets are
     * empty, and the work sound comes from SoundEvents.f_12210_.
     */
    public static final RegistryObject<VillagerProfession> HEADMAN = PROFESSIONS.register("headman", () ->
            new VillagerProfession(
                    "headman",
                    holder -> holder.m_203565_(PoiTypes.f_218061_),
                    holder -> false,
                    ImmutableSet.of(),
                    ImmutableSet.of(),
                    SoundEvents.f_12210_.get()
            )
    );
}
