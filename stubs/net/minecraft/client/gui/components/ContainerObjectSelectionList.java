// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

// A scrolling column of rows between y0 and y1; each row holds its own widgets.
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    // width
    protected int f_93388_;
    protected final int itemHeight;
    protected int y0;
    protected int y1;
    protected int x0;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;
    private E focusedEntry;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        super(0, y0, width, y1 - y0, Component.m_237119_());
        this.minecraft = minecraft;
        this.f_93388_ = width;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
    }

    // addEntry: returns its index.
    protected int m_7085_(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    // children
    public List<E> m_6702_() {
        return entries;
    }

    // getRowWidth
    public int m_5759_() {
        return 220;
    }

    // getScrollbarPosition
    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    public int getRowLeft() {
        return x0 + f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    public int getRowTop(int index) {
        // The game's list also adds its header height here and in the max scroll; this stub has no
        // header.
        return y0 + 4 - (int) scrollAmount + index * itemHeight;
    }

    public double getScrollAmount() {
        return scrollAmount;
    }

    public int getMaxScroll() {
        return Math.max(0, entries.size() * itemHeight - (y1 - y0 - 4));
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, getMaxScroll()));
    }

    // The row under the point, or null.
    public E getEntryAtPosition(double mouseX, double mouseY) {
        int left = getRowLeft();
        // The game's list measures the row span from the list's centre without the 2-pixel shift,
        // has no y0 and y1 test here, and also needs the point to lie left of the scrollbar.
        if (mouseX < left || mouseX > left + m_5759_() || mouseY < y0 || mouseY > y1) return null;
        int offset = (int) Math.floor(mouseY - y0 + scrollAmount - 4);
        if (offset < 0) return null;
        int index = offset / itemHeight;
        return index < entries.size() ? entries.get(index) : null;
    }

    // Draws every row that shows between y0 and y1.
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Unlike the game, no background or scrollbar is drawn here and rows are not clipped to
        // y0..y1.
        E hoveredEntry = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        int left = getRowLeft();
        int width = m_5759_();
        for (int i = 0; i < entries.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight >= y0 && top <= y1) {
                E e = entries.get(i);
                e.m_6311_(graphics, i, top, left, width, itemHeight - 4, mouseX, mouseY, e == hoveredEntry, partialTick);
            }
        }
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseY >= y0 && mouseY <= y1 && mouseX >= x0 && mouseX <= x0 + f_93388_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The game's list takes only the left button here and starts a scrollbar drag on a click
        // over the scrollbar; this stub does neither.
        if (!isMouseOver(mouseX, mouseY)) return false;
        E e = getEntryAtPosition(mouseX, mouseY);
        if (e != null && e.m_6375_(mouseX, mouseY, button)) {
            setFocusedEntry(e);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        setScrollAmount(scrollAmount - delta * itemHeight / 2.0);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return focusedEntry != null && focusedEntry.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        return focusedEntry != null && focusedEntry.charTyped(c, modifiers);
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) setFocusedEntry(null);
    }

    private void setFocusedEntry(E e) {
        if (focusedEntry != null && focusedEntry != e) focusedEntry.setFocused(false);
        focusedEntry = e;
    }

    // A row that passes input on to the widget under the mouse or the one last clicked.
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        private GuiEventListener focused;

        // render
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean isMouseOver, float partialTick);

        // children
        public abstract List<? extends GuiEventListener> m_6702_();

        // narratables
        public abstract List<? extends NarratableEntry> m_142437_();

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            for (GuiEventListener child : m_6702_()) {
                if (child.m_6375_(mouseX, mouseY, button)) {
                    setFocusedChild(child);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean charTyped(char c, int modifiers) {
            return focused != null && focused.charTyped(c, modifiers);
        }

        @Override
        public void setFocused(boolean focused) {
            if (!focused) setFocusedChild(null);
        }

        private void setFocusedChild(GuiEventListener child) {
            if (focused != null && focused != child) focused.setFocused(false);
            focused = child;
            if (child != null) child.setFocused(true);
        }
    }
}
