/*
 * Defines an uncommon, single-stack treatise item with a one-line grey italic tooltip, plus a
 * static test for whether a stack holds it.
 */
package com.example.examplemod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * 护卫论文。单堆叠。
 */
public class TreatiseItem extends Item {

    public TreatiseItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    /**
     * Decides by the stack's item type, so no tag data is read.
     */
    public static boolean isTreatise(ItemStack stack) {
        return stack.m_41720_() instanceof TreatiseItem;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.pzc.treatise.desc")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
