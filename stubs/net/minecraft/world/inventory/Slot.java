// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// One slot of a menu, showing one slot of a container.
public class Slot {
    public final Container container;
    private final int slot;
    // index of this slot in its menu (set by addSlot)
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    // Host: index in the container
    public int getContainerSlot() {
        return slot;
    }

    // getItem
    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    // hasItem
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    // set
    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    // setChanged
    public void m_6654_() {
        container.m_6596_();
    }

    // remove: takes up to amount items
    public ItemStack m_6201_(int amount) {
        return container.m_7407_(slot, amount);
    }

    // mayPlace
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    // mayPickup
    public boolean m_8010_(Player player) {
        return true;
    }

    // onTake: after the player took a stack out
    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    // Host: how many of the stack fit in this slot
    public int getMaxStackSize(ItemStack stack) {
        return Math.min(container.m_6893_(), stack.getMaxStackSize());
    }
}
