/*
 * Shows a village name as a large, centred HUD title for four seconds after show is called, fading
 * it in and out. show stores the name index and an end time in static fields. onRenderGui runs
 * after each GUI render and reads those fields to decide whether to draw and at what alpha.
 */
package com.example.examplemod.client;

import com.example.examplemod.village.VillageNames;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class VillageNameOverlay {
    private static final long FADE_IN_MS = 500L;
    private static final long TOTAL_MS = 4000L;
    private static final long FADE_OUT_MS = 1000L;

    private static final float SCALE = 3.0f;
    private static final int COLOR = 0xFFAA00;

    private static int nameIndex = -1;
    private static long hideAt = 0L;

    private VillageNameOverlay() {}

    /**
     * An invalid index is ignored and leaves any current title showing; a valid index replaces the
     * name and restarts the 4000 ms timer.
     */
    public static void show(int index) {
        if (!VillageNames.isValid(index)) return;
        nameIndex = index;
        hideAt = Util.m_137550_() + TOTAL_MS;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        long now = Util.m_137550_();
        // hideAt starts at 0, so nothing is drawn until show has been called.
        if (hideAt <= 0 || now >= hideAt || !VillageNames.isValid(nameIndex)) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;

        long left = hideAt - now;
        float alpha = 1.0f;
        // Worked example: with left at 3800, 200 ms have passed, so alpha is 200/500 = 0.4; with
        // left at 400, alpha is 400/1000 = 0.4; between 1000 and 3500 ms left, alpha stays 1.
        if (left > TOTAL_MS - FADE_IN_MS) {
            alpha = (TOTAL_MS - left) / (float) FADE_IN_MS;
        } else if (left < FADE_OUT_MS) {
            alpha = left / (float) FADE_OUT_MS;
        }
        alpha = Mth.m_14036_(alpha, 0.0f, 1.0f);
        if (alpha <= 0.01f) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();

        Component name = VillageNames.name(nameIndex);
        int textWidth = mc.f_91062_.m_92852_(name);

        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // The pose gets the point at half the screen width and a quarter of the screen height,
        // plus SCALE, so the text offsets below are relative to that point.
        pose.m_252880_(screenWidth / 2f, screenHeight / 4f, 0);
        pose.m_85841_(SCALE, SCALE, 1f);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);

        graphics.m_280614_(mc.f_91062_, name, -textWidth / 2, -mc.f_91062_.f_92710_ / 2, COLOR, false);

        graphics.m_280262_();
        // The shader colour is reset to opaque so HUD drawing after this is not faded by alpha.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();

        pose.m_85849_();
    }
}
