// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

// A rectangle on screen with a message; takes a left click while active and visible.
public class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    // WIDGETS_LOCATION
    protected static final ResourceLocation f_93617_ = new ResourceLocation("minecraft", "textures/gui/widgets.png");

    // width, height
    protected int f_93618_;
    protected int f_93619_;
    // active, visible
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected boolean hovered;
    private int x;
    private int y;
    private boolean focused;
    private Component message;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        hovered = inside(mouseX, mouseY);
        // Unlike the game's widget, a tooltip set through m_257544_ is never shown after this, and
        // m_87963_ draws nothing here.
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    // renderWidget: the message, for widgets that do not draw themselves.
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    // getX, getY, setX, setY
    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    public int getWidth() {
        return f_93618_;
    }

    public int getHeight() {
        return f_93619_;
    }

    // getMessage
    public Component m_6035_() {
        return message;
    }

    // isHoveredOrFocused
    public boolean m_198029_() {
        return hovered || focused;
    }

    // setTooltip
    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && button == 0 && inside(mouseX, mouseY)) {
            // The game's widget plays the click sound before onClick; this stub plays none.
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && inside(mouseX, mouseY);
    }

    protected boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }
}
