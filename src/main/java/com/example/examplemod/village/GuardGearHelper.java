package com.example.examplemod.village;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Guard-gear marking helpers. {@link #GEAR_TAG} set on an item's compound tag marks it as guard gear;
 * {@link #markGuardGear} also adds lore lines so players can tell gear apart at a glance.
 */
public final class GuardGearHelper {

    public static final String GEAR_TAG = "VillageGuardGear";
    public static final String LEVEL_TAG = "GuardLevel";

    private GuardGearHelper() {
    }

    public static boolean isGuardGear(ItemStack stack) {
        // Short-circuit order means the tag is only read once the stack is non-empty and the
        // second check has passed.
        return !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_(GEAR_TAG);
    }

    /** Guard level stored on the gear (at least 1), or 0 if the item is not guard gear. */
    public static int getGuardLevel(ItemStack stack) {
        if (!isGuardGear(stack)) {
            return 0;
        }
        // Any stored value below 1 reads as 1, so marked gear never reports level 0.
        return Math.max(1, stack.m_41783_().m_128451_(LEVEL_TAG));
    }

    /** Stamps the gear marker tags and a two-line lore block describing the gear's level. */
    public static ItemStack markGuardGear(ItemStack stack, int level) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(GEAR_TAG, true);
        tag.m_128405_(LEVEL_TAG, level);
        // Lore is replaced, not appended, so any earlier lines are dropped. Calling this again
        // rewrites the same two lines, each stored as serialized component JSON.
        CompoundTag display = stack.m_41698_("display");
        ListTag lore = new ListTag();
        lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237115_("lore.pzc.guard_gear")
                .m_130940_(ChatFormatting.DARK_GRAY))));
        lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237110_("lore.pzc.guard_gear.level", level)
                .m_130940_(ChatFormatting.GRAY))));
        display.m_128365_("Lore", lore);
        return stack;
    }

    /** Sets the item's display name to the given translation key, in white. */
    public static ItemStack withName(ItemStack stack, String translationKey) {
        // Uses the same display compound as the lore, so naming a stack after marking it keeps the
        // lore.
        CompoundTag display = stack.m_41698_("display");
        display.m_128359_("Name", Component.Serializer.m_130703_(
                Component.m_237115_(translationKey).m_130940_(ChatFormatting.WHITE)));
        return stack;
    }

}
