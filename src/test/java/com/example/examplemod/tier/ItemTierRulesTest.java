/*
 * Checks the tier kept as an int ordinal under TIER_TAG on a stack: which items can take a tier,
 * the COMMON default, ordinal 3 for EPIC, the fallback for a bad ordinal, and damage scaling by
 * the tier's configured multiplier.
 */
package com.example.examplemod.tier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.examplemod.PZCConfig;
import host.ExampleHost;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J23: tier arithmetic and the pzc_tier stack tag. */
class ItemTierRulesTest {
    @Test
    void tierTagDrivesDamage() {
        // The host is started but not kept, because these checks need no world.
        ExampleHost.start();
        ItemStack sword = new ItemStack(Items.f_42383_);
        assertFalse(TierManager.isApplicableItem(new ItemStack(Items.f_42415_)), "no durability, no tier");
        assertEquals(ItemTier.COMMON, TierManager.getTier(sword));
        TierManager.setTier(sword, ItemTier.EPIC);
        assertEquals(3, sword.m_41783_().m_128451_(TierManager.TIER_TAG));
        assertEquals(ItemTier.EPIC, TierManager.getTier(sword));
        ItemStack bad = new ItemStack(Items.f_42383_);
        // Ordinal 9 is written directly, past the last tier.
        bad.m_41784_().m_128405_(TierManager.TIER_TAG, 9);
        assertEquals(ItemTier.COMMON, TierManager.getTier(bad), "an ordinal out of range reads as COMMON");

        // Base damage 10 is multiplied by the EPIC factor; with a factor of 1.5 it would be 15.
        assertEquals(10 * PZCConfig.tierDamageEpic, TierManager.applyDamageBonus(sword, 10f), 1e-4);
    }
}
