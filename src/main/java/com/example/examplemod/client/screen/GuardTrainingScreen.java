/*
 * Guard training screen drawn from flat rectangles: a column of four slots with one more on each
 * side, a book slot framed in gold when its item passes TreatiseItem.isTreatise, and 9×3 and 9×1
 * grids below. Text on the right shows the class, a target line and three stats read from the
 * menu, and hovering the stat rows shows tooltips. The apply button sends a TrainGuardPacket with
 * the menu's target id and villager flag to the server. Render re-enables it each frame only when
 * its slot scan finds a match.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.item.TreatiseItem;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.TrainGuardPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GuardTrainingScreen extends AbstractContainerScreen<GuardTrainingMenu> {
    private static final int STATS_X = 88;
    private static final int STATS_Y = 8;

    private Button applyButton;

    public GuardTrainingScreen(GuardTrainingMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 190;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 96;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Created after the inherited setup and offset from the panel origin. x 107 puts it just
        // right of the book slot at x 88, whose border ends at 105, on the same row.
        applyButton = new OkButton(this.f_97735_ + 107, this.f_97736_ + 78,
                b -> PacketHandler.CHANNEL.sendToServer(new TrainGuardPacket(
                        f_97732_.getTargetEntityId(), f_97732_.isTargetVillager())));
        m_142416_(applyButton);
        applyButton.m_257544_(Tooltip.m_257550_(
                Component.m_237115_("gui.pzc.guard_training.apply")));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        boolean any = false;
        // Stops at the first of slots 0..SLOT_COUNT-1 for which the negated check holds. The
        // button flag is written every frame, so it follows slot changes with no event handling.
        for (int i = 0; i < GuardTrainingMenu.SLOT_COUNT; i++) if (!f_97732_.m_38853_(i).m_7993_().m_41619_()) { any = true; break; }
        applyButton.f_93623_ = any;
        renderStatTooltip(g, mx, my);
        m_280072_(g, mx, my);
    }

    private void renderStatTooltip(GuiGraphics g, int mx, int my) {
        // Mouse position relative to the panel; only x from 88 to 168 (panel width minus 8) can
        // show a tooltip.
        int ox = mx - this.f_97735_, oy = my - this.f_97736_;
        if (ox < STATS_X || ox > this.f_97726_ - 8) return;
        String key;
        // Each 10-pixel band matches a stat row drawn at STATS_Y+30/40/50. For example, oy 45
        // falls in 38..47 and selects strength, while oy 68 gets no tooltip.
        if (oy >= STATS_Y + 30 && oy < STATS_Y + 40) key = "tooltip.pzc.training.strength";
        else if (oy >= STATS_Y + 40 && oy < STATS_Y + 50) key = "tooltip.pzc.training.agility";
        else if (oy >= STATS_Y + 50 && oy < STATS_Y + 60) key = "tooltip.pzc.training.vitality";
        else return;
        g.m_280666_(f_96547_, List.of(Component.m_237115_(key)), mx, my);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xff3a3a3a);
        g.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, 0xffc6c6c6);
        // A column of four slots 18 pixels apart; the two slots at y 42, at x 22 and 66, flank it
        // between its second and third slots.
        drawSlot(g, f_97735_ + 44, f_97736_ + 16);
        drawSlot(g, f_97735_ + 44, f_97736_ + 34);
        drawSlot(g, f_97735_ + 44, f_97736_ + 52);
        drawSlot(g, f_97735_ + 44, f_97736_ + 70);
        drawSlot(g, f_97735_ + 22, f_97736_ + 42);
        drawSlot(g, f_97735_ + 66, f_97736_ + 42);
        // Evaluated every frame, so the gold frame follows the book slot's content right away.
        boolean treatise = TreatiseItem.isTreatise(f_97732_.getSlotItem(GuardTrainingMenu.SLOT_BOOK));
        drawSlotWithHighlight(g, f_97735_ + 88, f_97736_ + 78, treatise);
        drawSlotArea(g, f_97735_ + 8, f_97736_ + 108, 9, 3);
        drawSlotArea(g, f_97735_ + 8, f_97736_ + 166, 9, 1);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
        g.m_280614_(f_96547_, buildClassLine(), 88, STATS_Y, 0x404040, false);
        g.m_280614_(f_96547_, buildTargetLine(), 88, STATS_Y + 10, 0x404040, false);
        // Stat indices 0 to 2 fill these rows 10 pixels apart; index 3 goes only into the target
        // line.
        g.m_280614_(f_96547_, Component.m_237115_("gui.pzc.guard_training.stats.strength")
                .m_130946_(": " + f_97732_.getStat(0)), 88, STATS_Y + 30, 0x404040, false);
        g.m_280614_(f_96547_, Component.m_237115_("gui.pzc.guard_training.stats.agility")
                .m_130946_(": " + f_97732_.getStat(1)), 88, STATS_Y + 40, 0x404040, false);
        g.m_280614_(f_96547_, Component.m_237115_("gui.pzc.guard_training.stats.vitality")
                .m_130946_(": " + f_97732_.getStat(2)), 88, STATS_Y + 50, 0x404040, false);
    }

    private Component buildClassLine() {
        int cls = f_97732_.effectiveClass();
        if (cls == GuardTrainingMenu.CLASS_WARRIOR)
            return Component.m_237115_("gui.pzc.guard_training.class.warrior");
        if (cls == GuardTrainingMenu.CLASS_RANGER)
            return Component.m_237115_("gui.pzc.guard_training.class.ranger");
        // Values other than the two class constants fall through to this return instead of either
        // translated key.
        return Component.m_237119_();
    }

    private Component buildTargetLine() {
        if (f_97732_.isTargetVillager())
            return Component.m_237115_("gui.pzc.guard_training.recruit");
        return Component.m_237110_("gui.pzc.guard_training.guard", f_97732_.getStat(3));
    }

    private void drawSlot(GuiGraphics g, int x, int y) {
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xff555555);
        g.m_280509_(x, y, x + 17, y + 17, 0xffffffff);
        g.m_280509_(x, y, x + 16, y + 16, 0xff8b8b8b);
    }

    private void drawSlotWithHighlight(GuiGraphics g, int x, int y, boolean hl) {
        drawSlot(g, x, y);
        if (hl) {
            int c = 0xffffcc00;
            // Four 1-pixel strips make a 20×20 ring from x-2 to x+17 and from y-2 to y+17, just
            // outside the slot's dark and white border.
            g.m_280509_(x - 2, y - 2, x + 18, y - 1, c);
            g.m_280509_(x - 2, y + 17, x + 18, y + 18, c);
            g.m_280509_(x - 2, y - 1, x - 1, y + 18, c);
            g.m_280509_(x + 17, y - 1, x + 18, y + 18, c);
        }
    }

    private void drawSlotArea(GuiGraphics g, int sx, int sy, int cols, int rows) {
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                drawSlot(g, sx + c * 18, sy + r * 18);
    }
}
