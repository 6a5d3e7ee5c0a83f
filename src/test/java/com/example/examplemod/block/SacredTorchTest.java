/*
 * Checks the sacred torch's placement rules and its delayed kill. The `place` helper sets a
 * support block, uses the torch item on its top face, and reports success only if the torch block
 * is found above it. The first test builds a cave strip below the height limit and traces three
 * zombies: one that stays inside the radius, one beyond it, and one that leaves the radius and
 * comes back. The other tests check that a torch goes with its broken support, and that a refused
 * placement leaves the item in hand.
 */
package com.example.examplemod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J29: a sacred torch placed below the height limit destroys a monster that stays within its radius for the delay; leaving restarts the count. */
class SacredTorchTest {
    /**
     * The support is set first with flags 3, so the torch always has a block to stand on. Success
     * is judged from the block above rather than from the result of the use call.
     */
    private static boolean place(ExampleHost host, BlockPos on) {
        host.overworld.m_7731_(on, Blocks.f_50069_.m_49966_(), 3);
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SACRED_TORCH_ITEM.get()));
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, on, Direction.UP);
        return host.overworld.m_8055_(on.m_7494_()).m_60713_(ModBlocks.SACRED_TORCH_BLOCK.get());
    }

    @Test
    void monsterInRadiusIsDestroyedAfterTheDelay() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 61);
        // a cave under the region's floor, below the height limit and out of the sky
        BlockPos floor = c.m_6625_(13);
        // The torch stands at floor y + 1, and that height must be under the configured limit or
        // placement would be refused.
        assertTrue(floor.m_123342_() + 1 < PZCConfig.sacredTorchMaxY);
        // The strip runs from x = -20 to 20, so every zombie position used below, including the
        // wanderer's trip out to -19.5, has ground under it.
        for (int x = -20; x <= 20; x++) host.overworld.m_7731_(floor.m_7918_(x, 0, 0), Blocks.f_50069_.m_49966_(), 3);
        assertTrue(place(host, floor));
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.CREATIVE); // the zombies stay where put
        Zombie near = TestMobs.spawn(host, EntityType.f_20501_, floor.m_7918_(3, 1, 0));
        Zombie far = TestMobs.spawn(host, EntityType.f_20501_, floor.m_7918_(12, 1, 0));
        Zombie wanderer = TestMobs.spawn(host, EntityType.f_20501_, floor.m_7918_(-4, 1, 0));
        // Converts the configured seconds to ticks at 20 per second; for example, 5 seconds gives
        // 100 ticks.
        int delay = PZCConfig.sacredTorchActivationDelaySeconds * 20;
        host.tick(10);
        wanderer.setPos(floor.m_123341_() - 19.5, floor.m_123342_() + 1, floor.m_123343_() + 0.5);
        host.tick(1);
        // Tick trace: 10 + 1 + (delay - 12) = delay - 1 ticks pass before the first check, so
        // `near` is one tick short. The next tick reaches the full delay. The wanderer was inside
        // the radius for ticks 1 to 10 and again from tick 12, so at tick delay + 1 its unbroken
        // stay is only delay - 10 ticks.
        wanderer.setPos(floor.m_123341_() - 3.5, floor.m_123342_() + 1, floor.m_123343_() + 0.5);
        host.tick(delay - 12);
        assertTrue(near.m_6084_(), "still there before the delay");
        host.tick(1);
        assertTrue(near.isRemoved());
        assertTrue(far.m_6084_(), "outside the radius");
        host.tick(1); // the wanderer's full delay in the radius, but not since it came back
        assertTrue(wanderer.m_6084_(), "the count starts over after leaving the radius");
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.SURVIVAL);
        far.m_146870_();
        wanderer.m_146870_();
    }

    @Test
    void torchBreaksWhenItsSupportIsBroken() {
        ExampleHost host = ExampleHost.start();
        // Thirteen blocks down is the same depth as the cave floor in the first test, which is
        // under the height limit.
        BlockPos on = TestRegion.enter(host, 61).m_7918_(0, -13, 8);
        assertTrue(place(host, on));
        host.player.gameMode.m_9280_(on);
        assertTrue(host.overworld.m_8055_(on.m_7494_()).m_60795_(), "no torch left floating");
    }

    @Test
    void torchIsRefusedAtOrAboveMaxYAndUnderOpenSky() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 61);
        // This precondition makes sure the first refusal below comes from the height limit and
        // nothing else.
        assertTrue(c.m_123342_() + 1 >= PZCConfig.sacredTorchMaxY);
        assertFalse(place(host, c.m_7918_(2, 0, 2)), "on the surface, above the height limit");
        // Radius + 5 puts the spot outside the test region at cave depth, where the test expects
        // open sky above.
        assertFalse(place(host, c.m_7918_(TestRegion.RADIUS + 5, -13, 0)), "under open sky");
        // Both refused placements must leave the single torch unspent.
        assertEquals(1, host.player.m_21205_().m_41613_(), "the torch stays in hand");
    }
}
