/*
 * A client screen for a MasterAnvilMenu on the same 176 by 166 panel as the furnace screen. It
 * draws three single slot frames in one row at y 47, text glyphs between them, and the player's
 * inventory and hotbar below. Everything is drawn with AutoCrossbowScreen.drawSlotArea and fixed
 * pixel offsets from the panel's left and top edges.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.MasterAnvilMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Drawn like AutoCrossbowScreen: the item, "+", the repair addition, an arrow and the result in
 * one row above the inventory.
 */
public class MasterAnvilScreen extends AbstractContainerScreen<MasterAnvilMenu> {
    public MasterAnvilScreen(MasterAnvilMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        // The inventory label at y 76 sits just above the player grid drawn at y 84.
        this.f_97731_ = 76;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_,
                0xff3a3a3a);
        // This light fill is inset by 3 pixels on every side, which leaves a 3-pixel dark border.
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3,
                this.f_97736_ + this.f_97727_ - 3, 0xffc6c6c6);
        // Slot positions as MasterAnvilMenu places them.
        for (int x : new int[] {27, 76, 134}) {
            // At x 27, 76 and 134 sit the item, addition and result frames, each one slot wide and
            // one slot tall.
            AutoCrossbowScreen.drawSlotArea(graphics, this.f_97735_ + x, this.f_97736_ + 47, 1, 1);
        }
        // Both glyphs share y 51, four pixels below the frames' top, drawn in dark grey without a
        // shadow.
        graphics.m_280056_(this.f_96547_, "+", this.f_97735_ + 58, this.f_97736_ + 51, 0x404040, false);
        graphics.m_280056_(this.f_96547_, "->", this.f_97735_ + 106, this.f_97736_ + 51, 0x404040, false);
        // The main inventory is 9 by 3 at y 84, followed by the hotbar row at y 142.
        AutoCrossbowScreen.drawSlotArea(graphics, this.f_97735_ + 8, this.f_97736_ + 84, 9, 3);
        AutoCrossbowScreen.drawSlotArea(graphics, this.f_97735_ + 8, this.f_97736_ + 142, 9, 1);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is dimmed first and the container drawn next, with tooltips last so they
        // sit above the slots.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
