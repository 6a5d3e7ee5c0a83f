/*
 * Tests a ZombieGroup built by hand. Automatic grouping is switched off and the player put in
 * creative, so the only forces on the zombies are the group's. After 60 ticks the member must have
 * come back near the leader while a zombie outside the group has not moved. Then a target set on
 * the leader, and afterwards a common target, must show up as the member's target. The finally
 * block restores the static config and the game mode and removes every mob it spawned.
 */
package com.example.examplemod.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.PZCConfig;
import host.ExampleHost;
import host.TestMobs;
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
        // The flag is static and shared by every test, so it is saved here and restored in
        // finally.
        boolean grouping = PZCConfig.zombieGroupingEnabled;
        PZCConfig.zombieGroupingEnabled = false; // no automatic groups around these zombies
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.CREATIVE); // nor a target of their own
        Zombie leader = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(0, 1, 0));
        Zombie member = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(14, 1, 0));
        Zombie other = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(0, 1, -14));
        AbstractSkeleton prey = null;
        try {
            // The member starts 14 blocks from the leader, and the assertion below accepts a
            // distance strictly between 2 and 6 after 60 ticks.
            ZombieGroup group = new ZombieGroup(leader, 2, 4);
            group.addMember(member);

            host.tick(60);
            double dist = member.m_20270_(leader);
            assertTrue(dist < 6 && dist > 2, "walked back to about the follow distance: " + dist);
            // -13.5 is the spawn offset of -14 plus half a block, so the outsider has not walked.
            assertEquals(-13.5, other.m_20189_() - c.m_123343_(), 0.01, "a mob outside the group stays");

            prey = TestMobs.spawn(host, EntityType.f_20524_, c.m_7918_(-11, 1, 0));
            leader.m_6710_(prey);
            host.tick(2); // goals are picked every other tick
            assertSame(prey, member.m_5448_(), "the leader's target is shared");
            // The member's target is cleared so that the next check sees the common target chosen
            // fresh, not the prey kept over.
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
}
