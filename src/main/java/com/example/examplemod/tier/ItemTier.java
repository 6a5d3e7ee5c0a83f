package com.example.examplemod.tier;

import com.example.examplemod.PZCConfig;

/**
 * Item tiers, lowest first. Stacks store the ordinal, so the order must not change.
 * Multipliers are read from PZCConfig on every call, so config edits apply at once.
 */
public enum ItemTier {
    COMMON("tier.pzc.common"),
    UNCOMMON("tier.pzc.uncommon"),
    RARE("tier.pzc.rare"),
    EPIC("tier.pzc.epic"),
    LEGENDARY("tier.pzc.legendary"),
    MYTHIC("tier.pzc.mythic");

    public final String translationKey;

    ItemTier(String translationKey) {
        this.translationKey = translationKey;
    }

    /** tiers.damage.*: 1.0 leaves damage unchanged. */
    public double getDamageMultiplier() {
        return switch (this) {
            case COMMON -> PZCConfig.tierDamageCommon;
            case UNCOMMON -> PZCConfig.tierDamageUncommon;
            case RARE -> PZCConfig.tierDamageRare;
            case EPIC -> PZCConfig.tierDamageEpic;
            case LEGENDARY -> PZCConfig.tierDamageLegendary;
            case MYTHIC -> PZCConfig.tierDamageMythic;
        };
    }

    /** tiers.attackSpeed.*: a bonus added to attack speed. */
    public double getAttackSpeedBonus() {
        return switch (this) {
            case COMMON -> PZCConfig.tierAttackSpeedCommon;
            case UNCOMMON -> PZCConfig.tierAttackSpeedUncommon;
            case RARE -> PZCConfig.tierAttackSpeedRare;
            case EPIC -> PZCConfig.tierAttackSpeedEpic;
            case LEGENDARY -> PZCConfig.tierAttackSpeedLegendary;
            case MYTHIC -> PZCConfig.tierAttackSpeedMythic;
        };
    }

    /** The config has no armour ladder, so armour follows the damage ladder. */
    public double getArmorMultiplier() {
        return getDamageMultiplier();
    }
}
