// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

// Opens a menu with a title.
public interface MenuProvider extends MenuConstructor {
    // getDisplayName
    Component m_5446_();
}
