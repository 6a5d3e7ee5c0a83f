package com.example.examplemod.menu;

import com.example.examplemod.block.BlacksmithFurnaceBlockEntity;
import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The blacksmith furnace's 9 slots in a 3×3 grid, then the player inventory (menu slots 9–35) and
 * hotbar (36–44), laid out as BlacksmithFurnaceScreen draws them.
 */
public class BlacksmithFurnaceMenu extends AbstractContainerMenu {
    private static final int SLOTS = BlacksmithFurnaceBlockEntity.SLOT_COUNT;

    private final Container container;

    public BlacksmithFurnaceMenu(int containerId, Inventory playerInventory, @Nullable BlacksmithFurnaceBlockEntity furnace) {
        super(ModMenuTypes.BLACKSMITH_FURNACE_MENU.get(), containerId);
        // Without the furnace the slots show an empty 9-slot container.
        this.container = furnace != null ? furnace : new SimpleContainer(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            m_38897_(new Slot(container, i, 62 + (i % 3) * 18, 20 + (i / 3) * 18));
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
        // Furnace slots go to the player from the hotbar end, the player's items to the furnace.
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
