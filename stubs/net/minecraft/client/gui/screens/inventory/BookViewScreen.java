// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class BookViewScreen extends Screen {
    // BOOK_LOCATION
    public static final ResourceLocation f_98252_ = new ResourceLocation("minecraft", "textures/gui/book.png");

    protected BookViewScreen(Component title) {
        super(title);
    }
}
