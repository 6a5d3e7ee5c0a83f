/*
 * Stores nine item stacks for one furnace and exposes them by slot index through the game's
 * Container interface, so a menu can move stacks in and out. Setting, splitting and clearing slots
 * mark the entity changed so the chunk is saved. The slots are written into the block's NBT and
 * read back when it loads.
 */
package com.example.examplemod.block;

import com.example.examplemod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The blacksmith furnace's 9 slots, saved with the block.
 */
public class BlacksmithFurnaceBlockEntity extends BlockEntity implements Container {
    public static final int SLOT_COUNT = 9;

    /**
     * Fixed at SLOT_COUNT entries, and empty slots hold the empty stack rather than null.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);

    public BlacksmithFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BLACKSMITH_FURNACE_BE.get(), pos, state);
    }

    /** The live list; BlacksmithFurnaceBlock drops it when the block goes. */
    public NonNullList<ItemStack> getItems() { return items; }

    // ---------- Container ----------
    @Override public int m_6643_() { return SLOT_COUNT; }
    /**
     * True only when all nine slots are empty.
     */
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    /**
     * The slot index must be 0..8, because the list has exactly nine entries.
     */
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int count) {
        // Splits up to count items off the slot and marks the entity changed only when something
        // was actually taken, so a split from an empty slot leaves it clean.
        ItemStack r = ContainerHelper.m_18969_(items, slot, count);
        if (!r.m_41619_()) m_6596_();
        return r;
    }
    /**
     * Takes the whole stack out of the slot without marking the entity changed.
     */
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }
    /**
     * Worked example: 64.0 is 8 squared, so a player 8 blocks from the centre passes, while one
     * 8.1 blocks away gives 65.61 and fails.
     */
    @Override public boolean m_6542_(Player player) {
        // Usable while this entity still stands at its position and the player is within 8 blocks.
        return this.f_58857_ != null && this.f_58857_.m_7702_(this.f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
                        f_58858_.m_123343_() + 0.5) <= 64.0;
    }
    /**
     * Clearing a NonNullList resets each slot to the empty stack and keeps all nine entries.
     */
    @Override public void m_6211_() { items.clear(); m_6596_(); }

    // ---------- NBT ----------
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Writes the slots into the tag through ContainerHelper, in the form the load below reads
        // back.
        ContainerHelper.m_18973_(tag, items);
    }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh list comes first, so slots absent from the tag end up empty instead of keeping
        // old stacks.
        items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
    }
}
