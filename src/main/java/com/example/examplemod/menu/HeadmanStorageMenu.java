/*
 * Builds the menu for a headman villager's village storage: 27 storage slots, then three sign
 * slots, then 36 player slots, so each slot's menu index matches the constants below. The storage
 * slots read and write the caller's list through the StorageContainer adapter, and every change
 * made through it runs the caller's callback. Clicks on a sign slot are intercepted and give the
 * player a new copy of that sign's item. The menu stays open only while the villager with the
 * stored entity id exists, is alive and is close by, and shift-click moves stacks between the
 * storage and player ranges.
 */
package com.example.examplemod.menu;

import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModMenuTypes;
import com.example.examplemod.village.VillageSavedData;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The headman's village storage: a 3×9 box for the village's materials
 * — only {@link com.example.examplemod.village.VillageSavedData#isAcceptedMaterial accepted materials} can be placed in it — plus three
 * fixed sign slots (house / smithy / post) that always show their item and
 * hand out a fresh copy when clicked. The storage list and a callback run on
 * every change are passed in by the caller.
 */
public class HeadmanStorageMenu extends AbstractContainerMenu {

    /** First index of the storage slots (3×9). */
    public static final int STORAGE_FIRST = 0;
    /**
     * Inclusive bound: 0..26 is 27 slots, the 3×9 grid the constructor adds first. The sign
     * constants 27–29 are menu indices only because the sign slots are added right after it.
     */
    public static final int STORAGE_LAST = 26;
    public static final int SIGN_HOUSE = 27;
    public static final int SIGN_SMITHY = 28;
    public static final int POST_PAPER = 29;
    /** First player-inventory slot. */
    public static final int PLAYER_FIRST = 30;

    /**
     * An entity id, resolved again on each getVillager call instead of holding the entity.
     */
    private final int villagerId;
    /**
     * Only the reference is stored, so storage moves edit the caller's list directly.
     */
    private final NonNullList<ItemStack> storage;
    private final Runnable onChange;

    /** Construction with an empty placeholder storage and no change callback. */
    public HeadmanStorageMenu(int containerId, Inventory playerInventory, int villagerId) {
        // The placeholder holds STORAGE_SIZE empty stacks and has a no-op callback, so changes
        // there go nowhere.
        this(containerId, playerInventory, villagerId,
                NonNullList.m_122780_(VillageSavedData.STORAGE_SIZE, ItemStack.f_41583_), () -> {
                });
    }

    /** Server-side construction with the village's actual storage list. */
    public HeadmanStorageMenu(int containerId, Inventory playerInventory, int villagerId,
                              NonNullList<ItemStack> storage, Runnable onChange) {
        super(ModMenuTypes.HEADMAN_STORAGE_MENU.get(), containerId);
        this.villagerId = villagerId;
        this.storage = storage;
        this.onChange = onChange;

        // StorageContainer is an inner class, so it works on this menu's storage and onChange
        // fields.
        Container storageContainer = new StorageContainer();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container index col + row * 9 runs from 0 to 26. For example, row 1, col 2 gives
                // index 11, drawn at x = 44, y = 106.
                m_38897_(new Slot(storageContainer, col + row * 9, 8 + col * 18, 88 + row * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        // Only placement is filtered; taking items out is not restricted.
                        return VillageSavedData.isAcceptedMaterial(stack);
                    }
                });
            }
        }

        // Sign slots: always show their item.
        m_38897_(new SignSlot(SIGN_HOUSE, ModItems.HOUSE_SIGN.get(), 70, 146));
        m_38897_(new SignSlot(SIGN_SMITHY, ModItems.SMITHY_SIGN.get(), 88, 146));
        m_38897_(new SignSlot(POST_PAPER, ModItems.GUARD_POST_PAPER.get(), 106, 146));

        // Added after the signs, so the player slots start at index 30: the 27 inventory slots,
        // then the 9 hotbar slots, ending at index 65.
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public int getVillagerId() {
        return villagerId;
    }

    public Villager getVillager(Player player) {
        // Returns null when the id is not loaded in the player's level or the entity is not a
        // villager.
        Entity e = player.m_9236_().m_6815_(villagerId);
        return e instanceof Villager v ? v : null;
    }

    @Override
    public boolean m_6875_(Player player) {
        Villager v = getVillager(player);
        // The distance is squared, so 64.0 means within 8 blocks.
        return v != null && v.m_6084_() && player.m_20280_(v) < 64.0D;
    }

    /** The village's shared storage list, as a vanilla {@link Container}. */
    private class StorageContainer implements Container {

        @Override
        public int m_6643_() {
            // The size follows the list, not the 27 grid slots.
            return storage.size();
        }

        @Override
        public boolean m_7983_() {
            // An empty list also counts as empty.
            for (ItemStack s : storage) {
                if (!s.m_41619_()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack m_8020_(int slot) {
            return storage.get(slot);
        }

        @Override
        public ItemStack m_7407_(int slot, int amount) {
            // Splits up to amount items off the stack; the callback runs only if something was
            // actually removed.
            ItemStack result = ContainerHelper.m_18969_(storage, slot, amount);
            if (!result.m_41619_()) {
                m_6596_();
            }
            return result;
        }

        @Override
        public ItemStack m_8016_(int slot) {
            // Takes the whole stack and leaves an empty one in its place.
            ItemStack result = ContainerHelper.m_18966_(storage, slot);
            if (!result.m_41619_()) {
                m_6596_();
            }
            return result;
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            // Notifies on every set, even when the stack is unchanged.
            storage.set(slot, stack);
            m_6596_();
        }

        @Override
        public void m_6596_() {
            onChange.run();
        }

        @Override
        public boolean m_6542_(Player player) {
            // Always true; the menu's own validity check does the villager checks.
            return true;
        }

        @Override
        public void m_6211_() {
            storage.clear();
            m_6596_();
        }
    }

    /**
     * A sign slot: always displays its item and accepts no placements or
     * pickups; clicks on it are handled by the menu, which hands out a fresh
     * copy.
     */
    private static class SignSlot extends Slot {

        /**
         * Created once and returned as the slot's item every time.
         */
        private final ItemStack display;

        SignSlot(int index, Item item, int x, int y) {
            // The one-slot backing container is never read, because the overridden getter returns
            // display.
            super(new SimpleContainer(1), index, x, y);
            this.display = new ItemStack(item);
        }

        @Override
        public ItemStack m_7993_() {
            return display;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        /**
         * Ignored, so vanilla writes can't replace the displayed item.
         */
        @Override
        public void m_5852_(ItemStack stack) {
        }

        @Override
        public ItemStack m_6201_(int amount) {
            // Always returns empty, so nothing is ever removed from this slot.
            return ItemStack.f_41583_;
        }
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Sign clicks never reach the vanilla handler, so the slot overrides only guard paths
        // outside this method.
        if (slotId == SIGN_HOUSE || slotId == SIGN_SMITHY || slotId == POST_PAPER) {
            // f_46443_ is the client-side flag, so only the server gives the item, and only for
            // pickup and shift-click.
            if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE)
                    && player != null && !player.m_9236_().f_46443_) {
                // The default branch is POST_PAPER, since the outer check allows only the three
                // sign ids.
                Item item = switch (slotId) {
                    case SIGN_HOUSE -> ModItems.HOUSE_SIGN.get();
                    case SIGN_SMITHY -> ModItems.SMITHY_SIGN.get();
                    default -> ModItems.GUARD_POST_PAPER.get();
                };
                ItemStack give = new ItemStack(item);
                // The stack holds a single item, so it is either added whole or dropped at the
                // player.
                if (!player.m_150109_().m_36054_(give)) {
                    player.m_36176_(give, false);
                }
            }
            return;
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        // This is the live stack: m_38903_ shrinks it in place, and copy keeps the count from
        // before the move.
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index >= STORAGE_FIRST && index <= STORAGE_LAST) {
            // Storage → player inventory.
            if (!this.m_38903_(stack, PLAYER_FIRST, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (index >= PLAYER_FIRST) {
            // Player inventory → storage; the storage slots only accept
            // accepted materials.
            if (!this.m_38903_(stack, STORAGE_FIRST, STORAGE_LAST + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Sign slots don't quick-move.
            return ItemStack.f_41583_;
        }
        // On a storage slot, m_6654_ reaches setChanged, so a partial move still runs onChange.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // An empty return tells the caller that nothing moved.
        return copy;
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The offset of 9 skips the hotbar, so container indices run from 9 to 35.
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 176 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0–8 sit 22 pixels below the last inventory row (212 + 22 = 234).
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 234));
        }
    }
}
