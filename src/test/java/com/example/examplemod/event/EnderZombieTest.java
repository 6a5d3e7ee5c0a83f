package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.util.ModUtils;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J24: an ender zombie keeps away from players and guards, never targets, and teleports away when hurt. */
class EnderZombieTest {
    /** A zombie marked ender before it joins the level, as SpawnHandler marks it. */
    private static Zombie ender(ExampleHost host, BlockPos at) {
        return TestMobs.spawn(host, EntityType.f_20501_, at, z -> z.getPersistentData().m_128379_(ModUtils.ENDER_ZOMBIE_TAG, true));
    }

    @Test
    void enderZombieFleesNeverTargetsAndTeleportsWhenHurt() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 68);
        Zombie ender = ender(host, c.m_7918_(4, 1, 0));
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
        Zombie plain = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(-6, 1, -6));
        plain.m_6710_(host.player);
        host.tick(1);
        assertSame(host.player, plain.m_5448_());
        Vec3 at = plain.m_20182_();
        host.attack(host.player, plain);
        assertTrue(plain.m_20182_().m_82557_(at) < 1);

        // A blow that kills does not teleport.
        Zombie dying = ender(host, c.m_7918_(6, 1, 6));
        dying.m_21153_(0.5F);
        at = dying.m_20182_();
        host.attack(host.player, dying);
        assertTrue(!dying.m_6084_() && dying.m_20182_().m_82557_(at) < 0.01);

        // A guard drives it off as a player does (a creative player does not).
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.CREATIVE);
        try {
            VillageGuardEntity guard = TestMobs.spawn(host, ModEntities.VILLAGE_GUARD.get(), c.m_7918_(10, 1, -11));
            Zombie ender = ender(host, c.m_7918_(13, 1, -10));
            Vec3 post = guard.m_20182_(); // the guard wanders; the zombie is measured from where it stood
            host.tick(60);
            assertTrue(ender.m_20182_().m_82557_(post) > 36, "it walked over 6 blocks away from the guard's spot");
            guard.m_146870_();
        } finally {
            host.player.gameMode.setMode(ServerPlayerGameMode.Mode.SURVIVAL);
        }
    }
}
