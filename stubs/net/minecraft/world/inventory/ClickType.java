// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE, THROW
}
