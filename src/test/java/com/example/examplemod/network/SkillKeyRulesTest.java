/*
 * Presses the mod's skill key mappings on the host's client and ticks so each request reaches the
 * server, then checks what the server did. The shout test changes two static config values and
 * restores them in finally. The toggle test clears the toggle tags first so every key starts from
 * off. key() is one click followed by one tick, while the vein miner key is held across two block
 * breaks instead. count() reads the same 5x3x5 box the vein miner test fills.
 */
package com.example.examplemod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.client.ModKeyMappings;
import com.example.examplemod.progression.SkillAbilityHandler;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.threat.ThreatManager;
import com.example.examplemod.threat.ThreatStage;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.junit.jupiter.api.Test;

/** J33: the skill keys' server rules: shout radius and cooldown, the toggles, the vein-miner limit. */
class SkillKeyRulesTest {
    @Test
    void shoutStunsWithinRadiusOncePerCooldown() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 11);
        // Saves both config values, then sets a one-second cooldown and a 3-block radius so the
        // test runs quickly and at short range.
        int cooldown = PZCConfig.vitalityShoutCooldownSeconds;
        double radius = PZCConfig.vitalityShoutRadius;
        PZCConfig.vitalityShoutCooldownSeconds = 1;
        PZCConfig.vitalityShoutRadius = 3;
        // At 20 ticks a second, 20 ticks outlast any earlier one-second cooldown.
        host.tick(20); // an earlier shout has cooled down
        // The two zombies stand 2 and 5 blocks along x from the region's centre, inside and
        // outside the 3-block radius.
        Zombie near = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(2, 1, 0)), late = null;
        Zombie far = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(5, 1, 0));
        try {
            key(host, ModKeyMappings.SHOUT_KEY);
            // The stunned zombie gains effect f_19597_, and the far one must not.
            assertTrue(near.m_21023_(MobEffects.f_19597_));
            assertFalse(far.m_21023_(MobEffects.f_19597_), "outside the radius");
            // This zombie spawns within the radius after the first shout, so only the cooldown can
            // stop the second shout from reaching it.
            late = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(-2, 1, 0));
            key(host, ModKeyMappings.SHOUT_KEY);
            assertFalse(late.m_21023_(MobEffects.f_19597_), "still cooling down");
            // Another second passes and the cooldown runs out, so the third shout reaches it.
            host.tick(20);
            key(host, ModKeyMappings.SHOUT_KEY);
            assertTrue(late.m_21023_(MobEffects.f_19597_));
        } finally {
            // The config and the zombies are restored even on failure. late is checked for null
            // because it may not have spawned.
            PZCConfig.vitalityShoutCooldownSeconds = cooldown;
            PZCConfig.vitalityShoutRadius = radius;
            near.m_146870_();
            far.m_146870_();
            if (late != null) late.m_146870_();
        }
    }

    @Test
    void togglesTurnOnAndBackOff() {
        ExampleHost host = ExampleHost.start();
        TestRegion.enter(host, 12);
        CompoundTag data = host.player.getPersistentData();
        for (String k : new String[] {SkillAbilityHandler.DOUBLE_SHOT, SkillAbilityHandler.MAGNET,
                SkillAbilityHandler.LANTERN, ThreatManager.TEST_THREAT_TAG}) data.m_128473_(k); // all off
        host.tick(1);

        key(host, ModKeyMappings.DOUBLE_SHOT_KEY);
        assertTrue(data.m_128471_(SkillAbilityHandler.DOUBLE_SHOT));
        key(host, ModKeyMappings.DOUBLE_SHOT_KEY);
        assertFalse(data.m_128471_(SkillAbilityHandler.DOUBLE_SHOT));
        assertTrue(host.player.received.contains("message.pzc.double_shot.on")
                && host.player.received.contains("message.pzc.double_shot.off"), host.player.received.toString());

        // The first press sets the test threat tag, so the player's stage reads as APOCALYPSE. The
        // second press removes the tag again.
        key(host, ModKeyMappings.DRAGON_THREAT_KEY);
        assertEquals(ThreatStage.APOCALYPSE, ThreatManager.getPlayerStage(host.player));
        key(host, ModKeyMappings.DRAGON_THREAT_KEY);
        assertFalse(data.m_128471_(ThreatManager.TEST_THREAT_TAG));

        key(host, ModKeyMappings.MINER_MAGNET_KEY);
        // The item starts 5 blocks along x from the player. One tick with the magnet on must bring
        // it within 1 block.
        ItemEntity pulled = new ItemEntity(host.overworld, host.player.m_20185_() + 5, host.player.m_20186_(),
                host.player.m_20189_(), new ItemStack(Items.f_42415_));
        host.overworld.m_7967_(pulled);
        host.tick(1);
        assertTrue(pulled.m_20270_(host.player) < 1, "pulled to the player");
        key(host, ModKeyMappings.MINER_MAGNET_KEY);
        assertFalse(data.m_128471_(SkillAbilityHandler.MAGNET));

        // The lantern's light stands at the head while on, and follows it.
        Block light = ModBlocks.MINER_LIGHT_BLOCK.get();
        // head is the block above the player's position, where the lantern's light is expected.
        BlockPos head = host.player.m_20183_().m_7494_();
        key(host, ModKeyMappings.MINING_LANTERN_KEY);
        assertTrue(host.overworld.m_8055_(head).m_60713_(light));
        // After a 3-block move along x and one tick, the old head block must be air and the light
        // must stand 3 blocks over.
        host.player.setPos(host.player.m_20185_() + 3, host.player.m_20186_(), host.player.m_20189_());
        host.tick(1);
        assertTrue(host.overworld.m_8055_(head).m_60795_() && host.overworld.m_8055_(head.m_7918_(3, 0, 0)).m_60713_(light));
        key(host, ModKeyMappings.MINING_LANTERN_KEY);
        assertTrue(host.overworld.m_8055_(head.m_7918_(3, 0, 0)).m_60795_(), "off: the light is gone");
    }

    @Test
    void veinMinerBreaksTheSameOreUpToTheLimit() {
        ExampleHost host = ExampleHost.start();
        BlockPos base = TestRegion.enter(host, 13).m_6625_(8);
        host.player.getPersistentData().m_128473_(SkillAbilityHandler.VEIN_MINER);
        // Fills 5 * 3 * 5 = 75 coal ore blocks in one connected box.
        for (int x = 0; x < 5; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 5; z++) {
            host.overworld.m_7731_(base.m_7918_(x, y, z), Blocks.COAL_ORE.m_49966_(), 3);
        }
        // Iron ore touches the box's corner at (4, 0, 0) but is another ore, so the vein miner
        // must not take it.
        host.overworld.m_7731_(base.m_7918_(5, 0, 0), Blocks.IRON_ORE.m_49966_(), 3);
        // A two-block vein apart from it, one block of which lies in a raider outpost (protected until won).
        BlockPos free = base.m_7918_(2, 0, -3), guarded = free.m_122012_();
        host.overworld.m_7731_(free, Blocks.COAL_ORE.m_49966_(), 3);
        host.overworld.m_7731_(guarded, Blocks.COAL_ORE.m_49966_(), 3);
        // The outpost's bounding box covers only the guarded block.
        host.overworld.m_215010_().addStart(new StructureStart(Structure.PILLAGER_OUTPOST, List.of(StructurePiece.of(new BoundingBox(
                guarded.m_123341_(), guarded.m_123342_(), guarded.m_123343_(), guarded.m_123341_(), guarded.m_123342_(), guarded.m_123343_())))));
        // The main-hand item is the pickaxe whose damage is counted at the end.
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42385_));

        // Without the key held, only the clicked block breaks: 75 - 1 = 74.
        host.player.gameMode.m_9280_(base);
        assertEquals(74, count(host, base, Blocks.COAL_ORE), "without the key one block breaks");
        // The key is pressed and held, not released, through both breaks below, so the vein miner
        // flag is on for each.
        ModKeyMappings.VEIN_MINER_KEY.press();
        host.tick(1);
        assertTrue(host.player.getPersistentData().m_128471_(SkillAbilityHandler.VEIN_MINER));
        // Breaking from (4, 0, 0) takes that block plus 64 more, leaving 74 - 1 - 64 = 9 coal in
        // the box.
        host.player.gameMode.m_9280_(base.m_7918_(4, 0, 0));
        // From free, the vein would reach guarded, but the outpost protection keeps that block.
        host.player.gameMode.m_9280_(free);
        ModKeyMappings.VEIN_MINER_KEY.release();
        host.tick(1);
        assertFalse(host.player.getPersistentData().m_128471_(SkillAbilityHandler.VEIN_MINER));
        assertEquals(74 - 1 - 64, count(host, base, Blocks.COAL_ORE), "the broken block and 64 more");
        assertTrue(host.overworld.m_8055_(free).m_60795_() && host.overworld.m_8055_(guarded).m_60713_(Blocks.COAL_ORE),
                "the outpost's block stays");
        // Damage 67 comes from the first plain break (1), the vein's clicked block (1), its 64
        // extra blocks, and free (1).
        assertEquals(1 + 1 + 64 + 1, host.player.m_21205_().m_41773_(), "every broken block wears the pickaxe");
        assertTrue(host.overworld.m_8055_(base.m_7918_(5, 0, 0)).m_60713_(Blocks.IRON_ORE), "another ore stays");
    }

    private static void key(ExampleHost host, KeyMapping key) {
        // Press and release happen before the single tick, so one click toggles each key.
        key.press();
        key.release();
        host.tick(1);
    }

    private static int count(ExampleHost host, BlockPos base, Block block) {
        int n = 0;
        for (int x = 0; x < 5; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 5; z++) {
            if (host.overworld.m_8055_(base.m_7918_(x, y, z)).m_60713_(block)) n++;
        }
        return n;
    }
}
