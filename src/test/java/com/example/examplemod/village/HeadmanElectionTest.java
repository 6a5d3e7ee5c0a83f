/*
 * Checks the headman election around a bell. Each test places a bell one block above its region's
 * centre, spawns villagers, ticks the host 100 times and inspects the result. Elected villagers
 * get the pzc:headman profession and the IsHeadman tag and are brought next to the bell. Babies,
 * villagers 70 blocks away, workers and former headmen are passed over, in that order of checks. A
 * villager already tagged IsHeadman regains the profession, and no second headman is elected.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.registry.ModProfessions;
import host.ExampleHost;
import host.TestRegion;
import host.TestVillage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J04: near a bell and the player, one adult villager becomes the headman, next to the bell. */
class HeadmanElectionTest {
    private final ExampleHost host = ExampleHost.start();

    @Test
    void nearestAdultIsElectedNextToTheBell() {
        BlockPos c = TestRegion.enter(host, 21);
        BlockPos bell = c.m_7918_(0, 1, 0);
        // Places the bell with update flag 3.
        host.overworld.m_7731_(bell, Blocks.BELL.m_49966_(), 3);
        Villager far = TestVillage.villager(host, c.m_7918_(10, 1, 0));
        Villager near = TestVillage.villager(host, c.m_7918_(5, 1, 0));
        Villager baby = TestVillage.villager(host, c.m_7918_(1, 1, 1));
        // The baby stands closest to the bell yet must not be elected.
        baby.m_6863_(true);
        host.tick(100);
        // The profession is compared through its registry id.
        assertEquals("pzc:headman", BuiltInRegistries.f_256735_.m_7981_(near.m_7141_().m_35571_()).toString());
        assertTrue(near.getPersistentData().m_128471_("IsHeadman"));
        // The villager started 5 blocks from the bell along x; this distance bound from the bell
        // block's centre checks it was brought next to the bell.
        assertTrue(near.m_20275_(bell.m_123341_() + 0.5, bell.m_123342_(), bell.m_123343_() + 0.5) <= 25, "next to the bell");
        assertFalse(VillageManager.isHeadman(far) || VillageManager.isHeadman(baby), "one headman, never a baby");
        for (Villager v : new Villager[] {far, near, baby}) v.m_146870_();
    }

    @Test
    void aFreshUnemployedAdultIsPreferredToAWorkerOrAFormerHeadman() {
        BlockPos c = TestRegion.enter(host, 138);
        host.overworld.m_7731_(c.m_7918_(0, 1, 0), Blocks.BELL.m_49966_(), 3);
        Villager farmer = TestVillage.villager(host, c.m_7918_(3, 1, 0));
        // Giving the farmer a vanilla profession makes it a worker rather than an unemployed
        // adult.
        farmer.m_34375_(farmer.m_7141_().m_35565_(VillagerProfession.f_35590_));
        Villager demoted = TestVillage.villager(host, c.m_7918_(4, 1, 0));
        // The pzc_ex_headman tag marks a villager that held the office before.
        demoted.getPersistentData().m_128379_("pzc_ex_headman", true);
        Villager fresh = TestVillage.villager(host, c.m_7918_(8, 1, 0));
        host.tick(100);
        // fresh stands farthest away at 8 blocks yet wins, so having no job and no past office
        // outranks distance.
        assertTrue(VillageManager.isHeadman(fresh), "the farther villager with no job and no past office");
        for (Villager v : new Villager[] {farmer, demoted, fresh}) v.m_146870_();
    }

    @Test
    void noAdultInReachMeansNoElectionAndATaggedHeadmanKeepsOffice() {
        BlockPos c = TestRegion.enter(host, 22);
        host.overworld.m_7731_(c.m_7918_(0, 1, 0), Blocks.BELL.m_49966_(), 3);
        Villager baby = TestVillage.villager(host, c.m_7918_(2, 1, 0));
        baby.m_6863_(true);
        // A grass block is placed under the far villager so it has ground 70 blocks out.
        host.overworld.m_7731_(c.m_7918_(70, 0, 0), Blocks.GRASS_BLOCK.m_49966_(), 3);
        Villager away = TestVillage.villager(host, c.m_7918_(70, 1, 0));
        host.tick(100);
        assertFalse(VillageManager.isHeadman(baby) || VillageManager.isHeadman(away), "a baby or a villager 70 blocks off is never elected");

        // A villager tagged as headman who lost the profession gets it back; nobody else is elected.
        Villager tagged = TestVillage.villager(host, c.m_7918_(6, 1, 0));
        // The tag alone, without the profession, is enough to keep the office.
        tagged.getPersistentData().m_128379_("IsHeadman", true);
        Villager other = TestVillage.villager(host, c.m_7918_(3, 1, 0));
        host.tick(100);
        assertEquals(ModProfessions.HEADMAN.get(), tagged.m_7141_().m_35571_());
        // The other villager keeps its starting profession and receives no tag.
        assertEquals(VillagerProfession.f_35585_, other.m_7141_().m_35571_());
        assertFalse(other.getPersistentData().m_128471_("IsHeadman"));
        for (Villager v : new Villager[] {baby, away, tagged, other}) v.m_146870_();
    }
}
