/*
 * Paints the HeadmanMenu screen: a flat grey panel with slot frames, quest or voevoda text, a live
 * lamp tally and an OkButton whose click sends a HeadmanQuestPacket with the menu's villager id to
 * the server. m_7856_ creates and registers the button, and each m_88315_ pass then recomputes
 * whether it is active from the menu: no voevoda present, an ominous banner in SLOT_BANNER, and
 * enough lamps. m_88315_ reads applyButton, so m_7856_ has to run first.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.network.HeadmanQuestPacket;
import com.example.examplemod.network.PacketHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

public class HeadmanScreen extends AbstractContainerScreen<HeadmanMenu> {

    // "OK" button; clicking it sends the quest request to the server.
    private static final int BUTTON_X = 131;
    /**
     * Offsets from the panel origin (f_97735_, f_97736_), added to it when m_7856_ places the
     * button.
     */
    private static final int BUTTON_Y = 69;
    private static final int BUTTON_W = 18;
    private static final int BUTTON_H = 18;

    /**
     * Null until m_7856_ runs; after that m_88315_ writes its active flag every frame.
     */
    private Button applyButton;

    public HeadmanScreen(HeadmanMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The 176 x 188 extent is what m_7286_ fills and what m_280003_ wraps text against (176 -
        // 16 = 160 px).
        this.f_97726_ = 176;
        this.f_97727_ = 188;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The lambda reads getVillagerId() when the button is pressed, not when it is built.
        applyButton = new OkButton(f_97735_ + BUTTON_X, f_97736_ + BUTTON_Y, button ->
                PacketHandler.CHANNEL.sendToServer(new HeadmanQuestPacket(f_97732_.getVillagerId())));
        m_142416_(applyButton);
        // The tooltip uses the same key as the second body text line.
        applyButton.m_257544_(Tooltip.m_257550_(
                Component.m_237115_("gui.pzc.headman.quest.2")));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Evaluated every frame, so the button follows live slot and lamp changes; with 2 lamps of
        // 3 required it stays inactive even with the banner in place.
        boolean canApply = !f_97732_.isVoevodaHere()
                && HeadmanMenu.isOminousBanner(f_97732_.m_38853_(HeadmanMenu.SLOT_BANNER).m_7993_())
                && f_97732_.getLampCount() >= f_97732_.getRequiredLamps();
        // The button was already drawn by super.m_88315_ above, so this value shows from the next
        // frame.
        applyButton.f_93623_ = canApply;

        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;

        // Simple flat panel; no custom art.
        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF3A3A3A);
        // A 3 px inset leaves a dark border around the light face.
        graphics.m_280509_(x + 3, y + 3, x + this.f_97726_ - 3, y + this.f_97727_ - 3, 0xFFC6C6C6);

        // Banner slot, then a row of three slots.
        drawSlot(graphics, x + 35, y + 70);
        for (int i = 0; i < 3; i++) {
            // 18 px pitch puts the three frames at x + 71, 89 and 107.
            drawSlot(graphics, x + 71 + i * 18, y + 70);
        }

        // Player inventory slots (3 rows) + hotbar.
        drawSlotArea(graphics, x + 8, y + 106, 9, 3);
        // Grid rows sit at y + 106, 124 and 142, so the hotbar at 164 leaves a 4 px gap below 160.
        drawSlotArea(graphics, x + 8, y + 164, 9, 1);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Quest or voevoda text, wrapped to at most four rows, then the lamp tally.
        super.m_280003_(graphics, mouseX, mouseY);

        String[] lines = f_97732_.isVoevodaHere()
                ? new String[]{
                        Component.m_237115_("gui.pzc.headman.voevoda.1").getString(),
                        Component.m_237115_("gui.pzc.headman.voevoda.2").getString()}
                : new String[]{
                        Component.m_237115_("gui.pzc.headman.quest.1").getString(),
                        Component.m_237115_("gui.pzc.headman.quest.2").getString()};
        int maxWidth = this.f_97726_ - 16;
        int lineY = 16;
        int drawn = 0;
        for (String raw : lines) {
            // The cap counts wrapped lines across both strings; this outer check stops the second
            // string once the first has used all four.
            if (drawn >= 4) {
                break;
            }
            for (FormattedCharSequence line :
                    f_96547_.m_92923_(Component.m_237113_(raw), maxWidth)) {
                if (drawn >= 4) {
                    break;
                }
                // Four lines land at y 16, 26, 36 and 46, ending before the tally at y 60.
                graphics.m_280649_(f_96547_, line, 8, lineY, 0x404040, false);
                lineY += 10;
                drawn++;
            }
        }

        if (!f_97732_.isVoevodaHere()) {
            // live lamp tally on one line
            int have = f_97732_.getLampCount();
            int need = f_97732_.getRequiredLamps();
            // Green once the count reaches the requirement, e.g. 3 of 3; grey at 2 of 3.
            ChatFormatting tally = have >= need
                    ? ChatFormatting.DARK_GREEN
                    : ChatFormatting.DARK_GRAY;
            graphics.m_280614_(f_96547_,
                    Component.m_237110_("gui.pzc.headman.quest.lamps", have, need).m_130940_(tally),
                    8, 60, 0x404040, false);
        }
    }

    private void drawSlot(GuiGraphics graphics, int x, int y) {
        // Dark 18 x 18 frame starting one pixel out, then white, then a 16 x 16 grey face that
        // leaves a one-pixel white edge on the right and bottom.
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF555555);
        graphics.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    private void drawSlotArea(GuiGraphics graphics, int startX, int startY, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // 18 px pitch matches the 16 px face plus its frame.
                drawSlot(graphics, startX + column * 18, startY + row * 18);
            }
        }
    }

}
