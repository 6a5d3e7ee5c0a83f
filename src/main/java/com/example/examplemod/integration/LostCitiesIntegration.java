package com.example.examplemod.integration;

import mcjty.lostcities.LostCities;
import mcjty.lostcities.api.ILostCityInformation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Asks Lost Cities whether a position lies in one of its cities. Its classes are only touched
 * when the mod is loaded, so without it every answer is false.
 */
public class LostCitiesIntegration {
    public static final String LOSTCITIES_MODID = "lostcities";

    public static boolean isInCity(Level level, BlockPos pos) {
        return ModList.get().isLoaded(LOSTCITIES_MODID) && Api.isInCity(level, pos);
    }

    /** Loaded only when Lost Cities is present. */
    private static final class Api {
        static boolean isInCity(Level level, BlockPos pos) {
            ILostCityInformation info = LostCities.lostCitiesImp.getLostInfo(level);
            return info != null && info.getChunkInfo(pos.m_123341_() >> 4, pos.m_123343_() >> 4).isCity();
        }
    }
}
