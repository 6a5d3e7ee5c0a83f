// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network.chat;

// Shared texts.
public class CommonComponents {
    // GUI_DONE
    public static final Component f_130655_ = Component.m_237115_("gui.done");
    // EMPTY
    public static final Component f_237098_ = Component.m_237119_();
}
