// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// A menu: slots over containers, the stack carried by the cursor and slot-click handling.
public abstract class AbstractContainerMenu {
    // slots
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final List<ContainerData> dataSlots = new ArrayList<>();
    // Host: run by broadcastChanges (e.g. to mirror the menu to the client side).
    public final List<Runnable> listeners = new ArrayList<>();
    public final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    // stillValid
    public abstract boolean m_6875_(Player player);

    // quickMoveStack: moves the slot's stack elsewhere, returns what moved (empty ends the click)
    public abstract ItemStack m_7648_(Player player, int index);

    // addSlot
    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    // addDataSlots
    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    // getSlot
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    // getCarried
    public ItemStack m_142621_() {
        return carried;
    }

    // setCarried
    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    // clickMenuButton: a button of the screen was pressed; true when handled
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    // Host: broadcastChanges
    public void broadcastChanges() {
        listeners.forEach(Runnable::run);
    }

    // removed: the carried stack goes back to the player (dropped when it does not fit)
    public void m_6877_(Player player) {
        if (carried.m_41619_()) return;
        if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }

    // clicked: slotId -999 is outside the window; button 0 left, 1 right
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.PICKUP && slotId == -999) {
            if (!carried.m_41619_()) player.m_36176_(button == 0 ? carried : carried.split(1), true);
            if (button == 0 || carried.m_41619_()) carried = ItemStack.f_41583_;
        } else if (slotId < 0 || slotId >= f_38839_.size()) {
            return;
        } else if (type == ClickType.QUICK_MOVE) {
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_150942_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
        } else if (type == ClickType.PICKUP) {
            pickup(f_38839_.get(slotId), button, player);
        } else if (type == ClickType.THROW && carried.m_41619_()) {
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_6657_() || !slot.m_8010_(player)) return;
            ItemStack thrown = slot.m_6201_(button == 0 ? 1 : slot.m_7993_().m_41613_());
            slot.m_142406_(player, thrown);
            player.m_36176_(thrown, true);
        }
        broadcastChanges();
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            // take all (left) or half (right)
            if (inSlot.m_41619_() || !slot.m_8010_(player)) return;
            int n = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
            carried = slot.m_6201_(n);
            slot.m_142406_(player, carried);
        } else if (slot.m_5857_(carried)) {
            int n = button == 0 ? carried.m_41613_() : 1;
            if (inSlot.m_41619_()) {
                slot.m_5852_(carried.split(Math.min(n, slot.getMaxStackSize(carried))));
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                n = Math.min(n, slot.getMaxStackSize(carried) - inSlot.m_41613_());
                if (n > 0) {
                    inSlot.grow(n);
                    carried.m_41774_(n);
                    slot.m_6654_();
                }
            } else if (carried.m_41613_() <= slot.getMaxStackSize(carried) && slot.m_8010_(player)) {
                // swap
                ItemStack held = carried;
                carried = slot.m_6201_(inSlot.m_41613_());
                slot.m_5852_(held);
            }
        } else if (ItemStack.m_150942_(inSlot, carried) && slot.m_8010_(player)) {
            // a slot that refuses placing still lets matching items be picked up onto the cursor
            int n = Math.min(inSlot.m_41613_(), carried.getMaxStackSize() - carried.m_41613_());
            if (n > 0) {
                carried.grow(n);
                slot.m_6201_(n);
                slot.m_142406_(player, carried);
            }
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }

    // moveItemStackTo: merges the stack into slots [start, end) (from the end when reverse), first
    // onto matching stacks, then into empty slots; true when anything moved
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.m_7993_();
                if (pass == 0 && stack.getMaxStackSize() > 1 && !here.m_41619_()
                        && ItemStack.m_150942_(here, stack)) {
                    int n = Math.min(stack.m_41613_(), slot.getMaxStackSize(stack) - here.m_41613_());
                    if (n > 0) {
                        here.grow(n);
                        stack.m_41774_(n);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && here.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
