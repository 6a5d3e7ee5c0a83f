/*
 * Shows the stats of one village at a time from a list of SyncVillageStatsPacket.VillageData, and
 * lets the player page through the list, scroll its population and material lists, and ask the
 * server to teleport to a village or delete its slot. Each frame, render draws the tiled field,
 * the frame and the content, and then the widget pass and a deferred tooltip. renderContent also
 * records state that the input handlers read later: the arrow positions, the clamped scroll
 * offsets and the hovered material index. Click hit-tests on the arrows therefore use the
 * positions from the most recent frame. Every change of village goes through switchVillage, which
 * wraps the index and resets both scroll offsets.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.client.ModKeyMappings;
import com.example.examplemod.network.DeleteVillageSlotPacket;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestVillageTeleportPacket;
import com.example.examplemod.network.SyncVillageStatsPacket;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.VillageNames;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

/**
 * Keeps the village list it was given, plus the selected index, and per-screen UI state that is
 * rebuilt or clamped on every frame.
 */
public class VillageStatsScreen extends Screen {

    /**
     * The frame texture is cut into corners and stretched 1 px strips in renderWindowFrame, and
     * the background is tiled in 16 px squares.
     */
    private static final ResourceLocation WINDOW_LOCATION =
            new ResourceLocation("minecraft", "textures/gui/advancements/window.png");
    private static final ResourceLocation BACKGROUND_LOCATION =
            new ResourceLocation("minecraft", "textures/block/stone.png");

    /**
     * 9 + 362 + 9 = 380 wide and 18 + 233 + 9 = 260 high, so the field sits exactly inside the
     * frame's left, right, top and bottom borders.
     */
    private static final int WINDOW_WIDTH = 380;
    private static final int WINDOW_HEIGHT = 260;

    private static final int FIELD_OFFSET_X = 9;
    private static final int FIELD_OFFSET_Y = 18;
    private static final int FIELD_WIDTH = 362;
    private static final int FIELD_HEIGHT = 233;

    /**
     * Height kept free at the bottom of the field for the buttons, so the scroll areas stop at fy
     * + 233 - 26 = fy + 207.
     */
    private static final int BUTTON_STRIP = 26;

    /**
     * The population list shows 10 rows of 15 px (150 px) and the material list shows 4 rows of 16
     * px.
     */
    private static final int POP_ROW_HEIGHT = 15;
    private static final int POP_ROWS = 10;
    private static final int DEF_ROW_HEIGHT = 14;
    private static final int MATERIAL_ROW_HEIGHT = 16;
    private static final int MATERIAL_ROWS = 4;

    private static final int COLOR_HEADER = 0xFFFFAA00;
    private static final int COLOR_LABEL = 0xFFC6C6C6;
    private static final int COLOR_VALUE = 0xFFFFFFFF;
    private static final int COLOR_GREEN = 0xFF55FF55;
    private static final int COLOR_RED = 0xFFFF5555;

    /**
     * The constructor stores this reference as passed, and the screen only reads it.
     */
    private final List<SyncVillageStatsPacket.VillageData> villages;
    private int current;
    private int leftPos;
    private int topPos;
    /**
     * Scroll offsets are indexes of the first visible row; both are clamped in renderContent and
     * reset to 0 by switchVillage.
     */
    private int materialScroll;
    private int populationScroll;
    /**
     * Absolute index into the current village's materials, or -1 for none; it is cleared at the
     * start of each render and set by renderContent.
     */
    private int hoveredMaterial = -1;
    private Button teleportButton;
    private Button deleteButton;
    /**
     * Top-left corners of the 12 px arrow boxes, recomputed from the title width on each
     * renderContent and hit-tested by the click handler.
     */
    private int prevX;
    private int prevY;
    private int nextX;
    private int nextY;
    private static final int ARROW_SIZE = 12;

    public VillageStatsScreen(List<SyncVillageStatsPacket.VillageData> villages, int currentIndex) {
        super(Component.m_237115_("gui.pzc.village_stats.title"));
        this.villages = villages;
        // floorMod wraps negative or large indexes, and the max(…, 1) keeps the modulus non-zero
        // for an empty list; e.g. index -1 with 3 villages gives 2.
        this.current = Math.floorMod(currentIndex, Math.max(villages.size(), 1));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the window by halving the leftover space, e.g. (500 - 380) / 2 = 60.
        leftPos = (f_96543_ - WINDOW_WIDTH) / 2;
        topPos = (f_96544_ - WINDOW_HEIGHT) / 2;
        // Two context buttons in the bottom strip; visibility is toggled per
        // selected village in render() (their x never changes).
        Button tp = Button.m_253074_(Component.m_237115_("gui.pzc.village_stats.teleport"), b -> teleportToCurrentVillage())
                .m_252987_(leftPos + WINDOW_WIDTH / 2 - 45, topPos + WINDOW_HEIGHT - 24, 90, 16)
                .m_253136_();
        // Both buttons share one 90 x 16 rectangle at leftPos + 145, 24 px above the window's
        // bottom, so at most one of them should be visible at a time.
        Button del = Button.m_253074_(Component.m_237115_("gui.pzc.village_stats.delete"), b -> deleteCurrentVillage())
                .m_252987_(leftPos + WINDOW_WIDTH / 2 - 45, topPos + WINDOW_HEIGHT - 24, 90, 16)
                .m_253136_();
        // Both are added as children, and the fields keep them so render can flip f_93624_ between
        // them.
        m_142416_(tp);
        m_142416_(del);
        teleportButton = tp;
        deleteButton = del;
    }

    // Wipes the selected village slot; close the window when it was the last one.
    private void deleteCurrentVillage() {
        // The click sound plays before the packet is sent.
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        // Only the server is told about the deletion; the local villages list is not changed here.
        PacketHandler.CHANNEL.sendToServer(new DeleteVillageSlotPacket(villages.get(current).anchorKey));
        // With one slot or fewer there is nothing left to page to, so the screen closes right
        // away.
        if (villages.size() <= 1) {
            m_7379_();
        }
    }

    /**
     * The close box is 12 x 12, 22 px in from the right edge and 5 px below the top.
     */
    private int closeX() {
        return leftPos + WINDOW_WIDTH - 22;
    }

    private int closeY() {
        return topPos + 5;
    }

    /**
     * Ranges are half-open: the left and top edges count as inside, but left + width and top +
     * height do not.
     */
    private static boolean isInside(double mouseX, double mouseY, int left, int top, int width, int height) {
        return mouseX >= left && mouseX < left + width && mouseY >= top && mouseY < top + height;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order matters: the field, frame and content come first, then super draws the
        // widgets over them, and the tooltip comes last so it covers everything.
        m_280273_(graphics);
        renderFieldBackground(graphics);
        renderWindowFrame(graphics, mouseX, mouseY);
        // Cleared before renderContent so that a hover from the previous frame cannot show a
        // tooltip when the mouse has moved off the list.
        hoveredMaterial = -1;
        // Infected villages only offer the delete button; tracked villages keep
        // the teleport control. Toggle visibility (x is fixed) before content.
        SyncVillageStatsPacket.VillageData current = this.villages.get(this.current);
        // The local variable current shadows the index field of the same name.
        teleportButton.f_93624_ = !current.infected;
        deleteButton.f_93624_ = current.infected;
        renderContent(graphics, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Deferred tooltip so it draws above every section.
        if (hoveredMaterial >= 0) {
            SyncVillageStatsPacket.VillageData village = this.villages.get(this.current);
            // Checks hasData and the bounds again before indexing, because the tooltip reads the
            // list outside renderContent.
            if (village.hasData && hoveredMaterial < village.materials.size()) {
                SyncVillageStatsPacket.Material material = village.materials.get(hoveredMaterial);
                graphics.m_280153_(f_96547_, new ItemStack(material.item()), mouseX, mouseY);
            }
        }
    }

    private void renderFieldBackground(GuiGraphics graphics) {
        // Tiles start at the field's top-left in 16 px steps; since 362 and 233 are not multiples
        // of 16, the last column and row run 6 and 7 px past the field, and the call before the
        // loop gets the field rectangle.
        int fx = leftPos + FIELD_OFFSET_X;
        int fy = topPos + FIELD_OFFSET_Y;
        graphics.m_280588_(fx, fy, fx + FIELD_WIDTH, fy + FIELD_HEIGHT);
        for (int tx = fx; tx < fx + FIELD_WIDTH; tx += 16) {
            for (int ty = fy; ty < fy + FIELD_HEIGHT; ty += 16) {
                graphics.m_280163_(BACKGROUND_LOCATION, tx, ty, 0.0F, 0.0F, 16, 16, 16, 16);
            }
        }
        graphics.m_280618_();
    }

    private void renderWindowFrame(GuiGraphics graphics, int mouseX, int mouseY) {
        // Blending is on only while the frame pieces are drawn and is turned off before the title
        // and close box.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // 256 is the texture size passed for every piece; the top and bottom edges stretch a 1 px
        // wide column at u=9 to 362 px, and the sides stretch a 108 px tall slice to 233 px.
        final int W = 256;
        graphics.m_280411_(WINDOW_LOCATION, leftPos, topPos,
                9, 18, 0, 0, 9, 18, W, W);
        graphics.m_280411_(WINDOW_LOCATION, leftPos + 9, topPos,
                               FIELD_WIDTH, 18, 9, 0, 1, 18, W, W);
        graphics.m_280411_(WINDOW_LOCATION, leftPos + WINDOW_WIDTH - 9, topPos,
                9, 18, 243, 0, 9, 18, W, W);
        graphics.m_280411_(WINDOW_LOCATION, leftPos, topPos + 18,
                9, FIELD_HEIGHT, 0, 18, 9, 108, W, W);
        graphics.m_280411_(WINDOW_LOCATION, leftPos + WINDOW_WIDTH - 9, topPos + 18,
                9, FIELD_HEIGHT, 243, 18, 9, 108, W, W);
        graphics.m_280411_(WINDOW_LOCATION, leftPos, topPos + WINDOW_HEIGHT - 9,
                9, 9, 0, 131, 9, 9, W, W);
        graphics.m_280411_(WINDOW_LOCATION, leftPos + 9, topPos + WINDOW_HEIGHT - 9,
                               FIELD_WIDTH, 9, 9, 131, 1, 9, W, W);
        graphics.m_280411_(WINDOW_LOCATION, leftPos + WINDOW_WIDTH - 9, topPos + WINDOW_HEIGHT - 9,
                9, 9, 243, 131, 9, 9, W, W);
        RenderSystem.disableBlend();
        graphics.m_280614_(f_96547_, f_96539_, leftPos + 11, topPos + 6, 0xFF404040, false);
        // The close X is two diagonals of seven 1 x 1 squares, from (2,2) to (8,8) and from (8,2)
        // to (2,8) inside the box, in red while hovered.
        boolean closeHover = isInside(mouseX, mouseY, closeX(), closeY(), ARROW_SIZE, ARROW_SIZE);
        if (closeHover) {
            graphics.m_280509_(closeX(), closeY(), closeX() + ARROW_SIZE, closeY() + ARROW_SIZE, 0xFF9A9A9A);
        }
        int closeColor = closeHover ? COLOR_RED : 0xFF505050;
        for (int i = 0; i < 7; i++) {
            graphics.m_280509_(closeX() + 2 + i, closeY() + 2 + i, closeX() + 3 + i, closeY() + 3 + i, closeColor);
            graphics.m_280509_(closeX() + 8 - i, closeY() + 2 + i, closeX() + 9 - i, closeY() + 3 + i, closeColor);
        }
    }

    /**
     * One population line: its icon, its translated label and its count.
     */
    private record PopRow(Item icon, Component label, int value) {}

    private void renderContent(GuiGraphics graphics, int mouseX, int mouseY) {
        SyncVillageStatsPacket.VillageData village = this.villages.get(this.current);
        int fx = leftPos + FIELD_OFFSET_X;
        int fy = topPos + FIELD_OFFSET_Y;
        int cx = leftPos + WINDOW_WIDTH / 2;
        // Shared lower edge for both scrolling lists, which keeps them above the button strip.
        int scrollBottom = fy + FIELD_HEIGHT - BUTTON_STRIP;

        // Row 1 - village name + navigation arrows.
        Component titleText = VillageNames.isValid(village.nameIndex)
                ? Component.m_237110_("gui.pzc.village_stats.village_named_label", VillageNames.name(village.nameIndex))
                : Component.m_237110_("gui.pzc.village_stats.village_label", village.anchorX, village.anchorZ);
        // The arrows hug the centred title: the left box ends 4 px before the text and the right
        // one starts 4 px after it; for a title 100 px wide, prevX = cx - 66 and nextX = cx + 54.
        int titleW = f_96547_.m_92852_(titleText);
        int titleY = fy + 6;
        prevY = titleY - 2;
        nextY = titleY - 2;
        prevX = cx - titleW / 2 - 16;
        nextX = cx + titleW / 2 + 4;
        graphics.m_280614_(f_96547_, titleText, cx - titleW / 2, titleY, 0xFFFFFFFF, false);
        // With a single village the arrows are drawn dimmed and never hover, and the click handler
        // ignores them as well.
        boolean multi = this.villages.size() > 1;
        renderArrow(graphics, prevX, prevY, mouseX, mouseY, multi, false);
        renderArrow(graphics, nextX, nextY, mouseX, mouseY, multi, true);

        // Infected villages stop after the title and the red notice, so no stats, hovers or
        // scrollbars are drawn.
        if (village.infected) {
            Component infected = Component.m_237115_("gui.pzc.village_stats.infected");
            graphics.m_280614_(f_96547_, infected, cx - f_96547_.m_92852_(infected) / 2, fy + 70, COLOR_RED, false);
            // Delete button is the visible child widget (rendered by the widget pass).
            return;
        }
        // Without data only the notice is drawn, and m_6050_ also refuses to scroll.
        if (!village.hasData) {
            Component none = Component.m_237115_("gui.pzc.village_stats.no_data").m_130940_(ChatFormatting.GRAY);
            graphics.m_280614_(f_96547_, none, cx - f_96547_.m_92852_(none) / 2, fy + 60, COLOR_LABEL, false);
            return;
        }

        // Fresh data gets a green tag; saved data shows its day and its time formatted by
        // formatTime.
        Component freshness = village.fresh
                ? Component.m_237115_("gui.pzc.village_stats.fresh")
                : Component.m_237110_("gui.pzc.village_stats.saved", village.day, formatTime(village.dayTime));
        int freshColor = village.fresh ? COLOR_GREEN : COLOR_LABEL;
        graphics.m_280614_(f_96547_, freshness, cx - f_96547_.m_92852_(freshness) / 2, fy + 18, freshColor, false);

        // Columns - population left, defence + materials right, with a small
        // gap between them.
        int col2Y = fy + 34;
        // Population spans fx+10 to fx+160 with its scrollbar at fx+162, and defence/materials
        // span fx+180 to fx+352 with their scrollbar at fx+354, still inside the 362 px field.
        int top = col2Y + 12;
        int popX0 = fx + 10;
        int popVx = fx + 160;
        int popSx = fx + 162;
        int defX0 = fx + 180;
        int defVx = fx + 352;

        graphics.m_280614_(f_96547_, Component.m_237115_("gui.pzc.village_stats.population"), popX0, col2Y, COLOR_HEADER, false);
        // Eight fixed rows come first, then one row per profession in packet order; m_6050_ relies
        // on this count of eight.
        List<PopRow> popRows = new ArrayList<>();
        popRows.add(new PopRow(Items.f_42616_, Component.m_237115_("gui.pzc.village_stats.villagers"), village.villagers));
        popRows.add(new PopRow(Items.f_42383_, Component.m_237115_("gui.pzc.village_stats.warriors"), village.warriors));
        popRows.add(new PopRow(Items.f_42411_, Component.m_237115_("gui.pzc.village_stats.rangers"), village.rangers));
        popRows.add(new PopRow(Items.f_42491_, Component.m_237115_("gui.pzc.village_stats.unemployed"), village.unemployed));
        popRows.add(new PopRow(Items.f_42502_, Component.m_237115_("gui.pzc.village_stats.children"), village.children));
        popRows.add(new PopRow(Items.f_42570_, Component.m_237115_("gui.pzc.village_stats.homeless"), village.homeless));
        popRows.add(new PopRow(Items.f_42146_, Component.m_237115_("gui.pzc.village_stats.blacksmiths"), village.blacksmiths));
        popRows.add(new PopRow(Items.f_42777_, Component.m_237115_("gui.pzc.village_stats.headman"), village.headmen));
        for (SyncVillageStatsPacket.Profession profession : village.professions) {
            popRows.add(new PopRow(professionIcon(profession.id()), professionName(profession.id()), profession.count()));
        }
        int popVisible = POP_ROWS;
        // E.g. 3 professions give 11 rows, so 11 - 10 = 1 step of scrolling; 2 or fewer give 0 and
        // no scrollbar.
        int popScrollMax = Math.max(0, popRows.size() - popVisible);
        // Forces the stored offset into 0..popScrollMax however it was last set.
        this.populationScroll = Math.max(0, Math.min(this.populationScroll, popScrollMax));
        // Row drawing is bounded to the column and to top..scrollBottom, which is 161 px and fits
        // the 10 rows of 15 px.
        graphics.m_280588_(popX0, top, popVx, scrollBottom);
        for (int i = 0; i < popVisible && populationScroll + i < popRows.size(); i++) {
            PopRow row = popRows.get(populationScroll + i);
            int ry = top + i * POP_ROW_HEIGHT;
            graphics.m_280480_(new ItemStack(row.icon()), popX0, ry - 2);
            // The label is cut to 120 px (the 150 px column minus 30 for the icon and value) so it
            // cannot run into the right-aligned count.
            String labelStr = f_96547_.m_92834_(row.label().getString(), popVx - popX0 - 30);
            graphics.m_280056_(f_96547_, labelStr, popX0 + 18, ry + 3, COLOR_LABEL, false);
            Component val = Component.m_237113_(String.valueOf(row.value()));
            graphics.m_280614_(f_96547_, val, popVx - f_96547_.m_92852_(val), ry + 3, COLOR_VALUE, false);
        }
        graphics.m_280618_();
        // A scrollbar appears only when rows overflow, which also keeps drawScrollbar's total
        // above zero.
        if (popScrollMax > 0) {
            drawScrollbar(graphics, popSx, top, scrollBottom - top, popVisible, popRows.size(), populationScroll);
        }

        // Defence module - owned auto-defence counts + the blood-moon
        // countdown and survived tally.
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.pzc.village_stats.defense"), defX0, col2Y, COLOR_HEADER, false);
        // Each defRow returns y + 14, so the four rows are chained and bmY ends at top + 56.
        int defY = defRow(graphics, ModItems.AUTO_CROSSBOW_ITEM.get(), "gui.pzc.village_stats.crossbows", village.autoCrossbows, defX0, defVx, top);
        defY = defRow(graphics, ModItems.SPIKE_TRAP_ITEM.get(), "gui.pzc.village_stats.spikes", village.spikeTraps, defX0, defVx, defY);
        defY = defRow(graphics, ModItems.DRAGON_LAMP_ITEM.get(), "gui.pzc.village_stats.dragon_lamps", village.dragonLamps, defX0, defVx, defY);
        defY = defRow(graphics, Items.f_42681_, "gui.pzc.village_stats.kills", village.guardKills, defX0, defVx, defY);
        int bmY = defY;
        // Blood Moon row - red label with no value while an event is active,
        // otherwise the nights countdown (N/A when unknown).
        Component bmLabel;
        Component bmValue;
        int bmLabelColor = COLOR_LABEL;
        int bmValueColor = COLOR_VALUE;
        if (village.bloodMoonActive) {
            bmLabel = Component.m_237115_("gui.pzc.village_stats.blood_moon_active");
            bmValue = Component.m_237119_();
            bmLabelColor = COLOR_RED;
        } else {
            bmLabel = Component.m_237115_("gui.pzc.village_stats.blood_moon");
            // A negative nightsUntil means the countdown is unknown, and it is shown as grey N/A.
            if (village.nightsUntil < 0) {
                bmValue = Component.m_237115_("gui.pzc.village_stats.na");
                bmValueColor = COLOR_LABEL;
            } else {
                bmValue = Component.m_237110_("gui.pzc.village_stats.blood_moon_nights", village.nightsUntil);
            }
        }
        graphics.m_280480_(new ItemStack(Items.f_42451_), defX0, bmY - 3);
        graphics.m_280614_(f_96547_, bmLabel, defX0 + 18, bmY + 2, bmLabelColor, false);
        graphics.m_280614_(f_96547_, bmValue, defVx - f_96547_.m_92852_(bmValue), bmY + 2, bmValueColor, false);
        bmY += DEF_ROW_HEIGHT;
        graphics.m_280480_(new ItemStack(Items.f_42524_), defX0, bmY - 3);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.pzc.village_stats.blood_moon_survived"), defX0 + 18, bmY + 2, COLOR_LABEL, false);
        Component survived = Component.m_237113_(String.valueOf(village.bloodMoonsSurvived));
        graphics.m_280614_(f_96547_, survived, defVx - f_96547_.m_92852_(survived), bmY + 2, COLOR_VALUE, false);
        bmY += DEF_ROW_HEIGHT;

        // Materials.
        int matY = bmY + 2;
        // Materials start just below the two blood-moon rows, so their position depends on the
        // defence rows above.
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.pzc.village_stats.materials"), defX0, matY, COLOR_HEADER, false);
        int matTop = matY + 10;
        // The clamp runs before the empty check, so an empty list leaves materialScroll at 0.
        int matScrollMax = Math.max(0, village.materials.size() - MATERIAL_ROWS);
        this.materialScroll = Math.max(0, Math.min(this.materialScroll, matScrollMax));
        // Returning here skips the clipped loop, so hoveredMaterial stays -1 and no tooltip is
        // drawn.
        if (village.materials.isEmpty()) {
            graphics.m_280614_(f_96547_, Component.m_237115_("gui.pzc.village_stats.materials_empty"), defX0, matTop + 2, COLOR_LABEL, false);
            return;
        }
        graphics.m_280588_(defX0, matTop, defVx, scrollBottom);
        for (int i = 0; i < MATERIAL_ROWS && materialScroll + i < village.materials.size(); i++) {
            int idx = materialScroll + i;
            SyncVillageStatsPacket.Material material = village.materials.get(idx);
            int ry = matTop + i * MATERIAL_ROW_HEIGHT;
            graphics.m_280480_(new ItemStack(material.item()), defX0, ry);
            // Track the hovered row so its tooltip renders above everything in render().
            if (isInside(mouseX, mouseY, defX0, ry, defVx - defX0, MATERIAL_ROW_HEIGHT)) {
                graphics.m_280509_(defX0, ry, defVx, ry + MATERIAL_ROW_HEIGHT, 0x40FFFFFF);
                // Stores the absolute index (scroll + row), so render can look the material up
                // directly.
                hoveredMaterial = idx;
            }
            Component count = Component.m_237113_("x" + material.count());
            graphics.m_280614_(f_96547_, count, defVx - f_96547_.m_92852_(count), ry + 4, COLOR_VALUE, false);
        }
        graphics.m_280618_();
        // The scrollbar is drawn 2 px right of the value edge, outside the clipped material rows.
        if (matScrollMax > 0) {
            drawScrollbar(graphics, defVx + 2, matTop, scrollBottom - matTop, MATERIAL_ROWS, village.materials.size(), materialScroll);
        }
    }

    // Renders one "icon label ..... value" defence line and returns the next y.
    private int defRow(GuiGraphics graphics, Item icon, String labelKey, int value, int x, int vx, int y) {
        graphics.m_280480_(new ItemStack(icon), x, y - 3);
        graphics.m_280614_(f_96547_, Component.m_237115_(labelKey), x + 18, y + 2, COLOR_LABEL, false);
        Component val = Component.m_237113_(String.valueOf(value));
        graphics.m_280614_(f_96547_, val, vx - f_96547_.m_92852_(val), y + 2, COLOR_VALUE, false);
        return y + DEF_ROW_HEIGHT;
    }

    /**
     * Thumb size is proportional to visible/total, with at least 6 px; e.g. height 161, visible
     * 10, total 12 gives scrollMax 2 and thumbH 134, and scroll 1 puts the thumb at y + 27 * 1 / 2
     * = y + 13.
     */
    private void drawScrollbar(GuiGraphics graphics, int x, int y, int height, int visible, int total, int scroll) {
        // The floor of 1 avoids dividing by zero when nothing overflows.
        int scrollMax = Math.max(1, total - visible);
        graphics.m_280509_(x, y, x + 2, y + height, 0x40000000);
        int thumbH = Math.max(6, height * visible / total);
        int thumbY = y + (height - thumbH) * scroll / scrollMax;
        graphics.m_280509_(x, thumbY, x + 2, thumbY + thumbH, COLOR_LABEL);
    }

    /**
     * Splits the id at its first colon, and an id without a colon counts as minecraft;
     * "minecraft:farmer" becomes the key entity.minecraft.villager.farmer, while other namespaces
     * show the raw id as text.
     */
    private Component professionName(String id) {
        int c = id.indexOf(':');
        String ns = c < 0 ? "minecraft" : id.substring(0, c);
        String path = c < 0 ? id : id.substring(c + 1);
        return ns.equals("minecraft")
                ? Component.m_237115_("entity.minecraft.villager." + path)
                : Component.m_237113_(id);
    }

    // Representative item per profession; modded/unknown professions fall
    // back to the default icon.
    private static Item professionIcon(String id) {
        // Parses the id the same way as professionName, so both agree on the namespace.
        int c = id.indexOf(':');
        String ns = c < 0 ? "minecraft" : id.substring(0, c);
        String path = c < 0 ? id : id.substring(c + 1);
        if (!ns.equals("minecraft")) return Items.f_42616_;
        return switch (path) {
            case "farmer" -> Items.f_42405_;
            case "librarian" -> Items.f_42517_;
            case "priest" -> Items.f_42584_;
            case "cartographer" -> Items.f_42573_;
            case "fisherman" -> Items.f_42523_;
            case "shepherd" -> Items.f_41870_;
            case "fletcher" -> Items.f_42412_;
            case "leatherworker" -> Items.f_42454_;
            case "butcher" -> Items.f_42485_;
            case "mason" -> Items.f_41995_;
            default -> Items.f_42616_;
        };
    }

    private void renderArrow(GuiGraphics graphics, int x, int y, int mouseX, int mouseY, boolean enabled, boolean right) {
        // A disabled arrow never reports hover, so no highlight is drawn for a single village.
        boolean hovered = enabled && isInside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
        if (hovered) {
            graphics.m_280509_(x, y, x + ARROW_SIZE, y + ARROW_SIZE, 0x60FFFFFF);
        }
        int color = enabled ? (hovered ? 0xFFFFFFFF : 0xFFD0D0D0) : 0xFF606060;
        if (right) {
            graphics.m_280056_(f_96547_, ">", x + 4, y + 2, color, false);
        } else {
            graphics.m_280056_(f_96547_, "<", x + 4, y + 2, color, false);
        }
    }

    private String formatTime(long dayTime) {
        // Time of day starts at 06:00, so 1000 units are one hour offset by 6; e.g. 1500 gives
        // 7:30 and 13000 gives 19:00.
        long tt = dayTime % 24000L;
        int hours = (int) ((tt / 1000L + 6L) % 24L);
        int minutes = (int) (tt % 1000L * 60L / 1000L);
        return String.format(Locale.ROOT, "%02d:%02d", hours, minutes);
    }

    private void switchVillage(int delta) {
        // Paging is ignored with one village or none.
        if (this.villages.size() <= 1) return;
        // Wraps in both directions; with 3 villages, going back from 0 gives 2.
        this.current = Math.floorMod(this.current + delta, this.villages.size());
        // Offsets are reset because they belong to the previous village's lists.
        this.materialScroll = 0;
        this.populationScroll = 0;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; the close box is checked before the arrows, and
        // all other clicks fall through to super and reach the widgets.
        if (button == 0) {
            if (isInside(mouseX, mouseY, closeX(), closeY(), ARROW_SIZE, ARROW_SIZE)) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                m_7379_();
                return true;
            }
            if (this.villages.size() > 1) {
                if (isInside(mouseX, mouseY, prevX, prevY, ARROW_SIZE, ARROW_SIZE)) {
                    switchVillage(-1);
                    return true;
                }
                if (isInside(mouseX, mouseY, nextX, nextY, ARROW_SIZE, ARROW_SIZE)) {
                    switchVillage(1);
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scroll the list under the cursor - left column scrolls population, the
        // right column scrolls materials.
        SyncVillageStatsPacket.VillageData village = this.villages.get(this.current);
        // Scrolling applies only over the window and only for a village with data.
        if (village.hasData && isInside(mouseX, mouseY, leftPos, topPos, WINDOW_WIDTH, WINDOW_HEIGHT)) {
            // A positive wheel delta gives dir = -1 and moves toward the first row; the magnitude
            // of delta is ignored, so each notch moves one row.
            int dir = -(int) Math.signum(delta);
            // The column is chosen by which half of the window, split at leftPos + 190, the cursor
            // is over.
            if (mouseX < leftPos + WINDOW_WIDTH / 2) {
                // Population = 8 aggregate rows + one row per profession.
                int popCount = 8 + village.professions.size();
                int max = Math.max(0, popCount - POP_ROWS);
                // With nothing to scroll, the event is passed on to super instead of being used
                // up.
                if (max > 0) {
                    this.populationScroll = Math.max(0, Math.min(this.populationScroll + dir, max));
                    return true;
                }
            } else {
                int max = Math.max(0, village.materials.size() - MATERIAL_ROWS);
                if (max > 0) {
                    this.materialScroll = Math.max(0, Math.min(this.materialScroll + dir, max));
                    return true;
                }
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A press that matches ModKeyMappings.VILLAGE_STATS_KEY closes the screen before any other
        // key handling.
        if (ModKeyMappings.VILLAGE_STATS_KEY.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        // The left and right arrow keys page like the on-screen arrows, under the same rule of
        // needing more than one village.
        if (keyCode == GLFW.GLFW_KEY_LEFT && this.villages.size() > 1) {
            switchVillage(-1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT && this.villages.size() > 1) {
            switchVillage(1);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void teleportToCurrentVillage() {
        // The sound plays even when the request is refused below.
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        SyncVillageStatsPacket.VillageData village = this.villages.get(this.current);
        // Nothing is sent for villages without data or infected ones, and the screen stays open.
        if (village == null || !village.hasData || village.infected) {
            return;
        }
        // The request carries only the anchorKey, and the screen closes once it has been sent.
        PacketHandler.CHANNEL.sendToServer(new RequestVillageTeleportPacket(village.anchorKey));
        m_7379_();
    }
}
