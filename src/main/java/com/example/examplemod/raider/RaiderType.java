/*
 * Lists the raider structure kinds, each mapped to one structure id in the minecraft namespace.
 */
package com.example.examplemod.raider;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Постройки разбойников и их ключи в реестре структур.
 */
public enum RaiderType {
    PILLAGER_OUTPOST("pillager_outpost"),
    WOODLAND_MANSION("mansion");

    private final String structure;

    RaiderType(String structure) {
        this.structure = structure;
    }

    public List<ResourceLocation> structureLocations() {
        // Builds a new one-element immutable list on each call.
        return List.of(new ResourceLocation("minecraft", structure));
    }
}
