/*
 * Checks tiered gear in a live world. Picked-up gear gains a tier, and held or worn tiered items
 * change attack speed, melee and arrow damage, armour, max health and dig speed by configured
 * per-tier values. Each equipment change is followed by a tick so attribute changes apply before
 * they are read. dropOfKill kills an armed zombie with a chosen damage source and returns its
 * drop, which shows how the killer decides the dropped tier.
 */
package com.example.examplemod.tier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.PZCConfig;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import java.util.List;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J23: picked-up gear gets a tier; melee damage, attack speed, arrows, armour, health and break speed follow the tier. */
class ItemTiersTest {
    private static ItemStack tiered(net.minecraft.world.item.Item item, ItemTier tier) {
        // setTier writes the tag onto a fresh stack of one.
        ItemStack stack = new ItemStack(item);
        TierManager.setTier(stack, tier);
        return stack;
    }

    @Test
    void gearTierShapesDamageSpeedAndArrows() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 70);
        ItemEntity dropped = new ItemEntity(host.overworld, c.m_123341_() + 0.5, c.m_123342_() + 1, c.m_123343_() + 0.5, new ItemStack(Items.f_42383_));
        host.overworld.m_7967_(dropped);
        // Twelve ticks give the player time to pick up the item spawned at its feet.
        host.tick(12);
        // Slot 0 is where the pickup lands, since the inventory starts empty.
        ItemStack picked = host.player.m_150109_().m_8020_(0);
        assertTrue(picked.m_150930_(Items.f_42383_) && TierManager.hasTier(picked), "picked up with a tier: " + picked);
        assertEquals(ItemTier.COMMON, TierManager.getTier(picked));

        host.player.m_8061_(EquipmentSlot.MAINHAND, picked);
        host.tick(1);
        // Baselines read with the COMMON item, which the RARE item is then compared against.
        double commonSpeed = host.player.m_21133_(Attributes.f_22283_);
        double damage = host.player.m_21133_(Attributes.f_22281_);
        host.player.m_8061_(EquipmentSlot.MAINHAND, tiered(Items.f_42383_, ItemTier.RARE));
        host.tick(1);
        // Attack speed gains a flat tierAttackSpeedRare.
        assertEquals(commonSpeed + PZCConfig.tierAttackSpeedRare, host.player.m_21133_(Attributes.f_22283_), 1e-6);

        AbstractSkeleton skeleton = TestMobs.spawn(host, EntityType.f_20524_, c.m_7918_(2, 1, 0));
        host.attack(host.player, skeleton);
        // Damage is multiplied, so the health the skeleton lost equals the baseline attack damage
        // times tierDamageRare.
        assertEquals(damage * PZCConfig.tierDamageRare, skeleton.m_21233_() - skeleton.m_21223_(), 1e-4);

        host.player.m_8061_(EquipmentSlot.MAINHAND, tiered(Items.f_42411_, ItemTier.EPIC));
        Arrow arrow = new Arrow(host.overworld, host.player); // the bow's shot
        // Scaling happens when the arrow joins the world, which is why base is read before it is
        // added.
        double base = arrow.m_36789_();
        host.overworld.m_7967_(arrow);
        assertEquals(base * PZCConfig.tierDamageEpic, arrow.m_36789_(), 1e-6);
        arrow.m_146870_();
        skeleton.m_146870_();

        double armor = host.player.m_21133_(Attributes.f_22284_);
        float health = host.player.m_21233_();
        host.player.m_8061_(EquipmentSlot.CHEST, tiered(Items.f_42469_, ItemTier.EPIC));
        host.tick(1);
        // Armour gains the plate's 6 points times the EPIC factor, and max health gains
        // ARMOR_HEALTH_PER_TIER for each of EPIC's 3 tier steps.
        assertEquals(armor + 6 * PZCConfig.tierDamageEpic, host.player.m_21133_(Attributes.f_22284_), 1e-6, "the plate's 6 armour, scaled by its tier");
        assertEquals(health + 3 * TierManager.ARMOR_HEALTH_PER_TIER, host.player.m_21233_(), 1e-6);
        // Health is filled to the raised maximum first, so removing the plate must cut it back
        // down.
        host.player.m_21153_(host.player.m_21233_());
        host.player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        host.tick(1);
        assertEquals(armor, host.player.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(health, host.player.m_21223_(), 1e-6, "health is cut down to the lowered maximum");
    }

    @Test
    void breakSpeedFollowsTheToolsTier() {
        ExampleHost host = ExampleHost.start();
        BlockPos stone = TestRegion.enter(host, 98).m_7918_(1, 1, 0);
        host.overworld.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        host.player.m_8061_(EquipmentSlot.MAINHAND, tiered(Items.f_42385_, ItemTier.COMMON));
        // The host's break speed for the held item on the stone block.
        float common = host.digSpeed(host.player, stone);
        host.player.m_8061_(EquipmentSlot.MAINHAND, tiered(Items.f_42385_, ItemTier.EPIC));
        float epic = host.digSpeed(host.player, stone);
        assertTrue(epic > common, epic + " vs " + common);
        // Speed scales by the ratio of the two factors: the COMMON speed divided by the COMMON
        // factor, times the EPIC factor.
        assertEquals(common / PZCConfig.tierDamageCommon * PZCConfig.tierDamageEpic, epic, 1e-4);
        host.player.m_8061_(EquipmentSlot.MAINHAND, tiered(Items.f_42416_, ItemTier.MYTHIC)); // no tool: left alone
        // 1.0 is the unscaled speed, since no tool is held.
        assertEquals(1.0F, host.digSpeed(host.player, stone), 1e-6);
        host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }

    private static ItemStack dropOfKill(ExampleHost host, BlockPos at, DamageSource killing) {
        Zombie zombie = TestMobs.spawn(host, EntityType.f_20501_, at);
        zombie.m_8061_(EquipmentSlot.MAINHAND, tiered(Items.f_42383_, ItemTier.RARE));
        zombie.setGuaranteedDrop(EquipmentSlot.MAINHAND); // as a zombie that picked the sword up
        zombie.m_6469_(killing, 1000);
        // Drops within 2 blocks are collected and then discarded so later calls cannot count them;
        // the first one is returned, or an empty stack if none.
        List<ItemEntity> drops = host.overworld.m_6443_(ItemEntity.class, new AABB(at).m_82400_(2), e -> true);
        drops.forEach(ItemEntity::m_146870_);
        return drops.isEmpty() ? ItemStack.f_41583_ : drops.get(0).m_32055_();
    }

    @Test
    void nonPlayerKillsLowerDroppedTiersAndGuardKillsDropNothing() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 75);
        // A kill from no player drops the RARE item lowered to COMMON.
        ItemStack fallen = dropOfKill(host, c.m_7918_(5, 1, 0), host.overworld.m_269111_().outOfWorld());
        assertTrue(TierManager.hasTier(fallen) && TierManager.getTier(fallen) == ItemTier.COMMON, "no player killed it: " + fallen);
        // A damage source that carries the player keeps the item at RARE.
        ItemStack slain = dropOfKill(host, c.m_7918_(-5, 1, 0), new DamageSource("player", host.player, host.player, false));
        assertEquals(ItemTier.RARE, TierManager.getTier(slain));
        // The guard is positioned but never added to the world, and it only serves as the killer
        // in the damage source.
        VillageGuardEntity guard = ModEntities.VILLAGE_GUARD.get().m_20615_(host.overworld);
        guard.setPos(c.m_123341_() + 0.5, c.m_123342_() + 1, c.m_123343_() + 8.5);
        assertTrue(dropOfKill(host, c.m_7918_(0, 1, 5), host.overworld.m_269111_().m_269374_(guard)).m_41619_(), "a guard's kill drops nothing");
    }
}
