package com.example.examplemod.menu;

import com.example.examplemod.block.MasterAnvilBlock;
import com.example.examplemod.block.MasterAnvilBlockEntity;
import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Repairs the item in the first slot with the second, as the game's anvil does: with a second
 * item of the same kind, or with the item's repair material. Taking the result is a successful
 * repair, which may wear the anvil (MasterAnvilBlock.onSuccessfulRepair).
 */
public class MasterAnvilMenu extends AbstractContainerMenu {
    public static final int INPUT_SLOT = 0;
    public static final int ADDITION_SLOT = 1;
    public static final int RESULT_SLOT = 2;
    /** First player-inventory slot; the hotbar ends the list. */
    public static final int PLAYER_FIRST = 3;

    @Nullable
    private final MasterAnvilBlockEntity anvil;
    /** Any change to the two inputs recomputes the result. */
    private final SimpleContainer inputs = new SimpleContainer(2) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            updateResult();
        }
    };
    private final SimpleContainer result = new SimpleContainer(1);
    /** How many items of the second slot the current result uses up. */
    private int additionCost;

    public MasterAnvilMenu(int containerId, Inventory playerInventory, @Nullable MasterAnvilBlockEntity anvil) {
        super(ModMenuTypes.MASTER_ANVIL_MENU.get(), containerId);
        this.anvil = anvil;
        m_38897_(new Slot(inputs, INPUT_SLOT, 27, 47));
        m_38897_(new Slot(inputs, ADDITION_SLOT, 76, 47));
        m_38897_(new Slot(result, 0, 134, 47) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                takeResult();
                super.m_142406_(player, stack);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    /** The repaired copy of the first item, or empty when the second slot repairs nothing. */
    private void updateResult() {
        ItemStack item = inputs.m_8020_(INPUT_SLOT);
        ItemStack addition = inputs.m_8020_(ADDITION_SLOT);
        int max = item.m_41776_();
        int damage = item.m_41773_();
        additionCost = 0;
        if (damage > 0 && !addition.m_41619_()) {
            if (item.m_41720_().m_6832_(item, addition)) {
                // Each unit of material mends a quarter of the durability; e.g. a sword at 100 of
                // 250 damage takes two units (62 + 38).
                while (damage > 0 && additionCost < addition.m_41613_() && max / 4 > 0) {
                    damage -= Math.min(damage, max / 4);
                    additionCost++;
                }
            } else if (addition.m_150930_(item.m_41720_())) {
                // Two of the same item: both durabilities left add up, plus 12% of the maximum.
                int left = (max - damage) + (max - addition.m_41773_()) + max * 12 / 100;
                damage = Math.max(0, max - left);
                additionCost = 1;
            }
        }
        ItemStack out = ItemStack.f_41583_;
        if (additionCost > 0 && damage < item.m_41773_()) {
            out = item.m_41777_();
            out.m_41721_(damage);
        }
        result.m_6836_(0, out);
    }

    /** Uses up the inputs of the result just taken and lets the anvil wear. */
    private void takeResult() {
        int cost = additionCost;
        ItemStack addition = inputs.m_8020_(ADDITION_SLOT);
        inputs.m_6836_(INPUT_SLOT, ItemStack.f_41583_);
        addition.m_41774_(cost);
        inputs.m_6836_(ADDITION_SLOT, addition.m_41619_() ? ItemStack.f_41583_ : addition);
        if (anvil != null) {
            MasterAnvilBlock.onSuccessfulRepair(anvil);
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid while the anvil still stands (wear can break it) and the player is within 8 blocks.
        if (anvil == null || anvil.m_58904_() == null) return false;
        BlockPos pos = anvil.m_58899_();
        return anvil.m_58904_().m_7702_(pos) == anvil
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The inputs go back to the player, dropped when they don't fit.
        if (player.m_9236_().f_46443_) return;
        for (int i = 0; i < inputs.m_6643_(); i++) {
            ItemStack s = inputs.m_8016_(i);
            if (!s.m_41619_() && !player.m_150109_().m_36054_(s)) {
                player.m_36176_(s, false);
            }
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
        if (index < PLAYER_FIRST) {
            // Inputs and result go to the player from the hotbar end.
            if (!this.m_38903_(stack, PLAYER_FIRST, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, INPUT_SLOT, RESULT_SLOT, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // A result moved by shift-click is taken like one picked up.
        if (index == RESULT_SLOT) {
            slot.m_142406_(player, copy);
        }
        return copy;
    }
}
