package com.example.examplemod.tier;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

/**
 * The tier of a stack lives in its tag as the int ordinal under {@link #TIER_TAG}. The player
 * modifiers mirror VillageGuardEntity.updateTierStats.
 */
public final class TierManager {
    public static final String TIER_TAG = "pzc_tier";
    /** Max health added by a tiered armour piece per tier step above COMMON. */
    public static final double ARMOR_HEALTH_PER_TIER = 1.0;

    // Stable UUIDs, so removing by UUID before adding keeps repeated updates from stacking.
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("5a1c9e02-2222-4a2b-9c3d-0000000000b1");
    private static final UUID ARMOR_UUID = UUID.fromString("5a1c9e02-2222-4a2b-9c3d-0000000000b2");
    private static final UUID HEALTH_UUID = UUID.fromString("5a1c9e02-2222-4a2b-9c3d-0000000000b3");
    private static final UUID KNOCKBACK_UUID = UUID.fromString("5a1c9e02-2222-4a2b-9c3d-0000000000b4");

    private TierManager() {
    }

    /** Gear takes tiers: any stack that has durability (weapons, tools, armour, bows, shields). */
    public static boolean isApplicableItem(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41776_() > 0;
    }

    public static boolean hasTier(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(TIER_TAG);
    }

    /** COMMON when unset or out of range, never null. */
    public static ItemTier getTier(ItemStack stack) {
        if (!hasTier(stack)) return ItemTier.COMMON;
        int ordinal = stack.m_41783_().m_128451_(TIER_TAG);
        ItemTier[] tiers = ItemTier.values();
        return ordinal >= 0 && ordinal < tiers.length ? tiers[ordinal] : ItemTier.COMMON;
    }

    public static void setTier(ItemStack stack, ItemTier tier) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(TIER_TAG, tier.ordinal());
    }

    /** Scales a value (damage, mining speed) by the stack's damage multiplier. */
    public static float applyDamageBonus(ItemStack stack, float value) {
        return (float) (value * getTier(stack).getDamageMultiplier());
    }

    /** The arrow's base damage is scaled by the launcher's damage multiplier. */
    public static void applyTierToArrow(AbstractArrow arrow, ItemStack weapon) {
        arrow.m_36781_(arrow.m_36789_() * getTier(weapon).getDamageMultiplier());
    }

    /** Main-hand melee weapon: its tier's attack speed bonus is added (bows and crossbows excluded). */
    public static void updateAttackSpeedModifier(Player player) {
        ItemStack weapon = player.m_21205_();
        double bonus = 0.0;
        if (isApplicableItem(weapon) && !(weapon.m_41720_() instanceof BowItem)
                && !(weapon.m_41720_() instanceof CrossbowItem)) {
            bonus = getTier(weapon).getAttackSpeedBonus();
        }
        setModifier(player, Attributes.f_22283_, ATTACK_SPEED_UUID, "Tier attack speed", bonus);
    }

    /** Each non-COMMON piece with its own knockback resistance adds its damage multiplier minus 1. */
    public static void updateKnockbackResistanceModifier(Player player) {
        double bonus = 0.0;
        for (ItemStack piece : player.m_6168_()) {
            if (!(piece.m_41720_() instanceof ArmorItem armorItem)) continue;
            ItemTier tier = getTier(piece);
            if (tier != ItemTier.COMMON
                    && piece.m_41638_(armorItem.m_40402_()).containsKey(Attributes.f_22278_)) {
                bonus += tier.getDamageMultiplier() - 1.0;
            }
        }
        setModifier(player, Attributes.f_22278_, KNOCKBACK_UUID, "Tier knockback resistance", bonus);
    }

    /** Armour: the tier-scaled defense minus the piece's own; health: getArmorHealthBonus per piece. */
    public static void updateArmorModifiers(Player player) {
        double armor = 0.0;
        double health = 0.0;
        for (ItemStack piece : player.m_6168_()) {
            if (!(piece.m_41720_() instanceof ArmorItem armorItem)) continue;
            armor += getBaseArmorDefense(armorItem) * getTier(piece).getArmorMultiplier() - armorItem.m_40404_();
            health += getArmorHealthBonus(piece);
        }
        setModifier(player, Attributes.f_22284_, ARMOR_UUID, "Tier armor", armor);
        setModifier(player, Attributes.f_22276_, HEALTH_UUID, "Tier health", health);
        // Taking armour off lowers the max, so current health is cut down to it.
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
    }

    public static double getBaseArmorDefense(ArmorItem armorItem) {
        return armorItem.m_40404_();
    }

    public static double getArmorHealthBonus(ItemStack piece) {
        if (!(piece.m_41720_() instanceof ArmorItem)) return 0.0;
        return getTier(piece).ordinal() * ARMOR_HEALTH_PER_TIER;
    }

    /** Replaces the ADDITION modifier; an amount at or below 0.001 leaves none. */
    private static void setModifier(Player player, Attribute attribute, UUID id, String name, double amount) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;
        instance.m_22120_(id);
        if (amount > 0.001) {
            instance.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.ADDITION));
        }
    }
}
