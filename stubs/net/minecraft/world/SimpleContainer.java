// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// A container over a plain list of stacks.
public class SimpleContainer implements Container {
    private final List<ItemStack> items = new ArrayList<>();
    // Host: run on every change.
    public final List<Runnable> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        for (int i = 0; i < size; i++) items.add(ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack taken = ContainerHelper.m_18969_(items, slot, amount);
        if (!taken.m_41619_()) m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public void m_6596_() {
        // Listeners are plain Runnables given no argument; the game's listeners are told which
        // container changed.
        listeners.forEach(Runnable::run);
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        items.replaceAll(s -> ItemStack.f_41583_);
        m_6596_();
    }

    // Host: addItem: merges into matching stacks, then fills empty slots; returns what is left
    public ItemStack addItem(ItemStack stack) {
        ItemStack left = stack.m_41777_();
        for (int i = 0; i < items.size() && !left.m_41619_(); i++) {
            ItemStack here = items.get(i);
            if (!here.m_41619_() && ItemStack.m_150942_(here, left)) {
                int move = Math.min(left.m_41613_(), Math.min(m_6893_(), here.getMaxStackSize()) - here.m_41613_());
                if (move > 0) {
                    here.grow(move);
                    left.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < items.size() && !left.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, left.m_41777_());
                left.m_41764_(0);
            }
        }
        // Runs the listeners even when nothing moved; the game marks a change only when items
        // move.
        m_6596_();
        return left.m_41619_() ? ItemStack.f_41583_ : left;
    }

    // fromTag: clears, then adds each stored stack
    public void m_7797_(ListTag list) {
        // Clears without running the listeners, unlike the game, which clears through clearContent
        // and so notifies them.
        items.replaceAll(s -> ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
            if (!stack.m_41619_()) addItem(stack);
        }
    }

    // createTag: the non-empty stacks, in slot order
    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) list.add(stack.m_41739_(new CompoundTag()));
        }
        return list;
    }
}
