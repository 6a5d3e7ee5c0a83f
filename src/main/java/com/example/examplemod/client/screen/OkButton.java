package com.example.examplemod.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Small 18x18 "OK" button drawn from the vanilla 200-wide button texture,
 * with light text when active and grey text when inactive.
 */
public class OkButton extends Button {

    public static final int SIZE = 18;

    public OkButton(int x, int y, OnPress onPress) {
        super(x, y, SIZE, SIZE, Component.m_237115_("gui.pzc.ok"), onPress, f_252438_);
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // 0 inactive, 1 normal, 2 hovered; it picks texture row v = 46 + state * 20, that is 46,
        // 66 or 86.
        int state = 1;
        if (!this.f_93623_) {
            state = 0;
        } else if (this.m_198029_()) {
            state = 2;
        }

        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        // Nine-slice the 200x20 vanilla button art (rows v=46 / 66 / 86) down to the button size.
        graphics.m_280027_(f_93617_, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_,
                20, 4, 200, 20, 0, 46 + state * 20);
        RenderSystem.disableBlend();

        // Light text when active, grey when inactive.
        int color = this.f_93623_ ? 0xFFE0E0E0 : 0xFFA0A0A0;
        // Centred on x. (18 - 8) / 2 = 5 puts the 8-pixel text row in the middle of the button.
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(),
                this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, color);
    }
}
