/*
 * Registers a single particle type, green_smoke, in the pzc namespace. As a SimpleParticleType, it
 * carries no per-particle options beyond its type.
 */
package com.example.examplemod.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    private ModParticles() {}

    /**
     * The GREEN_SMOKE entry resolves only after Forge fires the particle type registry event for
     * this register.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "pzc");

    // 绿色烟雾粒子
    public static final RegistryObject<SimpleParticleType> GREEN_SMOKE =
            PARTICLE_TYPES.register("green_smoke", () -> new SimpleParticleType(false));
}
