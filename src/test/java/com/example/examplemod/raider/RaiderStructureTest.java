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
import org.junit.jupiter.api.Test;

/** J25: approaching an outpost lets out its squad; its blocks stay protected until every raider falls, then victory. */
class RaiderStructureTest {
    /** An outpost the world generator placed east of c, 13 blocks wide. */
    static BlockPos outpost(ExampleHost host, BlockPos c, int dx) {
        BlockPos min = c.m_7918_(dx, 0, -6);
        host.overworld.m_215010_().addStart(new StructureStart(Structure.PILLAGER_OUTPOST, List.of(StructurePiece.of(
                new BoundingBox(min.m_123341_(), min.m_123342_(), min.m_123343_(), min.m_123341_() + 12, min.m_123342_() + 10, min.m_123343_() + 12)))));
        return min;
    }

    static List<Mob> raiders(ExampleHost host, BlockPos near) {
        return host.overworld.m_6443_(Mob.class, new AABB(near).m_82400_(60),
                m -> m.m_6084_() && !m.getPersistentData().m_128461_(RaiderManager.RAIDER_TAG).isEmpty());
    }

    @Test
    void outpostSquadComesOutAndFallingWinsIt() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 73);
        BlockPos min = outpost(host, c, 10);
        BlockPos wall = min.m_7918_(0, 1, 0);
        host.overworld.m_7731_(wall, Blocks.COBBLESTONE.m_49966_(), 3);
        host.tick(20);
        List<Mob> squad = raiders(host, min);
        assertTrue(squad.size() >= PZCConfig.raiderOutpostSquadMin && squad.size() <= PZCConfig.raiderOutpostSquadMax, "squad of " + squad.size());

        host.player.gameMode.m_9280_(wall);
        assertFalse(host.overworld.m_8055_(wall).m_60795_(), "protected until won");
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        host.tick(1);
        for (Mob raider : squad) {
            for (int i = 0; i < 20 && raider.m_6084_(); i++) host.attack(host.player, raider);
        }
        assertTrue(raiders(host, min).isEmpty());
        assertEquals(1, host.player.received.stream().filter(m -> m.startsWith("message.pzc.raider.victory_outpost")).count(), host.player.received.toString());
        host.player.gameMode.m_9280_(wall);
        assertTrue(host.overworld.m_8055_(wall).m_60795_(), "breakable once won");
    }

    @Test
    void farOffNothingStirsHitRaidersAggroAsAGroupAndBadOmenIsBlocked() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 74);
        BlockPos min = outpost(host, c, PZCConfig.raiderTriggerDistance + 16);
        BlockPos loose = c.m_7918_(2, 1, 2);
        host.overworld.m_7731_(loose, Blocks.COBBLESTONE.m_49966_(), 3);
        host.tick(20);
        assertTrue(raiders(host, min).isEmpty(), "out of trigger distance");
        host.player.gameMode.m_9280_(loose);
        assertTrue(host.overworld.m_8055_(loose).m_60795_(), "blocks outside a structure are free");

        host.player.setPos(c.m_123341_() + 20.5, c.m_123342_() + 1, c.m_123343_() + 0.5);
        host.tick(20);
        List<Mob> squad = raiders(host, min);
        assertFalse(squad.isEmpty());
        host.attack(host.player, squad.get(0));
        for (Mob raider : squad) assertEquals(host.player, raider.m_5448_(), "the whole squad turns on the attacker");

        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19594_, 200, 0, false, true));
        assertFalse(host.player.m_21023_(MobEffects.f_19594_), "no Bad Omen");
        squad.forEach(Mob::m_146870_);
    }
}
