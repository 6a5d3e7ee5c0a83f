package com.example.examplemod.client.screen;

import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.network.BlacksmithCraftPacket;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.progression.client.ClientProgressionData;
import com.example.examplemod.village.GuardGearRecipes;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for the blacksmith village house.
 *
 * <p>A scrollable catalogue of guard gear recipes and consumables, with
 * one-click crafting. Players see every recipe (with required level + cost); each
 * recipe is enabled only when current materials are sufficient. Selecting a row +
 * pressing "OK" sends a {@link BlacksmithCraftPacket} to the server.
 *
 * <p>The gear recipes are split into sections by guard level, with a
 * mouse-wheel scrollbar on the right edge of the list.
 */
public class VillageBlacksmithScreen
        extends AbstractContainerScreen<VillageBlacksmithMenu> {

    // -- scrollable list geometry ----------------------------------------
    private static final int LIST_X     = 66;          // panel-relative left edge
    private static final int LIST_Y     = 16;          // panel-relative top
    private static final int LIST_W     = 102;
    private static final int ROW_H      = 18;
    private static final int VISIBLE_ROWS = 5;
    private static final int OK_X       = 26;
    private static final int OK_Y       = 90;

    // -- rows ------------------------------------------------------------
    private static final class Row {
        /** Guard level for section header rows, 0 for recipe rows. */
        final int headerLevel;
        final GuardGearRecipes.GuardRecipe recipe;
        final int recipeIndex;          // index into GuardGearRecipes.all(), -1 for headers
        Row(int headerLevel, GuardGearRecipes.GuardRecipe recipe, int recipeIndex) {
            this.headerLevel = headerLevel;
            this.recipe = recipe;
            this.recipeIndex = recipeIndex;
        }
    }

    private static List<Row> buildRows() {
        java.util.List<Row> rows = new java.util.ArrayList<>();
        int currentLvl = -1;
        java.util.List<GuardGearRecipes.GuardRecipe> all = GuardGearRecipes.all();
        for (int i = 0; i < all.size(); i++) {
            GuardGearRecipes.GuardRecipe r = all.get(i);
            if (r.consumable) {
                // Consumables are listed without a section header.
                rows.add(new Row(0, r, i));
                continue;
            }
            // Headers are emitted only when the level changes between consecutive gear recipes, so
            // this relies on all() keeping each level's recipes together. Consumables do not reset
            // currentLvl, so gear following a consumable at the same level gets no second header.
            if (r.guardLevel != currentLvl) {
                currentLvl = r.guardLevel;
                rows.add(new Row(currentLvl, null, -1));  // section header
            }
            // The row keeps its index into all(), so the selection names a recipe rather than a
            // list position and survives scrolling.
            rows.add(new Row(0, r, i));
        }
        return rows;
    }

    private final java.util.List<Row> rows;
    private int scrollOffset = 0;   // first visible row index (and selection is by recipeIndex, not row index)
    private int selectedRecipeIndex = -1;   // index into GuardGearRecipes.all(), or -1 for none
    private OkButton okButton;

    /** Only the voevoda may confirm a craft; allowed until progression data has arrived. */
    private boolean isVoevoda() {
        return !ClientProgressionData.hasReceivedData()
                || ClientProgressionData.isVoevoda();
    }

    public VillageBlacksmithScreen(VillageBlacksmithMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.rows = buildRows();
        this.f_97726_ = 176;
        this.f_97727_ = 196;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 100;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        okButton = new OkButton(this.f_97735_ + OK_X, this.f_97736_ + OK_Y, b -> craftSelected());
        m_142416_(okButton);
    }

    private void craftSelected() {
        // Returns when no recipe exists for the index, which covers the -1 "nothing selected"
        // state.
        if (GuardGearRecipes.byIndex(selectedRecipeIndex) == null) return;
        PacketHandler.CHANNEL.sendToServer(new BlacksmithCraftPacket(selectedRecipeIndex));
        // SFX, immediate feedback
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.f));
        // Reset selection after sending.
        selectedRecipeIndex = -1;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Order matters: background first, then the container contents, then slot tooltips and the
        // recipe tooltip last so they draw on top.
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        m_280072_(g, mx, my);
        var recipe = GuardGearRecipes.byIndex(selectedRecipeIndex);
        // Disable OK unless selection + Voevoda + sufficient materials.
        okButton.f_93623_ = recipe != null && isVoevoda()
                && recipe.hasMaterials(this.f_97732_.stockItems());
        var hoveredRecipe = GuardGearRecipes.byIndex(hoveredRecipeIndex(mx, my));
        if (hoveredRecipe != null) {
            g.m_280666_(this.f_96547_, recipeTooltip(hoveredRecipe), mx, my);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        // Panel background.
        g.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xFF3A3A3A);
        g.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + this.f_97727_ - 3, 0xFFC6C6C6);

        // Slot boxes
        drawSlotArea(g, this.f_97735_ + 8,   this.f_97736_ + 16,  3, 4);   // stock grid
        drawSlotArea(g, this.f_97735_ + 8,   this.f_97736_ + 110, 9, 3);   // main inventory
        drawSlotArea(g, this.f_97735_ + 8,   this.f_97736_ + 168, 9, 1);   // hotbar

        // Scrollable list panel - thin border.
        int lx = this.f_97735_ + LIST_X;
        int ly = this.f_97736_ + LIST_Y;
        int lw = LIST_W;
        // With 18 px rows and 5 visible rows, the list is 90 px tall.
        int lh = ROW_H * VISIBLE_ROWS;
        g.m_280509_(lx - 1, ly - 1, lx + lw, ly + lh, 0xFF555555);
        // Determine first-visible row index.
        int maxOff = Math.max(0, rows.size() - VISIBLE_ROWS);
        // Keeps the offset within range so the loop below never starts past the last page.
        if (scrollOffset > maxOff) scrollOffset = maxOff;
        // Mouse coordinates relative to the GUI panel; row geometry is panel-relative.
        int mxRel = mx - this.f_97735_;
        int myRel = my - this.f_97736_;
        for (int vis = 0; vis < VISIBLE_ROWS; vis++) {
            int r = scrollOffset + vis;
            if (r >= rows.size()) break;
            int rx = this.f_97735_ + LIST_X;
            int ry = this.f_97736_ + LIST_Y + vis * ROW_H;
            var row = rows.get(r);
            if (row.recipe == null) {
                // Section header - distinct fill + yellow text.
                g.m_280509_(rx, ry, rx + lw - 1, ry + ROW_H - 1, 0xFF3F3F3F);
                g.m_280614_(this.f_96547_,
                        Component.m_237110_("gui.pzc.blacksmith.section", row.headerLevel).m_130940_(net.minecraft.ChatFormatting.YELLOW),
                        rx + 2, ry + 5, 0xFFFFFF, false);
                continue;
            }
            boolean hovered = mxRel >= LIST_X && mxRel < LIST_X + lw
                    && myRel >= LIST_Y + vis * ROW_H && myRel < LIST_Y + (vis + 1) * ROW_H;
            GuardGearRecipes.GuardRecipe rec = row.recipe;
            // Only the voevoda sees the per-recipe "have mats?" highlight -
            // everyone else sees the list greyed out.
            boolean hasMats = isVoevoda()
                    && rec.hasMaterials(this.f_97732_.stockItems());
            boolean isSel = row.recipeIndex == selectedRecipeIndex;
            if (isSel) {
                // Layered fills: a dark halo, then white, then grey starting 1 px lower, which
                // leaves a 1 px white line along the top.
                g.m_280509_(rx - 1, ry - 1, rx + lw, ry + ROW_H, 0xFF2A2A2A);  // selection halo
                g.m_280509_(rx, ry, rx + lw - 1, ry + ROW_H - 1, 0xFFFFFFFF);
                g.m_280509_(rx, ry + 1, rx + lw - 1, ry + ROW_H - 1, 0xFFC6C6C6); // inner light
            } else if (hovered && hasMats) {
                g.m_280509_(rx, ry, rx + lw - 1, ry + ROW_H - 1, 0xFF8B8B8B);  // hover tint (only for usable)
            }
            // Result icon + count + name
            net.minecraft.world.item.ItemStack result = rec.makeResult();
            g.m_280480_(result, rx + 1, ry + 1);
            if (result.m_41613_() > 1) {
                g.m_280056_(this.f_96547_, "x" + result.m_41613_(), rx + 17, ry + 9, 0x404040, false);
            }
            Component nm = result.m_41786_();
            // Disabled rows (no materials) render dark-gray; usable rows render black.
            Component styled = hasMats
                    ? nm.m_6881_().m_130940_(net.minecraft.ChatFormatting.BLACK)
                    : nm.m_6881_().m_130940_(net.minecraft.ChatFormatting.DARK_GRAY);
            // Only the first wrapped line is drawn.
            for (var line : this.f_96547_.m_92923_(styled, lw - 22)) {
                g.m_280649_(this.f_96547_, line, rx + 20, ry + 5, 0x404040, false);
                break;
            }
        }
        // Scrollbar
        if (rows.size() > VISIBLE_ROWS) {
            int sbX = this.f_97735_ + LIST_X + LIST_W - 1;
            int sbY = this.f_97736_ + LIST_Y;
            int sbH = lh;
            g.m_280509_(sbX, sbY, sbX + 2, sbY + sbH, 0xFF8B8B8B);
            float frac = maxOff == 0 ? 0f : (float) scrollOffset / maxOff;
            // The thumb scales with the visible fraction but is never shorter than 6 px. With 20
            // rows: thumbH = max(6, 90 * 5 / 20) = 22, maxOff = 15, and at offset 15 thumbY = sbY
            // + 68.
            int thumbH = Math.max(6, sbH * VISIBLE_ROWS / rows.size());
            int thumbY = sbY + (int) ((sbH - thumbH) * frac);
            g.m_280509_(sbX, thumbY, sbX + 2, thumbY + thumbH, 0xFF2A2A2A);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
    }

    @Override
    public boolean m_6375_(double mx, double my, int key) {
        int hovered = hoveredRecipeIndex((int) mx, (int) my);
        if (hovered >= 0) {
            // Clicking the selected recipe again clears the selection. Headers and empty space
            // return -1 and fall through to super.
            selectedRecipeIndex = hovered == selectedRecipeIndex ? -1 : hovered;
            return true;
        }
        return super.m_6375_(mx, my, key);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int maxOff = Math.max(0, rows.size() - VISIBLE_ROWS);
        // signum makes each wheel event move exactly one row, whatever its magnitude; scrolling up
        // (positive delta) moves toward the top.
        int next = scrollOffset - (int) Math.signum(delta);
        // At either end the event is passed on instead of being consumed.
        if (next < 0 || next > maxOff) return super.m_6050_(mx, my, delta);
        if (next != scrollOffset) { scrollOffset = next; return true; }
        return super.m_6050_(mx, my, delta);
    }

    /** @return recipeIndex of the recipe row under (mx, my), or -1. Section headers are not selectable. */
    private int hoveredRecipeIndex(int mx, int my) {
        int mxRel = mx - this.f_97735_;
        int myRel = my - this.f_97736_;
        if (mxRel < LIST_X || mxRel >= LIST_X + LIST_W) return -1;
        // This bounds vis to 0..VISIBLE_ROWS-1, and the same rectangle is used for the hover
        // highlight in the background pass.
        if (myRel < LIST_Y || myRel >= LIST_Y + ROW_H * VISIBLE_ROWS) return -1;
        int vis = (myRel - LIST_Y) / ROW_H;
        int r = scrollOffset + vis;
        if (r >= rows.size()) return -1;
        return rows.get(r).recipeIndex;  // -1 for headers
    }

    private java.util.List<Component> recipeTooltip(GuardGearRecipes.GuardRecipe recipe) {
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(recipe.makeResult().m_41786_());
        for (var part : recipe.cost) {
            lines.add(Component.m_237113_(part.count() + " \u00d7 ").m_7220_(part.display().m_41786_()).m_130940_(net.minecraft.ChatFormatting.GRAY));
        }
        if (recipe.consumable) {
            lines.add(Component.m_237115_("gui.pzc.blacksmith.consumable").m_130940_(net.minecraft.ChatFormatting.GOLD));
        } else {
            lines.add(Component.m_237110_("gui.pzc.blacksmith.need_level", recipe.guardLevel).m_130940_(net.minecraft.ChatFormatting.GOLD));
        }
        // Spell out the voevoda gate before the material check.
        if (!isVoevoda()) {
            lines.add(Component.m_237115_("message.pzc.blacksmith.voevoda").m_130940_(net.minecraft.ChatFormatting.YELLOW));
        } else if (!recipe.hasMaterials(this.f_97732_.stockItems())) {
            lines.add(Component.m_237115_("gui.pzc.blacksmith.no_materials").m_130940_(net.minecraft.ChatFormatting.RED));
        }
        return lines;
    }

    // -- slot helpers ----------------------------------------------------
    private void drawSlot(GuiGraphics g, int x, int y) {
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF555555);
        // The white square is offset under the grey 16x16 fill, so white shows only on the right
        // and bottom edges. The 1 px dark outline plus 17 px gives the 18 px slot pitch used by
        // drawSlotArea.
        g.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
        g.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    private void drawSlotArea(GuiGraphics g, int baseX, int baseY, int cols, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) drawSlot(g, baseX + col * 18, baseY + row * 18);
        }
    }
}
