package com.example.examplemod.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.PZCConfig;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

/** J36: a group keeps its members near the leader and shares the leader's or the common target. */
class ZombieGroupRulesTest {
    @Test
    void membersFollowTheLeaderAndTakeItsTarget() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 3);
        boolean grouping = PZCConfig.zombieGroupingEnabled;
        PZCConfig.zombieGroupingEnabled = false; // no automatic groups around these zombies
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.CREATIVE); // nor a target of their own
        Zombie leader = spawn(host, c, 0, 0), member = spawn(host, c, 14, 0), other = spawn(host, c, 0, -14);
        AbstractSkeleton prey = null;
        try {
            ZombieGroup group = new ZombieGroup(leader, 2, 4);
            assertTrue(group.addMember(member));
            assertFalse(group.addMember(member), "already a member");
            assertFalse(group.addMember(other), "the group is full");
            assertEquals(List.of(leader, member), group.getMembers());

            host.tick(60);
            double dist = member.m_20270_(leader);
            assertTrue(dist < 6 && dist > 2, "walked back to about the follow distance: " + dist);
            assertEquals(-13.5, other.m_20189_() - c.m_123343_(), 0.01, "a mob outside the group stays");

            prey = EntityType.f_20524_.m_20615_(host.overworld);
            prey.setPos(c.m_123341_() - 10.5, c.m_123342_() + 1, c.m_123343_() + 0.5);
            host.overworld.m_7967_(prey);
            leader.m_6710_(prey);
            host.tick(2); // goals are picked every other tick
            assertSame(prey, member.m_5448_(), "the leader's target is shared");
            member.m_6710_(null);
            group.setCommonTarget(other);
            host.tick(2);
            assertSame(other, member.m_5448_(), "the common target comes first");
        } finally {
            PZCConfig.zombieGroupingEnabled = grouping;
            host.player.gameMode.setMode(ServerPlayerGameMode.Mode.SURVIVAL);
            leader.m_146870_();
            member.m_146870_();
            other.m_146870_();
            if (prey != null) prey.m_146870_();
        }
    }

    private static Zombie spawn(ExampleHost host, BlockPos c, int dx, int dz) {
        Zombie z = EntityType.f_20501_.m_20615_(host.overworld);
        z.setPos(c.m_123341_() + dx + 0.5, c.m_123342_() + 1, c.m_123343_() + dz + 0.5);
        host.overworld.m_7967_(z);
        return z;
    }
}
