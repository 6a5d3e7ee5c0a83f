/*
 * Tells whether a loot table id is one of the two vanilla raider structure chest tables: the
 * pillager outpost or the woodland mansion.
 */
package com.example.examplemod.raider;

import net.minecraft.resources.ResourceLocation;

/**
 * Таблицы лута сундуков построек разбойников.
 */
public final class RaiderLoot {
    private static final ResourceLocation OUTPOST = new ResourceLocation("minecraft", "chests/pillager_outpost");
    private static final ResourceLocation MANSION = new ResourceLocation("minecraft", "chests/woodland_mansion");

    private RaiderLoot() {
    }

    public static boolean isRaiderLootTable(ResourceLocation table) {
        // A null table gives false.
        return OUTPOST.equals(table) || MANSION.equals(table);
    }
}
