// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

// The 23x13 arrow that turns a book page.
public class PageButton extends Button {
    private final boolean isForward;

    public PageButton(int x, int y, boolean isForward, Button.OnPress onPress, boolean playTurnSound) {
        super(x, y, 23, 13, Component.m_237119_(), onPress, f_252438_);
        this.isForward = isForward;
    }

    public boolean isForward() {
        return isForward;
    }
}
