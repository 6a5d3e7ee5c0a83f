/*
 * Shows a read-only list of item stacks for a ConstructionSignItem kind as a plain Screen, not a
 * container. The constructor builds the title from the kind, m_7856_ sizes and centres the panel
 * from the list length, and m_88315_ paints the panel, title, one row per stack with icon,
 * truncated name and count, a tooltip when the icon is hovered, and a footer hint.
 * drawCenteredFitted shrinks the title and hint when they are wider than the panel.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.item.ConstructionSignItem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Read-only materials list for a construction sign. Rows have a fixed height and
 * the panel grows with the row count. Long item names are truncated; the title
 * and hint are scaled down to fit.
 */
public class SignMaterialsScreen extends Screen {

    private static final int WINDOW_WIDTH = 176;
    private static final int ROW_HEIGHT = 16;

    private final ConstructionSignItem.Kind kind;
    /**
     * Read on every frame, so m_7856_ sizes the panel from the list length it sees when it runs.
     */
    private final List<ItemStack> materials;

    private int leftPos;
    private int topPos;
    private int imageHeight;

    public SignMaterialsScreen(ConstructionSignItem.Kind kind, List<ItemStack> materials) {
        // Any kind other than HOUSE gets the smithy label.
        super(Component.m_237110_("gui.pzc.sign_materials.title",
                Component.m_237115_(kind == ConstructionSignItem.Kind.HOUSE
                        ? "gui.pzc.construction.house"
                        : "gui.pzc.construction.smithy")));
        this.kind = kind;
        this.materials = materials;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // An empty list still reserves one row; 3 stacks give 24 + 48 + 22 = 94 px of height.
        int rows = Math.max(1, materials.size());
        imageHeight = 24 + rows * ROW_HEIGHT + 22;
        leftPos = (f_96543_ - WINDOW_WIDTH) / 2;
        // Clamped to 8 px so a list taller than the window starts near the top instead of above
        // it.
        topPos = Math.max(8, (f_96544_ - imageHeight) / 2);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        graphics.m_280509_(leftPos, topPos, leftPos + WINDOW_WIDTH, topPos + imageHeight, 0xFF3A3A3A);
        graphics.m_280509_(leftPos + 3, topPos + 3, leftPos + WINDOW_WIDTH - 3, topPos + imageHeight - 3, 0xFFC6C6C6);

        drawCenteredFitted(graphics, f_96539_, leftPos + WINDOW_WIDTH / 2, topPos + 7, WINDOW_WIDTH - 16, 0x303030);

        int rowY = topPos + 24;
        for (ItemStack stack : materials) {
            graphics.m_280480_(stack, leftPos + 10, rowY);

            String count = "\u00d7 " + stack.m_41613_();
            int countWidth = f_96547_.m_92895_(count);
            // Name and count share the row; with a count 20 px wide the name gets 176 - 50 - 20 -
            // 12 = 94 px.
            int nameMaxWidth = WINDOW_WIDTH - 50 - countWidth - 12;
            String name = f_96547_.m_92834_(stack.m_41786_().getString(), nameMaxWidth);

            graphics.m_280056_(f_96547_, name, leftPos + 32, rowY + 4, 0x404040, false);
            graphics.m_280056_(f_96547_, count, leftPos + WINDOW_WIDTH - 10 - countWidth, rowY + 4, 0x303030, false);

            // The hover test covers only the 16 px icon cell, not the name or count.
            if (mouseX >= leftPos + 10 && mouseX < leftPos + 26 && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT) {
                graphics.m_280153_(f_96547_, stack, mouseX, mouseY);
            }
            rowY += ROW_HEIGHT;
        }

        // Drawn 15 px above the bottom, inside the 22 px footer reserved in m_7856_.
        drawCenteredFitted(graphics, Component.m_237115_("gui.pzc.sign_materials.hint"),
                leftPos + WINDOW_WIDTH / 2, topPos + imageHeight - 15, WINDOW_WIDTH - 16, 0x5A5A5A);
    }

    /**
     * Text that fits is drawn centred as is; wider text is scaled by maxWidth / textWidth around
     * centerX, e.g. 200 px into 160 gives scale 0.8.
     */
    private void drawCenteredFitted(GuiGraphics graphics, Component text, int centerX, int y, int maxWidth, int color) {
        String s = text.getString();
        int textWidth = f_96547_.m_92895_(s);
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        if (textWidth > maxWidth) {
            float scale = maxWidth / (float) textWidth;
            pose.m_252880_(centerX, y, 0.0F);
            pose.m_85841_(scale, scale, 1F);
            // After the translate, drawing at -textWidth / 2 centres the scaled text on centerX.
            graphics.m_280056_(f_96547_, s, -textWidth / 2, 0, color, false);
        } else {
            graphics.m_280056_(f_96547_, s, centerX - textWidth / 2, y, color, false);
        }
        // Pops on both branches so the push above stays balanced.
        pose.m_85849_();
    }
}
