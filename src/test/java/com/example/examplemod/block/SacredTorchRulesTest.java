package com.example.examplemod.block;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.registry.ModBlocks;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

/** J29: the torch destroys a monster seen within its radius for the whole delay; leaving restarts the count. */
class SacredTorchRulesTest {
    @Test
    void delayCountsPerMonsterWhileInRadius() {
        ExampleHost host = ExampleHost.start();
        BlockPos torch = TestRegion.enter(host, 7).m_7494_();
        int delay = PZCConfig.sacredTorchActivationDelaySeconds;
        double radius = PZCConfig.sacredTorchRadius;
        PZCConfig.sacredTorchActivationDelaySeconds = 1;
        PZCConfig.sacredTorchRadius = 8;
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.CREATIVE); // the zombies stay where put
        host.overworld.m_7731_(torch, ModBlocks.SACRED_TORCH_BLOCK.get().m_49966_(), 3);
        Zombie near = spawn(host, torch, 3), far = spawn(host, torch, 12), wanderer = spawn(host, torch, 4);
        try {
            host.tick(10);
            wanderer.setPos(torch.m_123341_() + 20.5, torch.m_123342_(), torch.m_123343_() + 0.5);
            host.tick(1);
            wanderer.setPos(torch.m_123341_() + 4.5, torch.m_123342_(), torch.m_123343_() + 0.5);
            host.tick(8);
            assertTrue(near.m_6084_(), "not yet a second");
            host.tick(1);
            assertFalse(near.m_6084_(), "seen for the whole delay");
            assertTrue(far.m_6084_(), "outside the radius");
            host.tick(1); // the wanderer's 20th tick in the radius, but only its 10th since it came back
            assertTrue(wanderer.m_6084_(), "the count starts over after leaving the radius");
        } finally {
            PZCConfig.sacredTorchActivationDelaySeconds = delay;
            PZCConfig.sacredTorchRadius = radius;
            host.player.gameMode.setMode(ServerPlayerGameMode.Mode.SURVIVAL);
            far.m_146870_();
            wanderer.m_146870_();
            host.overworld.m_7471_(torch, false);
        }
    }

    private static Zombie spawn(ExampleHost host, BlockPos torch, int dx) {
        Zombie z = EntityType.f_20501_.m_20615_(host.overworld);
        z.setPos(torch.m_123341_() + dx + 0.5, torch.m_123342_(), torch.m_123343_() + 0.5);
        host.overworld.m_7967_(z);
        return z;
    }
}
