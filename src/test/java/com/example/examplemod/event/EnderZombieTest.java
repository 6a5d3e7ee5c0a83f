package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.util.ModUtils;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J24: an ender zombie keeps away from players and guards, never targets, and teleports away when hurt. */
class EnderZombieTest {
    private static Zombie zombie(ExampleHost host, BlockPos at, boolean ender) {
        Zombie z = EntityType.f_20501_.m_20615_(host.overworld);
        if (ender) z.getPersistentData().m_128379_(ModUtils.ENDER_ZOMBIE_TAG, true); // as SpawnHandler marks it
        z.setPos(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        host.overworld.m_7967_(z);
        return z;
    }

    @Test
    void enderZombieFleesNeverTargetsAndTeleportsWhenHurt() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 68);
        Zombie ender = zombie(host, c.m_7918_(4, 1, 0), true);
        ender.m_6710_(host.player);
        host.tick(40);
        assertNull(ender.m_5448_(), "it drops any target");
        assertTrue(ender.m_20270_(host.player) > 6, "it walked away: " + ender.m_20270_(host.player));

        // Solid ground under the floor, so a landing spot below the grass is as good as one on it.
        BlockPos at = ender.m_20183_();
        for (int x = -10; x <= 10; x++) {
            for (int z = -10; z <= 10; z++) {
                for (int y = -6; y <= -2; y++) {
                    host.overworld.m_7731_(at.m_7918_(x, y, z), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 2);
                }
            }
        }
        Vec3 before = ender.m_20182_();
        assertTrue(host.attack(host.player, ender));
        assertTrue(ender.m_6084_() && ender.m_20182_().m_82557_(before) > 1, "it teleported away");
    }

    @Test
    void plainZombiesGuardsAndLethalBlows() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 69);
        // An unmarked zombie keeps its target and stays put when hit.
        Zombie plain = zombie(host, c.m_7918_(-6, 1, -6), false);
        plain.m_6710_(host.player);
        host.tick(1);
        assertSame(host.player, plain.m_5448_());
        Vec3 at = plain.m_20182_();
        host.attack(host.player, plain);
        assertTrue(plain.m_20182_().m_82557_(at) < 1);

        // A blow that kills does not teleport.
        Zombie dying = zombie(host, c.m_7918_(6, 1, 6), true);
        dying.m_21153_(0.5F);
        at = dying.m_20182_();
        host.attack(host.player, dying);
        assertTrue(!dying.m_6084_() && dying.m_20182_().m_82557_(at) < 0.01);

        // A guard drives it off as a player does (a creative player does not).
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.CREATIVE);
        try {
            VillageGuardEntity guard = ModEntities.VILLAGE_GUARD.get().m_20615_(host.overworld);
            guard.setPos(c.m_123341_() + 10.5, c.m_123342_() + 1, c.m_123343_() - 10.5);
            host.overworld.m_7967_(guard);
            Zombie ender = zombie(host, c.m_7918_(13, 1, -10), true);
            Vec3 post = guard.m_20182_(); // the guard wanders; the zombie is measured from where it stood
            host.tick(60);
            assertTrue(ender.m_20182_().m_82557_(post) > 36, "it walked over 6 blocks away from the guard's spot");
            guard.m_146870_();
        } finally {
            host.player.gameMode.setMode(ServerPlayerGameMode.Mode.SURVIVAL);
        }
    }
}
