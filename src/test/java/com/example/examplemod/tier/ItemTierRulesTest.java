package com.example.examplemod.tier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.PZCConfig;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J23: tier arithmetic and the pzc_tier stack tag. */
class ItemTierRulesTest {
    @Test
    void tierTagDrivesDamageSpeedAndArmour() {
        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 1);
        ServerPlayer p = host.player;

        ItemStack sword = new ItemStack(Items.f_42383_);
        assertFalse(TierManager.isApplicableItem(new ItemStack(Items.f_42415_)), "no durability, no tier");
        assertEquals(ItemTier.COMMON, TierManager.getTier(sword));
        TierManager.setTier(sword, ItemTier.EPIC);
        assertEquals(3, sword.m_41783_().m_128451_(TierManager.TIER_TAG));
        assertEquals(ItemTier.EPIC, TierManager.getTier(sword));
        ItemStack bad = new ItemStack(Items.f_42383_);
        bad.m_41784_().m_128405_(TierManager.TIER_TAG, 9);
        assertEquals(ItemTier.COMMON, TierManager.getTier(bad), "an ordinal out of range reads as COMMON");

        assertEquals(10 * PZCConfig.tierDamageEpic, TierManager.applyDamageBonus(sword, 10f), 1e-4);
        Arrow arrow = new Arrow(host.overworld, p);
        double base = arrow.m_36789_();
        TierManager.applyTierToArrow(arrow, sword);
        assertEquals(base * PZCConfig.tierDamageEpic, arrow.m_36789_(), 1e-6);

        // Player modifiers: replaced, not stacked; a bow takes no attack speed bonus.
        update(p);
        double speed = p.m_21133_(Attributes.f_22283_), armor = p.m_21133_(Attributes.f_22284_);
        float health = p.m_21233_();
        p.m_8061_(EquipmentSlot.MAINHAND, sword);
        ItemStack chest = new ItemStack(Items.f_42469_);
        TierManager.setTier(chest, ItemTier.EPIC);
        p.m_8061_(EquipmentSlot.CHEST, chest);
        update(p);
        update(p);
        assertEquals(speed + PZCConfig.tierAttackSpeedEpic, p.m_21133_(Attributes.f_22283_), 1e-6);
        assertEquals(armor + 6 * PZCConfig.tierDamageEpic - 6, p.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(health + 3 * TierManager.ARMOR_HEALTH_PER_TIER, p.m_21233_(), 1e-6);
        ItemStack bow = new ItemStack(Items.f_42411_);
        TierManager.setTier(bow, ItemTier.EPIC);
        p.m_8061_(EquipmentSlot.MAINHAND, bow);
        p.m_21153_(p.m_21233_());
        p.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        update(p);
        assertEquals(speed, p.m_21133_(Attributes.f_22283_), 1e-6);
        assertEquals(armor, p.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(health, p.m_21223_(), 1e-6, "health is cut down to the lowered maximum");
        p.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }

    private static void update(ServerPlayer p) {
        TierManager.updateAttackSpeedModifier(p);
        TierManager.updateKnockbackResistanceModifier(p);
        TierManager.updateArmorModifiers(p);
    }
}
