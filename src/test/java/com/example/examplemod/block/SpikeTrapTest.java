/*
 * Checks the spike trap's damage, slowness, cooldown and wear. The first test places the trap with
 * the item and spawns a zombie on it. One tick must bring a hit with slowness, and a few ticks
 * more must bring no second hit. The second test sets the trap block directly, stands a villager
 * and a zombie on it, and drives exactly `MAX_HITS` hits by stepping game time one interval per
 * pass. The trap must be whole before every hit and gone after the last one, and the villager must
 * never be slowed.
 */
package com.example.examplemod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J28: the spike trap hurts and slows a monster walking on it, once per 40 ticks, and breaks after 50 hits. */
class SpikeTrapTest {
    @Test
    void monsterOnTrapIsHurtAndSlowedOncePerCooldown() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 60);
        BlockPos trap = c.m_7918_(3, 1, 0);
        host.player.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new ItemStack(ModItems.SPIKE_TRAP_ITEM.get()));
        // Using the item on the top of c + (3, 0, 0) should place the trap one block up, at the
        // `trap` position checked next.
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, c.m_7918_(3, 0, 0), Direction.UP);
        assertTrue(host.overworld.m_8055_(trap).m_60713_(ModBlocks.SPIKE_TRAP_BLOCK.get()));

        host.overworld.setGameTime(host.overworld.m_46467_() + 100); // the cooldown counts from game time 0
        Zombie zombie = TestMobs.spawn(host, EntityType.f_20501_, trap);
        host.tick(1);
        float afterHit = zombie.m_21223_();
        // A drop of more than 5 from full health shows the hit landed even after the zombie's
        // armour absorbed part of the 6.
        assertTrue(afterHit < zombie.m_21233_() - 5, "hit for 6 less the zombie's armour: " + afterHit);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        // Five ticks is well inside the 40-tick cooldown, so health must not change.
        host.tick(5);
        assertEquals(afterHit, zombie.m_21223_(), 0.01, "no second hit within 40 ticks");
    }

    @Test
    void villagersAreSparedAndTheTrapBreaksOnTheFiftiethHit() {
        ExampleHost host = ExampleHost.start();
        BlockPos trap = TestRegion.enter(host, 60).m_7918_(-3, 1, 2);
        host.overworld.m_7731_(trap, ModBlocks.SPIKE_TRAP_BLOCK.get().m_49966_(), 3);
        Villager villager = TestVillage.villager(host, trap);
        Zombie zombie = TestMobs.spawn(host, EntityType.f_20501_, trap);
        // Each pass moves game time on by one hit interval so the cooldown has run out, heals the
        // zombie so it lives through all the hits, and sets both mobs back on the trap centre. One
        // tick then gives exactly one hit, so the fiftieth pass must leave air.
        for (int hit = 1; hit <= SpikeTrapBlock.MAX_HITS; hit++) {
            assertTrue(host.overworld.m_8055_(trap).m_60713_(ModBlocks.SPIKE_TRAP_BLOCK.get()), "whole before hit " + hit);
            host.overworld.setGameTime(host.overworld.m_46467_() + SpikeTrapBlock.HIT_INTERVAL_TICKS);
            zombie.m_21153_(zombie.m_21233_());
            for (var e : new net.minecraft.world.entity.Mob[] {villager, zombie}) e.setPos(trap.m_123341_() + 0.5, trap.m_123342_(), trap.m_123343_() + 0.5);
            host.tick(1);
        }
        assertTrue(host.overworld.m_8055_(trap).m_60795_(), "broken after 50 hits");
        // The villager stood on the trap for every pass, yet it must never have received the
        // slowing effect.
        assertFalse(villager.m_21023_(MobEffects.f_19597_), "the trap spares villagers");
    }
}
