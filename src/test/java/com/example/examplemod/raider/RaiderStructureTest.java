/*
 * Registers outposts as bare structure starts in the test world and checks the raider rules around
 * them. Approaching one releases a squad, and the outpost's blocks resist breaking until every
 * raider is dead. Hitting one raider turns the whole squad on the attacker, and Bad Omen is
 * refused. Only a player's kill of the leader drops skill-book loot. outpost builds the bounding
 * box, raiders finds the live tagged mobs, and dropsOf compares item entities before and after a
 * kill.
 */
package com.example.examplemod.raider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.PZCConfig;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import com.example.examplemod.item.SkillBookItem;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.Test;

/** J25: approaching an outpost lets out its squad; its blocks stay protected until every raider falls, then victory; a leader slain by the player drops its loot. */
class RaiderStructureTest {
    /** An outpost the world generator placed east of c, 13 blocks wide. */
    static BlockPos outpost(ExampleHost host, BlockPos c, int dx) {
        // The box spans dx to dx+12 on x, 0 to 10 up, and -6 to +6 on z, so c's z lies on its
        // middle row; with dx 10 it covers x from c+10 to c+22.
        BlockPos min = c.m_7918_(dx, 0, -6);
        // No blocks are placed, so the outpost exists only as this registered start with its
        // single box piece.
        host.overworld.m_215010_().addStart(new StructureStart(Structure.PILLAGER_OUTPOST, List.of(StructurePiece.of(
                new BoundingBox(min.m_123341_(), min.m_123342_(), min.m_123343_(), min.m_123341_() + 12, min.m_123342_() + 10, min.m_123343_() + 12)))));
        return min;
    }

    static List<Mob> raiders(ExampleHost host, BlockPos near) {
        // A raider is any living mob within 60 blocks of near whose RAIDER_TAG entry is a
        // non-empty string.
        return host.overworld.m_6443_(Mob.class, new AABB(near).m_82400_(60),
                m -> m.m_6084_() && !m.getPersistentData().m_128461_(RaiderManager.RAIDER_TAG).isEmpty());
    }

    @Test
    void outpostSquadComesOutAndFallingWinsIt() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 73);
        BlockPos min = outpost(host, c, 10);
        // One block above the box's min corner, so inside the structure.
        BlockPos wall = min.m_7918_(0, 1, 0);
        host.overworld.m_7731_(wall, Blocks.COBBLESTONE.m_49966_(), 3);
        // Twenty ticks with the player 10 blocks from the box give the trigger time to let the
        // squad out.
        host.tick(20);
        List<Mob> squad = raiders(host, min);
        assertTrue(squad.size() >= PZCConfig.raiderOutpostSquadMin && squad.size() <= PZCConfig.raiderOutpostSquadMax, "squad of " + squad.size());

        // A break through the player's game mode, which the protection must refuse.
        host.player.gameMode.m_9280_(wall);
        assertFalse(host.overworld.m_8055_(wall).m_60795_(), "protected until won");
        // Protection reaches one block past the box side, even 8 below its floor: min x-1 falls
        // inside that margin and x-2 falls outside it.
        BlockPos edge = min.m_7918_(-1, -8, 0), past = min.m_7918_(-2, -8, 0);
        host.overworld.m_7731_(edge, Blocks.COBBLESTONE.m_49966_(), 3);
        host.overworld.m_7731_(past, Blocks.COBBLESTONE.m_49966_(), 3);
        host.player.gameMode.m_9280_(edge);
        host.player.gameMode.m_9280_(past);
        assertFalse(host.overworld.m_8055_(edge).m_60795_(), "one past the sides, 8 below, is protected");
        assertTrue(host.overworld.m_8055_(past).m_60795_(), "two past is not");
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // The tick applies the newly held item before the attacks.
        host.tick(1);
        for (Mob raider : squad) {
            // At most 20 swings per raider, stopping once it dies.
            for (int i = 0; i < 20 && raider.m_6084_(); i++) host.attack(host.player, raider);
        }
        assertTrue(raiders(host, min).isEmpty());
        // Exactly one victory message even though several raiders die, and the full list is
        // printed on failure.
        assertEquals(1, host.player.received.stream().filter(m -> m.startsWith("message.pzc.raider.victory_outpost")).count(), host.player.received.toString());
        host.player.gameMode.m_9280_(wall);
        assertTrue(host.overworld.m_8055_(wall).m_60795_(), "breakable once won");
    }

    @Test
    void farOffNothingStirsHitRaidersAggroAsAGroupAndBadOmenIsBlocked() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 74);
        // The box starts 16 blocks beyond the trigger distance, so the player at c must not wake
        // it.
        BlockPos min = outpost(host, c, PZCConfig.raiderTriggerDistance + 16);
        BlockPos loose = c.m_7918_(2, 1, 2);
        host.overworld.m_7731_(loose, Blocks.COBBLESTONE.m_49966_(), 3);
        host.tick(20);
        assertTrue(raiders(host, min).isEmpty(), "out of trigger distance");
        host.player.gameMode.m_9280_(loose);
        assertTrue(host.overworld.m_8055_(loose).m_60795_(), "blocks outside a structure are free");

        // Moving 20 blocks east puts the box's near side about 4 blocks inside the trigger
        // distance.
        host.player.setPos(c.m_123341_() + 20.5, c.m_123342_() + 1, c.m_123343_() + 0.5);
        host.tick(20);
        List<Mob> squad = raiders(host, min);
        assertFalse(squad.isEmpty());
        // Only the first raider is hit, and every member must then target the player.
        host.attack(host.player, squad.get(0));
        for (Mob raider : squad) assertEquals(host.player, raider.m_5448_(), "the whole squad turns on the attacker");

        // A 200-tick effect at amplifier 0, which must be gone right after it is added.
        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19594_, 200, 0, false, true));
        assertFalse(host.player.m_21023_(MobEffects.f_19594_), "no Bad Omen");
        // Discards the survivors so they do not linger in the host world.
        squad.forEach(Mob::m_146870_);
    }

    /** Items dropped (and still lying) around the mob, after killing it with kill. */
    static List<ItemStack> dropsOf(ExampleHost host, Mob mob, Runnable kill) {
        // Item entities already present are remembered so that only new drops count, and the
        // search box is taken again around the mob's position after death.
        List<ItemEntity> before = host.overworld.m_6443_(ItemEntity.class, new AABB(mob.m_20183_()).m_82400_(60), e -> true);
        kill.run();
        assertFalse(mob.m_6084_());
        // Keeps only entities absent before the kill, then maps them to their stacks.
        return host.overworld.m_6443_(ItemEntity.class, new AABB(mob.m_20183_()).m_82400_(60), e -> !before.contains(e))
                .stream().map(ItemEntity::m_32055_).toList();
    }

    @Test
    void leaderKilledByPlayerDropsSkillBookOthersDoNot() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 99);
        BlockPos min = outpost(host, c, 10);
        host.tick(20);
        List<Mob> squad = raiders(host, min);
        // orElseThrow fails the test if the squad has no leader.
        Mob leader = squad.stream().filter(m -> m.getPersistentData().m_128471_(RaiderManager.LEADER_TAG)).findFirst().orElseThrow();
        // The two kills below need at least two ordinary members.
        List<Mob> plain = squad.stream().filter(m -> m != leader).toList();
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        host.tick(1);

        // 1000 damage from a non-player source kills the raider without counting as a player kill.
        List<ItemStack> byMagic = dropsOf(host, plain.get(0), () -> plain.get(0).m_6469_(host.overworld.m_269111_().m_269425_(), 1000));
        assertTrue(byMagic.isEmpty(), "no structure loot without a player kill: " + byMagic);
        // A player's kill of an ordinary raider yields exactly one item, and it is not a skill
        // book.
        List<ItemStack> member = dropsOf(host, plain.get(1), () -> { for (int i = 0; i < 20 && plain.get(1).m_6084_(); i++) host.attack(host.player, plain.get(1)); });
        assertEquals(1, member.size(), "an ordinary raider drops its one tiered item: " + member);
        assertFalse(member.get(0).m_41720_() instanceof SkillBookItem);
        List<ItemStack> loot = dropsOf(host, leader, () -> { for (int i = 0; i < 20 && leader.m_6084_(); i++) host.attack(host.player, leader); });
        assertTrue(loot.stream().anyMatch(s -> s.m_41720_() instanceof SkillBookItem), "leader loot has a skill book: " + loot);
        // The leader's loot also holds the bottle item from the support loot.
        assertTrue(loot.stream().anyMatch(s -> s.m_41720_() == Items.f_42747_), "and the support loot's bottle: " + loot);
        raiders(host, min).forEach(Mob::m_146870_);
    }
}
