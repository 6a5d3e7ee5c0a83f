// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

// A box that flips its state on each click.
public class Checkbox extends AbstractWidget {
    private boolean selected;

    public Checkbox(int x, int y, int width, int height, Component message, boolean selected) {
        super(x, y, width, height, message);
        this.selected = selected;
    }

    // selected
    public boolean m_93840_() {
        return selected;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        selected = !selected;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (f_93623_ && f_93624_ && isFocused() && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            selected = !selected;
            return true;
        }
        return false;
    }
}
