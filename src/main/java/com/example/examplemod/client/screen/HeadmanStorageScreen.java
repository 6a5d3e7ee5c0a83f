package com.example.examplemod.client.screen;

import com.example.examplemod.menu.HeadmanStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for the headman's storage: wrapped text lines at the top, the 3-row
 * storage grid, a row of three slots, then the player inventory grid + hotbar.
 */
public class HeadmanStorageScreen extends AbstractContainerScreen<HeadmanStorageMenu> {

    public HeadmanStorageScreen(HeadmanStorageMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Layout: title @6, text from 16, 3-row storage starting at 88, three slots at 146,
        // "Inventory" label at 166, player grid at 176, hotbar at 234, total 258 high.
        this.f_97726_ = 176;
        this.f_97727_ = 258;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 166;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;

        // Simple flat panel, same palette as the headman screen.
        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF3A3A3A);
        graphics.m_280509_(x + 3, y + 3, x + this.f_97726_ - 3, y + this.f_97727_ - 3, 0xFFC6C6C6);

        // 3-row storage grid.
        drawSlotArea(graphics, x + 8, y + 88, 9, 3);

        // Row of three single slots.
        drawSlot(graphics, x + 70, y + 146);
        drawSlot(graphics, x + 88, y + 146);
        drawSlot(graphics, x + 106, y + 146);

        // Player inventory grid + hotbar.
        drawSlotArea(graphics, x + 8, y + 176, 9, 3);
        // The hotbar sits 4 pixels below the 3-row grid (176 + 3 * 18 + 4 = 234). It ends at 252,
        // inside the 3-pixel border of the 258-high panel.
        drawSlotArea(graphics, x + 8, y + 234, 9, 1);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Wrap the storage lines, stopping once the text area is full.
        super.m_280003_(graphics, mouseX, mouseY);
        int maxWidth = this.f_97726_ - 16;
        int lineY = 16;
        // Keys are translated every frame, so a language change shows at once.
        for (String key : new String[]{"gui.pzc.headman.storage.1", "gui.pzc.headman.storage.2"}) {
            for (FormattedCharSequence line :
                    f_96547_.m_92923_(Component.m_237115_(key), maxWidth)) {
                graphics.m_280649_(f_96547_, line, 8, lineY, 0x404040, false);
                lineY += 10;
                // Checked after the step, so rows are drawn at 16, 26 ... 76, seven in all. The
                // last one ends before the storage grid's frame at y 87. Raising 76 lets text run
                // into the grid.
                if (lineY > 76) {
                    return;
                }
            }
        }
    }

    /**
     * Same slot drawing as the headman screen; keep both in step so the panels match.
     */
    private void drawSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF555555);
        graphics.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    private void drawSlotArea(GuiGraphics graphics, int startX, int startY, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                drawSlot(graphics, startX + column * 18, startY + row * 18);
            }
        }
    }
}
