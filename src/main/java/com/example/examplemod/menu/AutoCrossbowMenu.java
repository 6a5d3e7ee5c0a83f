package com.example.examplemod.menu;

import com.example.examplemod.block.AutoCrossbowBlockEntity;
import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;

/**
 * The auto crossbow's 9 ammo slots (arrows only) above the player inventory.
 */
public class AutoCrossbowMenu extends NineSlotMenu {

    public AutoCrossbowMenu(int containerId, Inventory playerInventory, BlockPos pos) {
        // Without the turret at pos the slots show an empty 9-slot container.
        super(ModMenuTypes.AUTO_CROSSBOW_MENU.get(), containerId, playerInventory,
                playerInventory.f_35978_.m_9236_().m_7702_(pos) instanceof AutoCrossbowBlockEntity turret
                        ? turret : new SimpleContainer(AutoCrossbowBlockEntity.SLOT_COUNT),
                AutoCrossbowMenu::isAmmo);
    }

    /** Any arrow item, as the turret's own slot search accepts. */
    public static boolean isAmmo(ItemStack stack) {
        return stack.m_41720_() instanceof ArrowItem;
    }
}
