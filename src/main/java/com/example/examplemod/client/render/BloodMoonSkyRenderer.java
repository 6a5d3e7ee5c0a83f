package com.example.examplemod.client.render;

import com.example.examplemod.client.ClientBloodMoonData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Blood moon: tints the fog colour toward red during the night in
 * {@link ViewportEvent.ComputeFogColor}.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class BloodMoonSkyRenderer {

    /** Mixes the fog colour this fraction of the way to the blood-moon red. */
    private static final float FOG_RED_MIX = 0.45f;
    private static final float FOG_TARGET_R = 0.50f;
    private static final float FOG_TARGET_G = 0.10f;
    private static final float FOG_TARGET_B = 0.10f;

    /** Night window in ticks of the day. */
    private static final int NIGHT_START_TICK = 12542;
    private static final int NIGHT_END_TICK = 23460;

    private BloodMoonSkyRenderer() {
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!ClientBloodMoonData.isActive()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            return;
        }
        // Folds the running day time into one 24000-tick day so the window matches every night:
        // 36600 becomes 12600, which is inside the window.
        long dayTime = level.m_46468_() % 24000L;
        // Both bounds are inclusive; outside them the fog is left unchanged.
        if (dayTime < NIGHT_START_TICK || dayTime > NIGHT_END_TICK) {
            return;
        }
        // Bias the ambient fog toward blood-moon red.
        event.setRed(event.getRed() + (FOG_TARGET_R - event.getRed()) * FOG_RED_MIX);
        event.setGreen(event.getGreen() + (FOG_TARGET_G - event.getGreen()) * FOG_RED_MIX);
        event.setBlue(event.getBlue() + (FOG_TARGET_B - event.getBlue()) * FOG_RED_MIX);
    }
}
