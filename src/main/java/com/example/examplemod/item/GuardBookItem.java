/*
 * Defines a guard book item whose kind, warrior or ranger, and level are fixed per item instance
 * rather than stored on the stack, with a stack limit of 16. Static helpers read kind and level
 * back from any stack through its item, giving null or 0 when the stack holds no guard book. The
 * tooltip adds a shared description plus a kind-specific effect line.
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
 * 护卫秘籍。分战士/游侠两类，等级 1..4 存在物品本身；堆叠数 16。
 */
public class GuardBookItem extends Item {

    public enum Kind { WARRIOR, RANGER }

    private final Kind kind;
    private final int level; // 1..4

    public GuardBookItem(Kind kind, int level) {
        super(new Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
        this.kind = kind;
        // Clamps the level into 1..4, e.g. 0 becomes 1 and 7 becomes 4.
        this.level = Math.max(1, Math.min(4, level));
    }

    public Kind kind() { return kind; }
    public int bookLevel() { return level; }

    /** 从 ItemStack 反查类型；非秘籍返回 null。 */
    public static Kind getKind(ItemStack stack) {
        if (stack.m_41720_() instanceof GuardBookItem gb) return gb.kind;
        return null;
    }

    /**
     * 0 means "not a guard book", since real levels never fall below 1.
     */
    public static int getLevel(ItemStack stack) {
        if (stack.m_41720_() instanceof GuardBookItem gb) return gb.level;
        return 0;
    }

    public static boolean isGuardBook(ItemStack stack) {
        return stack.m_41720_() instanceof GuardBookItem;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.pzc.guard_book.desc")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // Any kind other than WARRIOR falls back to the ranger line.
        String effectKey = (kind == Kind.WARRIOR)
                ? "tooltip.pzc.guard_book.warrior"
                : "tooltip.pzc.guard_book.ranger";
        tooltip.add(Component.m_237115_(effectKey).m_130940_(ChatFormatting.GOLD));
    }
}
