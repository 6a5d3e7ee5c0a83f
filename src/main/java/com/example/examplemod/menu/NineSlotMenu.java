package com.example.examplemod.menu;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A block's 9 slots in a 3×3 grid, then the player inventory (menu slots 9–35) and hotbar
 * (36–44), as AutoCrossbowScreen draws them; shift-click moves between the two parts.
 */
public abstract class NineSlotMenu extends AbstractContainerMenu {
    protected static final int SLOTS = 9;

    private final Container container;

    protected NineSlotMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container,
                           Predicate<ItemStack> accepts) {
        super(type, containerId);
        this.container = container;
        for (int i = 0; i < SLOTS; i++) {
            m_38897_(new Slot(container, i, 62 + (i % 3) * 18, 20 + (i / 3) * 18) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return accepts.test(stack);
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // The block's items go to the player from the hotbar end; the player's go to the block's
        // slots, which keep to their filter.
        if (index < SLOTS) {
            if (!this.m_38903_(stack, SLOTS, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 0, SLOTS, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }
}
