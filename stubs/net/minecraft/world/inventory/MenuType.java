// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

// A kind of menu, with the factory that builds it on the opening side.
public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    // Host: create a menu without extra data
    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    // Host: the factory (Forge's IContainerFactory for menus that read extra data)
    public MenuSupplier<T> constructor() {
        return constructor;
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
