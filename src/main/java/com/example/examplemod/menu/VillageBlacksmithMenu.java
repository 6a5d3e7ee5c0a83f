package com.example.examplemod.menu;

import com.example.examplemod.registry.ModMenuTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The blacksmith's stock panel: 12 slots of stock items. The stock persists
 * in the villager's persistent data; if the villager is gone when the menu
 * closes, the stock is returned to the player.
 */
public class VillageBlacksmithMenu extends AbstractContainerMenu {

    public static final int STOCK_SLOTS = 12;
    /**
     * Key in the villager's persistent data. Renaming it leaves stock already saved under the old
     * key unread.
     */
    private static final String STOCK_KEY = "pzc_blacksmith_stock";

    /** Items a blacksmith accepts as stock, besides the item tag below. */
    private static final Set<Item> STOCK_ITEMS = Set.of(
            Items.f_42454_, Items.f_42594_,
            Items.f_42416_, Items.f_42417_, Items.f_42415_, Items.f_42418_,
            Items.f_42792_, Items.f_42398_, Items.f_42401_,
            Items.f_42402_, Items.f_42484_);

    private final SimpleContainer stock;
    private final int villagerId;

    public VillageBlacksmithMenu(int containerId, Inventory playerInventory, int villagerId) {
        super(ModMenuTypes.VILLAGE_BLACKSMITH_MENU.get(), containerId);
        this.villagerId = villagerId;
        // Menus open on the same villager share one stock, so no close saves a stale copy.
        VillageBlacksmithMenu open = null;
        for (Player p : playerInventory.f_35978_.m_9236_().m_6907_())
            if (p.f_36096_ instanceof VillageBlacksmithMenu m && m.villagerId == villagerId) open = m;
        this.stock = open != null ? open.stock : new SimpleContainer(STOCK_SLOTS);

        // Load the persisted stock into the container (server-side read).
        Villager v = getVillager(playerInventory.f_35978_);
        // Only the server reads saved stock, and only when no open menu already holds it; a
        // client-side menu starts with 12 empty slots.
        if (open == null && !playerInventory.f_35978_.m_9236_().f_46443_ && v != null) {
            CompoundTag pd = v.getPersistentData();
            // 9 = list tag, 10 = compound tag
            if (pd.m_128425_(STOCK_KEY, 9)) {
                stock.m_7797_(pd.m_128437_(STOCK_KEY, 10));
            }
        }

        for (int i = 0; i < STOCK_SLOTS; i++) {
            // Three columns by four rows: slot i sits at column i % 3, row i / 3. For example, i =
            // 7 gives (26, 52).
            m_38897_(new Slot(stock, i, 8 + (i % 3) * 18, 16 + (i / 3) * 18) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return isStockItem(stack);
                }
            });
        }

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    /** Whether the menu opens on this villager. */
    public static boolean isBlacksmith(Villager v) {
        // Only these three professions count. If the profession changes while the menu is open,
        // the validity check closes it.
        VillagerProfession prof = v.m_7141_().m_35571_();
        return prof == VillagerProfession.f_35599_ || prof == VillagerProfession.f_35586_
                || prof == VillagerProfession.f_35598_;
    }

    /** Whitelist of items a blacksmith accepts as stock. */
    public static boolean isStockItem(ItemStack stack) {
        // Empty stacks are never stock; otherwise either the listed items or the item tag admit a
        // stack.
        return !stack.m_41619_() && (STOCK_ITEMS.contains(stack.m_41720_())
                || stack.m_204117_(ItemTags.f_13168_));
    }

    public Villager getVillager(Player player) {
        Entity e = player.m_9236_().m_6815_(villagerId);
        return e instanceof Villager v ? v : null;
    }

    public int getVillagerId() {
        return villagerId;
    }

    public SimpleContainer getStock() {
        return stock;
    }

    /** The stock slots' current stacks, in slot order. */
    public List<ItemStack> stockItems() {
        // A new list on each call, holding the container's own stack objects.
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < STOCK_SLOTS; i++) {
            items.add(stock.m_8020_(i));
        }
        return items;
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9–35 land on menu slots 12–38, and the hotbar's 0–8 on
                // slots 39–47.
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 110 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 168));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        Villager v = getVillager(player);
        // Also requires the villager to still be a blacksmith and within 8 blocks (64 is a squared
        // distance).
        return v != null && v.m_6084_() && isBlacksmith(v) && player.m_20280_(v) < 64.0D;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Saving and returning items happen only when the level isn't client side.
        if (player.m_9236_().f_46443_) {
            return;
        }
        Villager v = getVillager(player);
        // With no villager to save to, the stock goes back to the player. Each slot is emptied
        // before its stack is handed over, and whatever doesn't fit is dropped.
        if (v == null) {
            // Villager gone: return whatever stock remains to the player.
            for (int i = 0; i < STOCK_SLOTS; i++) {
                ItemStack s = stock.m_8020_(i);
                if (!s.m_41619_()) {
                    stock.m_6836_(i, ItemStack.f_41583_);
                    if (!player.m_150109_().m_36054_(s)) {
                        player.m_36176_(s, false);
                    }
                }
            }
            return;
        }
        // Persist the edited stock (empty list → key removed).
        ListTag list = stock.m_7927_();
        // An empty list removes the key rather than storing an empty entry, so the next open loads
        // nothing.
        if (list.isEmpty()) {
            v.getPersistentData().m_128473_(STOCK_KEY);
        } else {
            v.getPersistentData().m_128365_(STOCK_KEY, list);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Slots 0–11 are stock and the rest belong to the player. Stock moves to the player
        // filling backwards from the hotbar end.
        if (index < STOCK_SLOTS) {
            // Stock → player inventory.
            if (!this.m_38903_(stack, STOCK_SLOTS, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 0, STOCK_SLOTS, false)) {
            // Player inventory → stock (only whitelisted items fit).
            return ItemStack.f_41583_;
        }
        // The move shrinks the slot's stack in place; an emptied slot is reset, otherwise it is
        // marked changed.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }
}
