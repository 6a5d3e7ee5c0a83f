package com.example.examplemod.menu;

import com.example.examplemod.block.BlacksmithFurnaceBlockEntity;
import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

/**
 * The blacksmith furnace's 9 slots above the player inventory, with no item filter.
 */
public class BlacksmithFurnaceMenu extends NineSlotMenu {

    public BlacksmithFurnaceMenu(int containerId, Inventory playerInventory, @Nullable BlacksmithFurnaceBlockEntity furnace) {
        // Without the furnace the slots show an empty 9-slot container.
        super(ModMenuTypes.BLACKSMITH_FURNACE_MENU.get(), containerId, playerInventory,
                furnace != null ? furnace : new SimpleContainer(BlacksmithFurnaceBlockEntity.SLOT_COUNT), stack -> true);
    }
}
