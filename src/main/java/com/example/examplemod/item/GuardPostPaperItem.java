/*
 * Defines a single-stack paper that remembers one guard's UUID in the stack's tag under a fixed
 * key. getSelected and setSelected read, write and clear that entry, and the tooltip shows an
 * extra "selected" line only while a UUID is stored.
 */
package com.example.examplemod.item;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * 岗哨纸张：记录选中护卫的 UUID。
 *
 * <p>纸张无堆叠；NBT key = "pzc_post_target"。</p>
 */
public class GuardPostPaperItem extends Item {

    private static final String TARGET_KEY = "pzc_post_target";

    public GuardPostPaperItem() {
        // Stack size 1 gives each paper its own tag, so selections are never merged.
        super(new Properties().m_41487_(1));
    }

    public static boolean isPaper(ItemStack stack) {
        return stack.m_41720_() instanceof GuardPostPaperItem;
    }

    @Nullable
    public static UUID getSelected(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // No tag at all, or no UUID under the key, both give null.
        if (tag == null || !tag.m_128403_(TARGET_KEY)) return null;
        return tag.m_128342_(TARGET_KEY);
    }

    public static void setSelected(ItemStack stack, @Nullable UUID guardId) {
        if (guardId == null) {
            // Clearing removes only the key and never creates a tag on a stack that has none.
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_(TARGET_KEY);
            return;
        }
        // Creates the tag if absent and overwrites any earlier selection.
        stack.m_41784_().m_128362_(TARGET_KEY, guardId);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.pzc.guard_post_paper.desc")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("tooltip.pzc.guard_post_paper.info")
                .m_130940_(ChatFormatting.DARK_AQUA));
        // Reuses getSelected, so the line appears exactly when a guard id is stored.
        if (getSelected(stack) != null) {
            tooltip.add(Component.m_237115_("tooltip.pzc.guard_post_paper.selected")
                    .m_130940_(ChatFormatting.GOLD));
        }
    }
}
