/*
 * Draws a container screen from flat colored rectangles and text, with no texture. The constructor
 * fixes a 176×166 panel and the label offsets. The background pass paints a framed panel, a
 * labelled 3×3 slot grid, and 9×3 and 9×1 grids below it. Render wraps the inherited rendering
 * between two extra calls.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.AutoCrossbowMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class AutoCrossbowScreen extends AbstractContainerScreen<AutoCrossbowMenu> {
    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 166;

    public AutoCrossbowScreen(AutoCrossbowMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Both label pairs use the grids' 8-pixel left margin; y 76 puts the second one 8 pixels
        // above the 9×3 grid at y 84.
        this.f_97726_ = GUI_WIDTH;
        this.f_97727_ = GUI_HEIGHT;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 76;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_,
                0xff3a3a3a);
        // Drawn after the full-size dark rectangle and inset 3 pixels on every side, so a 3-pixel
        // dark frame stays visible around it.
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3,
                this.f_97736_ + this.f_97727_ - 3, 0xffc6c6c6);
        drawSlotArea(graphics, this.f_97735_ + 62, this.f_97736_ + 20, 3, 3);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.pzc.auto_crossbow.arrows"), this.f_97735_ + 8,
                this.f_97736_ + 28, 0x404040, false);
        drawSlotArea(graphics, this.f_97735_ + 8, this.f_97736_ + 84, 9, 3);
        // Three 18-pixel rows starting at y 84 end at 138, so this single row at 142 leaves a
        // 4-pixel gap.
        drawSlotArea(graphics, this.f_97735_ + 8, this.f_97736_ + 142, 9, 1);
    }

    /** Also used by the other container screens drawn this way. */
    static void drawSlotArea(GuiGraphics graphics, int startX, int startY, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                drawSlot(graphics, startX + column * 18, startY + row * 18);
            }
        }
    }

    private static void drawSlot(GuiGraphics graphics, int x, int y) {
        // Each rectangle covers the one before it, leaving a dark top-left edge and a white
        // bottom-right edge around the 16×16 grey face.
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xff555555);
        graphics.m_280509_(x, y, x + 17, y + 17, 0xffffffff);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xff8b8b8b);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
