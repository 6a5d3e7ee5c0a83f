/*
 * Exercises the infected spawner with the initial grace ended and PZCConfig narrowed to small
 * fixed values, then counts zombies within 20 blocks of the test region. Before each test, every
 * static, non-final public PZCConfig field is saved by reflection and the grace is restarted so
 * that it ends at the current game time. After each test the saved values are written back and the
 * player is put back in survival. If the grace was running before, it is restarted to its old end
 * and a ServerStartedEvent is posted, the way a restart would find it.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.group.GroupManager;
import com.example.examplemod.tier.TierManager;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J36: after the grace, infected spawn around survival players within the limits, in led groups. */
class InfectionSpawnTest {
    final ExampleHost host = ExampleHost.start();
    /**
     * Keys are the reflected fields and values are their contents before the test; restore writes
     * back only these.
     */
    final Map<Field, Object> config = new HashMap<>();
    /**
     * The grace end and whether the grace was active are read before this test changes them, so
     * restore can resume the grace.
     */
    long graceEnd;
    boolean graceWasOn;

    @BeforeEach
    void endGraceAndSetLimits() throws IllegalAccessException {
        for (Field f : PZCConfig.class.getFields()) {
            // The mask keeps only fields with the static bit set and the final bit clear: a static
            // final field yields STATIC|FINAL and an instance field yields 0 or FINAL, and neither
            // equals STATIC.
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == Modifier.STATIC) config.put(f, f.get(null));
        }
        InitialGraceData grace = InitialGraceData.get(host.overworld);
        graceEnd = grace.getGraceEndGameTime();
        graceWasOn = InitialGraceHandler.isGraceActive();
        // A grace that ends at the current game time runs out at once; the tick after it lets the
        // handler see that.
        grace.start(host.overworld.m_46467_()); // the grace runs out now
        host.tick(1);
        // An attempt every tick, exactly 3 mobs per attempt and a limit of 4 per player: one tick
        // gives 3, and later ticks top up only to 4.
        PZCConfig.spawnIntervalTicks = 1;
        PZCConfig.minMobsPerSpawn = PZCConfig.maxMobsPerSpawn = 3;
        PZCConfig.maxZombiesPerPlayer = 4;
        PZCConfig.spawnMinDistance = 8;
        PZCConfig.spawnMaxDistance = 16;
        // With both chances at 0, neither ender zombies nor zombie creepers enter the counts.
        PZCConfig.enderZombieSpawnChance = PZCConfig.zombieCreeperSpawnChance = 0;
        PZCConfig.zombieGroupingEnabled = true;
        PZCConfig.zombieGroupMinSize = 2;
        host.overworld.setDayTime(6000);
    }

    @AfterEach
    void restore() throws IllegalAccessException {
        // Every saved value is written back, including the ones this test never changed.
        for (Map.Entry<Field, Object> e : config.entrySet()) e.getKey().set(null, e.getValue());
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.SURVIVAL);
        if (graceWasOn) { // as a restart finds it: the grace resumes until its end
            InitialGraceData grace = InitialGraceData.get(host.overworld);
            grace.setCompleted(false);
            grace.start(graceEnd);
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(host.server));
        }
    }

    private List<Zombie> around(BlockPos c) {
        // Zombies inside a box grown by 20 blocks around the region centre.
        return host.overworld.m_45976_(Zombie.class, new AABB(c).m_82400_(20));
    }

    @Test
    void infectedSpawnInALedGroupUpToThePlayersLimit() {
        BlockPos c = TestRegion.enter(host, 92);
        // With spawnIntervalTicks at 1, one tick is enough for a spawn attempt.
        host.tick(1);
        List<Zombie> spawned = around(c);
        assertEquals(3, spawned.size());
        List<Zombie> leaders = spawned.stream().filter(z -> z.getPersistentData().m_128471_(GroupLifecycleHandler.LEADER_TAG)).toList();
        assertEquals(1, leaders.size());
        for (Zombie z : spawned) {
            assertTrue(z.getPersistentData().m_128471_(ZombieEventHandler.SCALED_TAG), "difficulty multipliers taken");
            // Member 0 of every zombie's group is the single leader, so all three share one group.
            assertEquals(leaders.get(0), GroupManager.getGroup(z).getMembers().get(0));
            // Horizontal distance only, because the zombie's own Y is used; the accepted 6 to 18
            // gives 2 blocks of slack on each side of the configured 8 to 16.
            double d = Math.sqrt(z.m_20275_(c.m_123341_() + 0.5, z.m_20186_(), c.m_123343_() + 0.5));
            assertTrue(d >= 6 && d <= 18, "at spawn distance: " + d);
        }
        // Three more ticks bring more attempts, yet the total stops at 4 rather than 3 + 3 × 3.
        host.tick(3);
        assertEquals(4, around(c).size(), "never past maxZombiesPerPlayer");
        around(c).forEach(Zombie::m_146870_);
    }

    @Test
    void creativePlayersGetNoneAndAKilledLeaderDropsTieredGear() {
        BlockPos c = TestRegion.enter(host, 93);
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.CREATIVE);
        // Two ticks of attempts in creative still leave no zombies near the player.
        host.tick(2);
        assertEquals(0, around(c).size(), "creative players are left alone");
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.SURVIVAL);
        // With the limit at 3, one attempt adds exactly one group of 3 after the empty creative
        // ticks.
        PZCConfig.maxZombiesPerPlayer = 3;
        // Chance 1.0 makes the tiered drop certain, so a single kill is enough.
        PZCConfig.leaderTieredDropChance = 1.0;
        host.tick(1);
        Mob leader = around(c).stream().filter(z -> z.getPersistentData().m_128471_(GroupLifecycleHandler.LEADER_TAG)).findFirst().orElseThrow();
        // At 0.5 health the sword hit is lethal, so the death drops are made.
        leader.m_21153_(0.5F);
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        host.attack(host.player, leader);
        // Drops are searched within 1 block of the leader's bounding box.
        List<ItemEntity> drops = host.overworld.m_45976_(ItemEntity.class, leader.m_20191_().m_82400_(1));
        assertTrue(drops.stream().anyMatch(d -> TierManager.hasTier(d.m_32055_())), drops.toString());
        around(c).forEach(Zombie::m_146870_);
    }
}
