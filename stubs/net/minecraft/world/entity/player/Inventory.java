// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

// Container slots as in the game: 0-35 main (0-8 hotbar), 36-39 armor (feet, legs, chest, head), 40 offhand.
public class Inventory implements net.minecraft.world.Container {
    public static final int MAIN_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final Player f_35978_;
    private final List<ItemStack> slots = new ArrayList<>();
    // Host: the selected hotbar slot (0-8).
    public int selected;

    public Inventory(Player player) {
        this.f_35978_ = player;
        for (int i = 0; i < 41; i++) slots.add(ItemStack.f_41583_);
    }

    // Host: the container index of an equipment slot.
    public int slotOf(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> selected;
            case OFFHAND -> SLOT_OFFHAND;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            default -> throw new IllegalArgumentException(String.valueOf(slot));
        };
    }

    // add(stack): merges into matching stacks, then fills empty main slots; the stack shrinks by
    // what went in, and the result says whether all of it went in.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int max = stack.getMaxStackSize();
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            ItemStack have = slots.get(i);
            if (have.m_41619_() || !ItemStack.m_150942_(have, stack)) continue;
            int move = Math.min(stack.m_41613_(), max - have.m_41613_());
            if (move <= 0) continue;
            have.m_41764_(have.m_41613_() + move);
            stack.m_41774_(move);
        }
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            if (!slots.get(i).m_41619_()) continue;
            int move = Math.min(stack.m_41613_(), max);
            ItemStack put = stack.m_41777_();
            put.m_41764_(move);
            slots.set(i, put);
            stack.m_41774_(move);
        }
        return stack.m_41619_();
    }

    public int m_6643_() {
        return slots.size();
    }

    public boolean m_7983_() {
        for (ItemStack s : slots) if (!s.m_41619_()) return false;
        return true;
    }

    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < slots.size() ? slots.get(slot) : ItemStack.f_41583_;
    }

    // removeItem(slot, count): splits up to count off the slot.
    public ItemStack m_7407_(int slot, int count) {
        ItemStack have = m_8020_(slot);
        if (have.m_41619_() || count <= 0) return ItemStack.f_41583_;
        int take = Math.min(count, have.m_41613_());
        ItemStack out = have.m_41777_();
        out.m_41764_(take);
        have.m_41774_(take);
        if (have.m_41619_()) slots.set(slot, ItemStack.f_41583_);
        return out;
    }

    public ItemStack m_8016_(int slot) {
        ItemStack have = m_8020_(slot);
        if (slot >= 0 && slot < slots.size()) slots.set(slot, ItemStack.f_41583_);
        return have;
    }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < slots.size()) slots.set(slot, stack);
    }

    public void m_6596_() {
    }

    public boolean m_6542_(Player player) {
        return player == f_35978_ && f_35978_.m_6084_();
    }

    public void m_6211_() {
        for (int i = 0; i < slots.size(); i++) slots.set(i, ItemStack.f_41583_);
    }
}
