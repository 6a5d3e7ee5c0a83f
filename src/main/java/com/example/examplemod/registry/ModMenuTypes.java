/*
 * Registers the mod's menu types under pzc. Each is created through IForgeMenuType.create, so the
 * client rebuilds the menu from a window id, the player inventory and an extra data buffer. The
 * furnace and anvil factories read a BlockPos and look up the block entity there. They pass null
 * to the menu when no block entity of the expected type is found. The headman, storage, training
 * and village blacksmith factories read plain ints and booleans, while the auto crossbow passes
 * its position on unchanged.
 */
package com.example.examplemod.registry;

import com.example.examplemod.block.BlacksmithFurnaceBlockEntity;
import com.example.examplemod.block.MasterAnvilBlockEntity;
import com.example.examplemod.menu.AutoCrossbowMenu;
import com.example.examplemod.menu.BlacksmithFurnaceMenu;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.menu.HeadmanStorageMenu;
import com.example.examplemod.menu.MasterAnvilMenu;
import com.example.examplemod.menu.VillageBlacksmithMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// 菜单注册
public final class ModMenuTypes {
    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModMenuTypes() {}

    /**
     * All menu types below attach to this register and exist only once Forge fires the menu type
     * registry event for it.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "pzc");

    // 方块实体不存在时以 null 打开菜单
    public static final RegistryObject<MenuType<BlacksmithFurnaceMenu>> BLACKSMITH_FURNACE_MENU =
            MENUS.register("blacksmith_furnace",
                    () -> IForgeMenuType.create((windowId, inv, data) -> {
                        // The position is the only value this factory reads from the buffer.
                        BlockPos pos = data.m_130135_();
                        // Looks up the block entity at that position in the level reached from the
                        // inventory. A missing block entity, or one of another class, fails the
                        // instanceof test below; a null result fails it too.
                        BlockEntity blockEntity = inv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof BlacksmithFurnaceBlockEntity furnace) {
                            return new BlacksmithFurnaceMenu(windowId, inv, furnace);
                        }
                        // Even when the lookup fails, the menu is still built, and its constructor
                        // then receives null instead of a furnace.
                        return new BlacksmithFurnaceMenu(windowId, inv, null);
                    }));

    /**
     * Same position lookup as the furnace menu, here expecting a MasterAnvilBlockEntity.
     */
    public static final RegistryObject<MenuType<MasterAnvilMenu>> MASTER_ANVIL_MENU =
            MENUS.register("master_anvil",
                    () -> IForgeMenuType.create((windowId, inv, data) -> {
                        BlockPos pos = data.m_130135_();
                        BlockEntity blockEntity = inv.f_35978_.m_9236_().m_7702_(pos);
                        if (blockEntity instanceof MasterAnvilBlockEntity anvil) {
                            return new MasterAnvilMenu(windowId, inv, anvil);
                        }
                        // The null fallback mirrors the furnace case.
                        return new MasterAnvilMenu(windowId, inv, null);
                    }));

    // 村长菜单
    public static final RegistryObject<MenuType<HeadmanMenu>> HEADMAN_MENU =
            MENUS.register("headman",
                    () -> IForgeMenuType.create((windowId, inv, data) -> {
                        // Java evaluates these arguments left to right, so the buffer is read as
                        // int, boolean, int. That must match the order the values were written, or
                        // every later field is misparsed.
                        return new HeadmanMenu(windowId, inv, data.readInt(), data.readBoolean(), data.readInt());
                    }));

    public static final RegistryObject<MenuType<HeadmanStorageMenu>> HEADMAN_STORAGE_MENU =
            MENUS.register("headman_storage",
                    () -> IForgeMenuType.create((windowId, inv, data) -> {
                        // Reads a single int, which is the storage menu's only extra value.
                        return new HeadmanStorageMenu(windowId, inv, data.readInt());
                    }));

    public static final RegistryObject<MenuType<GuardTrainingMenu>> GUARD_TRAINING_MENU =
            MENUS.register("guard_training",
                    () -> IForgeMenuType.create((windowId, inv, data) -> {
                        // Reads an int and then a boolean, in constructor argument order.
                        return new GuardTrainingMenu(windowId, inv, data.readInt(), data.readBoolean());
                    }));

    public static final RegistryObject<MenuType<VillageBlacksmithMenu>> VILLAGE_BLACKSMITH_MENU =
            MENUS.register("village_blacksmith",
                    () -> IForgeMenuType.create((windowId, inv, data) -> {
                        // Reads a single int for the village blacksmith menu.
                        return new VillageBlacksmithMenu(windowId, inv, data.readInt());
                    }));

    public static final RegistryObject<MenuType<AutoCrossbowMenu>> AUTO_CROSSBOW_MENU =
            MENUS.register("auto_crossbow",
                    () -> IForgeMenuType.create((windowId, inv, data) -> {
                        // Hands the BlockPos from the buffer straight to the menu, with no block
                        // entity lookup here, unlike the furnace and anvil factories.
                        return new AutoCrossbowMenu(windowId, inv, data.m_130135_());
                    }));
}
