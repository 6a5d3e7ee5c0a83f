/*
 * Keeps a four-slot container (banner slot 0, lamp slots 1–3) for a villager found by entity id,
 * with the player's inventory and hotbar below it. The voevoda flag and required lamp count come
 * in through the constructor and are only stored and exposed. getLampCount sums the lamp slots so
 * a caller can compare it with getRequiredLamps. The menu stays valid while the villager resolves,
 * is alive and is near, and on close every stack left in the container goes back to the player.
 */
package com.example.examplemod.menu;

import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for the village headman: one ominous banner slot and three sacred lamp slots.
 */
public class HeadmanMenu extends AbstractContainerMenu {
    public static final int SLOT_BANNER = 0;
    public static final int SLOT_LAMPS_FIRST = 1;
    public static final int SLOT_LAMPS_LAST = 3;

    /**
     * Size 4 matches the close loop's bound and the slots 0–3 added in the constructor.
     */
    private final SimpleContainer container = new SimpleContainer(4);
    private final int villagerId;
    private final boolean voevodaHere;
    private final int requiredLamps;

    public HeadmanMenu(int windowId, Inventory playerInventory, int villagerId,
                       boolean voevodaHere, int requiredLamps) {
        super(ModMenuTypes.HEADMAN_MENU.get(), windowId);
        this.villagerId = villagerId;
        this.voevodaHere = voevodaHere;
        this.requiredLamps = requiredLamps;
        this.m_38897_(new Slot(container, SLOT_BANNER, 35, 70) {
            @Override public boolean m_5857_(ItemStack stack) { return isOminousBanner(stack); }
        });
        for (int i = SLOT_LAMPS_FIRST; i <= SLOT_LAMPS_LAST; i++) {
            // Lamp slots sit at x 71, 89 and 107 on one row.
            this.m_38897_(new Slot(container, i, 71 + (i - SLOT_LAMPS_FIRST) * 18, 70) {
                @Override public boolean m_5857_(ItemStack stack) { return isSacredLamp(stack); }
            });
        }
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    /**
     * The banner must be the game's ominous banner: the same item and tags as the raid's leader banner.
     */
    public static boolean isOminousBanner(ItemStack stack) {
        // Compares with a fresh stack from Raid.m_37779_, so item and tags must match, while the
        // count is ignored.
        return !stack.m_41619_()
                && ItemStack.m_150942_(stack, Raid.m_37779_());
    }

    public static boolean isSacredLamp(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ModItems.SACRED_LAMP_ITEM.get());
    }

    public Villager getVillager(Player player) {
        Entity entity = player.m_9236_().m_6815_(villagerId);
        return entity instanceof Villager villager ? villager : null;
    }

    public int getVillagerId() { return villagerId; }
    public boolean isVoevodaHere() { return voevodaHere; }
    public int getRequiredLamps() { return requiredLamps; }

    /**
     * Example: stacks of 3, 1 and none give 4; an empty slot adds 0.
     */
    public int getLampCount() {
        int total = 0;
        for (int i = SLOT_LAMPS_FIRST; i <= SLOT_LAMPS_LAST; i++) {
            total += container.m_8020_(i).m_41613_();
        }
        return total;
    }

    /**
     * Inventory indices 9–35 in three rows starting at y 106.
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 106 + row * 18));
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 164));
    }

    @Override
    public boolean m_6875_(Player player) {
        Villager villager = getVillager(player);
        // Validity needs the villager to resolve, be alive and lie within a squared distance of
        // 64, which is 8 blocks.
        return villager != null && villager.m_6084_() && player.m_20280_(villager) < 64.0;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Items are returned only when f_46443_ is false.
        if (player.m_9236_().f_46443_) return;
        // Return everything left in the menu to the player.
        for (int i = 0; i < 4; i++) {
            ItemStack left = container.m_8020_(i);
            if (!left.m_41619_()) {
                container.m_6836_(i, ItemStack.f_41583_);
                // Stacks that m_36054_ cannot place go to m_36176_.
                if (!player.m_150109_().m_36054_(left)) {
                    player.m_36176_(left, false);
                }
            }
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-clicking is disabled.
        return ItemStack.f_41583_;
    }
}
