// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

// A widget that runs its OnPress when clicked, or on Enter/Space while focused.
public class Button extends AbstractWidget {
    // DEFAULT_NARRATION
    protected static final CreateNarration f_252438_ = message -> message;

    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress,
                     CreateNarration createNarration) {
        super(x, y, width, height, message);
        // The createNarration argument is dropped here, while the game's Button keeps it to build
        // its narration.
        this.onPress = onPress;
    }

    // builder
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    // onPress
    public void m_5691_() {
        onPress.m_93750_(this);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93623_ || !f_93624_ || !isFocused()) return false;
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
            // Unlike the game, no click sound plays on this key press.
            m_5691_();
            return true;
        }
        return false;
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public interface CreateNarration {
        Component narrate(Component message);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        // bounds
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        // build
        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress, f_252438_);
        }
    }
}
