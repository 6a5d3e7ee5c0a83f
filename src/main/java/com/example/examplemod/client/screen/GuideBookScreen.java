/*
 * Shows a paged guide on the vanilla book texture, with two page buttons, Page Up/Down keys and
 * one wide button. On setup, loadPages picks a language code and returns a cached page list. The
 * first time a code is used, buildPages reads the JSON with Gson and feeds each block to a
 * Builder. The Builder wraps text to the 114-pixel column and packs lines, images and gaps into
 * pages of at most 128 pixels, starting a new page for each titled chapter and on overflow. Render
 * walks the current page's items from top to bottom, advancing y by each item's height.
 */
package com.example.examplemod.client.screen;

import com.google.gson.Gson;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/**
 * Экран книги-путеводителя. Страницы собираются из JSON и рисуются
 * (заголовки/абзацы/картинки вперемешку) на текстуре ванильной книги.
 *
 *  • Разметка — pzc:guide/pages_ru.json и pzc:guide/pages_en.json, отдельная
 *    на каждый язык. Любой язык, код которого не начинается с «ru»,
 *    откатывается на английский.
 *  • Типы блоков — {@code title, sub, text, line, image, gap}.
 */
@OnlyIn(Dist.CLIENT)
public class GuideBookScreen extends Screen {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Та же текстура, из которой нарезается ванильное чтение книги. */
    private static final ResourceLocation BOOK_LOCATION = BookViewScreen.f_98252_;
    /** Лист книги в координатах текстуры (192×192). */
    private static final int IMAGE_WIDTH = 192;
    private static final int IMAGE_HEIGHT = 192;

    /** Видимый столбец текста. */
    private static final int TEXT_WIDTH = 114;
    /** Видимая высота столбца текста. */
    private static final int TEXT_HEIGHT = 128;

    /** Максимально разрешённая высота изображения страницы (пиксели). */
    private static final int IMAGE_MAX_HEIGHT = 100;

    /**
     * Keyed by language code, "en" or "ru". Nothing here removes entries, so each layout is built
     * at most once per code and then reused on every later opening, including an empty one from a
     * failed load.
     */
    private static final Map<String, List<BookPage>> PAGES_CACHE = new HashMap<>();

    private List<BookPage> pages = List.of();
    /**
     * Clamped in the setup method because the page list is fetched again there.
     */
    private int currentPage;
    private Component pageMsg = CommonComponents.f_237098_;

    private PageButton forwardButton;
    private PageButton backButton;

    public GuideBookScreen() {
        super(Component.m_237115_("item.pzc.guide_book"));
    }

    @Override
    protected void m_7856_() {
        pages = loadPages(this.f_96541_);
        // With an empty list the upper bound is max(0, -1) = 0, so the index becomes 0 and render
        // draws no page.
        currentPage = Mth.m_14045_(currentPage, 0, Math.max(0, pages.size() - 1));

        // Centers the 192-pixel sheet; a 320-wide screen gives left = 64.
        int left = (this.f_96543_ - IMAGE_WIDTH) / 2;
        this.forwardButton = m_142416_(new PageButton(left + 116, 159, true, b -> pageForward(), true));
        this.backButton = m_142416_(new PageButton(left + 43, 159, false, b -> pageBack(), true));
        m_142416_(Button.m_253074_(CommonComponents.f_130655_, b -> m_7379_())
                .m_252987_(this.f_96543_ / 2 - 100, 196, 200, 20).m_253136_());
        updateButtonVisibility();
    }

    private void pageBack() {
        if (currentPage > 0) {
            currentPage--;
            updateButtonVisibility();
        }
    }

    private void pageForward() {
        if (currentPage < pages.size() - 1) {
            currentPage++;
            updateButtonVisibility();
        }
    }

    private void updateButtonVisibility() {
        // The forward flag is true only before the last page and the back flag only after the
        // first. With no pages both are false, since 0 < -1 and 0 > 0 fail.
        if (forwardButton != null) forwardButton.f_93624_ = currentPage < pages.size() - 1;
        if (backButton != null) backButton.f_93624_ = currentPage > 0;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Inherited handling gets the key first. Page Up and Page Down then call m_5691_ on the
        // matching page button and are reported as handled whether or not the page changes.
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        // Page Up / Page Down листают страницы
        if (keyCode == GLFW.GLFW_KEY_PAGE_UP) {
            backButton.m_5691_();
            return true;
        } else if (keyCode == GLFW.GLFW_KEY_PAGE_DOWN) {
            forwardButton.m_5691_();
            return true;
        }
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int left = (this.f_96543_ - IMAGE_WIDTH) / 2;
        g.m_280218_(BOOK_LOCATION, left, 2, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);

        // Skips drawing when there are no pages; pageMsg then keeps its last value, which is
        // initially the CommonComponents constant.
        if (currentPage < pages.size()) {
            BookPage p = pages.get(currentPage);
            // The indicator is 1-based: index 0 of 5 pages reads as page 1 of 5.
            pageMsg = Component.m_237110_("book.pageIndicator", currentPage + 1, Math.max(pages.size(), 1));

            int x = left + 36;
            int y = 32;
            for (PageItem item : p.items) {
                if (item.image != null) {
                    // Images narrower than the column are centered; an 80-pixel-wide image gets dx
                    // = x + 17.
                    int dx = x + (TEXT_WIDTH - item.width) / 2;
                    // The full texture size is passed as both region and texture dimensions, so
                    // the whole file is scaled into width×height.
                    g.m_280411_(item.image, dx, y, item.width, item.height, 0f, 0f,
                            item.texWidth, item.texHeight, item.texWidth, item.texHeight);
                } else if (item.text != null) {
                    int dx = item.centered
                            ? x + (TEXT_WIDTH - f_96547_.m_92724_(item.text)) / 2
                            : x;
                    g.m_280649_(f_96547_, item.text, dx, y, item.color, false);
                }
                // Every item advances y by its height, gaps included, so the Builder's layout is
                // reproduced exactly.
                y += item.height;
            }
        }

        int tw = f_96547_.m_92852_(pageMsg);
        // Right-aligns the indicator 44 pixels from the sheet's right edge: it starts at left +
        // 192 - 44 - tw.
        g.m_280614_(f_96547_, pageMsg, left - tw + IMAGE_WIDTH - 44, 18, 0, false);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    // ═══ загрузка страниц ═══════════════════════════════════════════════

    private static List<BookPage> loadPages(net.minecraft.client.Minecraft mc) {
        // A null language manager or a null selection also yields "en".
        String code = "en";
        LanguageManager lm = mc.m_91102_();
        if (lm != null) {
            String selected = lm.m_264236_();
            if (selected != null && selected.startsWith("ru")) code = "ru";
        }
        return PAGES_CACHE.computeIfAbsent(code,
                lang -> buildPages(mc, "guide/pages_" + lang + ".json"));
    }

    /** Список страниц книги — из JSON-разметки глав. */
    private static List<BookPage> buildPages(net.minecraft.client.Minecraft mc, String path) {
        List<BookPage> result = new ArrayList<>();
        ResourceManager rm = mc.m_91098_();
        ResourceLocation loc = new ResourceLocation("pzc", path);
        BookContent content = null;
        // Any failure while opening or parsing is logged and leaves content null. An empty list is
        // then returned and cached.
        try {
            Resource res = rm.m_215593_(loc);
            try (InputStreamReader reader = new InputStreamReader(res.m_215507_(), StandardCharsets.UTF_8)) {
                content = new Gson().fromJson(reader, BookContent.class);
            }
        } catch (Exception e) {
            LOGGER.error("[PZC] Не удалось загрузить контент путеводителя {}", loc, e);
        }
        if (content == null || content.chapters == null) {
            return result;
        }

        Builder b = new Builder(mc.f_91062_);
        for (Chapter chapter : content.chapters) {
            // A chapter with a non-empty title starts on a fresh page; an untitled one continues
            // the current page.
            if (chapter.title != null && !chapter.title.isEmpty()) b.chapter(chapter.title);
            if (chapter.blocks == null) continue;
            for (Block block : chapter.blocks) {
                // Null blocks, blocks without a type and unknown types are skipped silently.
                if (block == null || block.type == null) continue;
                switch (block.type) {
                    case "title" -> b.title(block.v);
                    case "sub" -> b.sub(block.v);
                    case "text" -> b.text(block.v);
                    case "line" -> b.line(block.v);
                    case "image" -> b.image(block.v);
                    case "gap" -> b.gap();
                    default -> {}
                }
            }
        }
        // Flushes the last page, which newPage adds only if it holds items.
        b.finish();
        return b.pages;
    }

    // ═══ модель ════════════════════════════════════════════════════════

    /** Одна страница книги на экране. */
    private static final class BookPage {
        final List<PageItem> items = new ArrayList<>();
    }

    /** Элемент страницы: разбитый по ширине текст, картинку или просто отступ. */
    private static final class PageItem {
        FormattedCharSequence text;
        ResourceLocation image;
        /**
         * width is set only for images; height is set for every item and is what render adds to y.
         */
        int width, height;
        int texWidth, texHeight;
        int color = 0;
        boolean centered;
    }

    /** Набор страниц во время вёрстки. */
    private static final class Builder {
        final List<BookPage> pages = new ArrayList<>();
        final net.minecraft.client.gui.Font font;
        BookPage current = new BookPage();
        /**
         * Pixels already filled on the current page, compared against TEXT_HEIGHT (128).
         */
        int used;

        Builder(net.minecraft.client.gui.Font font) {
            this.font = font;
        }

        /** Закрывает текущую страницу (если она не пуста) и начинает новую. */
        private void newPage() {
            if (!current.items.isEmpty()) {
                pages.add(current);
            }
            current = new BookPage();
            used = 0;
        }

        void chapter(String title) {
            // The page break comes first, so a chapter heading is always the first item on its
            // page.
            newPage();
            addLine(Component.m_237113_(title)
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.UNDERLINE),
                    0x1E1208, true, 9);
            addGap(5);
        }

        void title(String text) {
            addLine(Component.m_237113_(text).m_130940_(ChatFormatting.BOLD),
                    0x5C3317, true, 9);
            addGap(2);
        }

        void sub(String text) {
            addLine(Component.m_237113_(text).m_130940_(ChatFormatting.BOLD),
                    0x3B2A1A, false, 9);
            addGap(1);
        }

        void text(String value) {
            // Wraps to the column width once and adds each line separately; the trailing 3-pixel
            // gap separates paragraphs.
            if (value == null || value.isEmpty()) return;
            for (FormattedCharSequence line : font.m_92923_(Component.m_237113_(value), TEXT_WIDTH)) {
                addLine(line, 0x1A1A1A, false, 9);
            }
            addGap(3);
        }

        void line(String value) {
            if (value == null || value.isEmpty()) return;
            // Unlike text, no gap follows, so consecutive line blocks stack with no spacing
            // between them; addLine still wraps a long value.
            addLine(Component.m_237113_(value), 0x1A1A1A, false, 9);
        }

        void image(String name) {
            if (name == null || name.isEmpty()) return;
            String file = name.toLowerCase(Locale.ROOT);
            ResourceLocation loc = new ResourceLocation("pzc", "textures/pics/" + file + ".png");
            int[] size = imageSize(loc);
            if (size == null) return;
            int width = TEXT_WIDTH;
            // Scales the image to the column width, rounding the height up; if that exceeds 100,
            // the height is capped and the width recomputed. For example, 200×100 gives 114×57,
            // and 100×300 first gives a height of 342, so it becomes 34×100.
            int height = Mth.m_14167_(TEXT_WIDTH * (float) size[1] / size[0]);
            if (height > IMAGE_MAX_HEIGHT) {
                height = IMAGE_MAX_HEIGHT;
                width = Mth.m_14167_(height * (float) size[0] / size[1]);
            }
            // The extra 2 pixels cover the leading gap. Height is at most 100, so the image always
            // fits on a fresh page, where addGap then adds nothing because the page is empty.
            if (used + 2 + height > TEXT_HEIGHT) newPage();
            addGap(2);
            PageItem item = new PageItem();
            item.image = loc;
            item.width = width;
            item.height = height;
            item.texWidth = size[0];
            item.texHeight = size[1];
            current.items.add(item);
            used += height;
            addGap(3);
        }

        void gap() {
            addGap(6);
        }

        void finish() {
            newPage();
        }

        // ── внутренние хелперы ─────────────────────────────────────────

        private void addLine(Component component, int color, boolean centered, int height) {
            for (FormattedCharSequence line : font.m_92923_(component, TEXT_WIDTH)) {
                addLine(line, color, centered, height);
            }
        }

        private void addLine(FormattedCharSequence line, int color, boolean centered, int height) {
            // Breaks the page before a line that would overflow; with 9-pixel lines a page holds
            // 14 of them (126 pixels).
            if (used + height > TEXT_HEIGHT) newPage();
            PageItem item = new PageItem();
            item.text = line;
            item.color = color;
            item.centered = centered;
            item.height = height;
            current.items.add(item);
            used += height;
        }

        private void addGap(int px) {
            // Gaps are never placed at the top of a page, and a gap that would overflow is dropped
            // rather than carried over.
            if (px <= 0 || current.items.isEmpty()) return;
            if (used + px > TEXT_HEIGHT) return;
            PageItem item = new PageItem();
            item.height = px;
            current.items.add(item);
            used += px;
        }

        /**
         * Held per Builder, so sizes are cached only within one build. A failed read stores
         * nothing, so the same name is read and logged again on its next use.
         */
        private java.util.Map<ResourceLocation, int[]> sizeCache = new java.util.HashMap<>();

        int[] imageSize(ResourceLocation loc) {
            int[] cached = sizeCache.get(loc);
            if (cached != null) return cached;
            try {
                Resource res = Minecraft.m_91087_().m_91098_().m_215593_(loc);
                try (InputStream in = res.m_215507_(); NativeImage image = NativeImage.m_85058_(in)) {
                    // Index 0 holds the width and index 1 the height, which is how image() reads
                    // them.
                    int[] size = {image.m_84982_(), image.m_85084_()};
                    sizeCache.put(loc, size);
                    return size;
                }
            } catch (Exception e) {
                LOGGER.error("[PZC] Не удалось прочитать картинку путеводителя {}", loc, e);
                return null;
            }
        }
    }

    /** Структура JSON-разметки. */
    private static final class BookContent {
        List<Chapter> chapters;
    }

    private static final class Chapter {
        String title;
        List<Block> blocks;
    }

    private static final class Block {
        /** title | sub | text | line | image | gap */
        String type;
        /** Значение: текст или имя картинки без .png. */
        String v;
    }
}
