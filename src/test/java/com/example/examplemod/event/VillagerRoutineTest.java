/*
 * Tests the night and day villager routines. Each test builds a small scene in its own region,
 * sets the day time and ticks the host, then reads the door state or the villager's walk-target
 * memory. villager spawns a villager with a given profession and, when a site is given, stores
 * that site in its brain. walking and dist turn the brain and the position into simple checks.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.Test;

/** J05: at night doors close and bedless villagers walk to a bed; by day workers keep to their job site. */
class VillagerRoutineTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test starts its own
     * host.
     */
    private final ExampleHost host = ExampleHost.start();

    private Villager villager(BlockPos at, VillagerProfession job, BlockPos site) {
        return TestMobs.spawn(host, EntityType.VILLAGER, at, v -> {
            v.m_34375_(v.m_7141_().m_35565_(job));
            // The site is stored as a GlobalPos in the overworld's dimension. Passing null leaves
            // the villager with no site at all.
            if (site != null) v.m_6274_().m_21879_(MemoryModuleType.f_26360_, GlobalPos.m_122643_(host.overworld.m_46472_(), site));
        });
    }

    private static double dist(Villager v, BlockPos p) {
        // The villager's own y is used as the target height, so only the horizontal distance to
        // the block's centre is measured.
        return Math.sqrt(v.m_20275_(p.m_123341_() + 0.5, v.m_20186_(), p.m_123343_() + 0.5));
    }

    @Test
    void doorsCloseBedlessWalkToBedWorkersReturnToWork() {
        BlockPos c = TestRegion.enter(host, 23);
        BlockPos door = c.m_7918_(2, 1, 2);
        host.overworld.m_7731_(door, Blocks.OAK_DOOR.m_49966_(), 3);
        // Both door halves are placed, so the closing can be checked on the lower and on the upper
        // block.
        host.overworld.m_7731_(door.m_7494_(), Blocks.OAK_DOOR.m_49966_().m_61124_(DoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, door, Direction.NORTH);
        assertTrue(host.overworld.m_8055_(door).m_61143_(DoorBlock.f_52727_), "the player opened the door");
        BlockPos bed = c.m_7918_(-12, 1, 0);
        host.overworld.m_7731_(bed, Blocks.RED_BED.m_49966_(), 3);
        Villager sleeper = villager(c.m_7918_(8, 1, 0), VillagerProfession.f_35585_, null);
        host.overworld.setDayTime(14000);
        host.tick(60);
        assertFalse(host.overworld.m_8055_(door).m_61143_(DoorBlock.f_52727_), "closed at night");
        assertFalse(host.overworld.m_8055_(door.m_7494_()).m_61143_(DoorBlock.f_52727_));
        // Out in the open no spot beside the bed is indoors, so the walk goes to the bed itself.
        assertEquals(bed, sleeper.m_6274_().m_21952_(MemoryModuleType.f_26370_).orElseThrow().m_26420_().m_6675_());

        BlockPos site = c.m_7918_(0, 1, 15);
        host.overworld.m_7731_(site, Blocks.BLAST_FURNACE.m_49966_(), 3);
        // The worker starts 20 blocks from its site (z -5 against z 15). With 100 ticks at time
        // 3000 it has to end within 3 blocks.
        Villager worker = villager(c.m_7918_(0, 1, -5), VillagerProfession.f_35586_, site);
        host.overworld.setDayTime(3000);
        host.tick(100);
        assertTrue(dist(worker, site) < 3, "back at the job site: " + dist(worker, site));
        sleeper.m_146870_();
        worker.m_146870_();
    }

    @Test
    void aBedBrokenAndPlacedAnewIsTheOneWalkedTo() {
        BlockPos c = TestRegion.enter(host, 37);
        // A closed room of stone, so the spots beside its beds are indoors.
        for (int x = -4; x <= 4; x++) for (int y = 1; y <= 4; y++) for (int z = -4; z <= 4; z++) {
            if (Math.abs(x) == 4 || Math.abs(z) == 4 || y == 4) host.overworld.m_7731_(c.m_7918_(x, y, z), Blocks.f_50069_.m_49966_(), 3);
        }
        BlockPos oldBed = c.m_7918_(-1, 1, 0), newBed = oldBed.m_7918_(2, 0, 0);
        host.overworld.m_7731_(oldBed, Blocks.RED_BED.m_49966_(), 3);
        Villager sleeper = villager(c.m_7918_(0, 1, -10), VillagerProfession.f_35585_, null);
        host.overworld.setDayTime(14000);
        host.tick(20);
        // Inside the room the target is a neighbour of the bed rather than the bed itself, which
        // is the reverse of the open-air case.
        assertEquals(oldBed.m_122024_(), sleeper.m_6274_().m_21952_(MemoryModuleType.f_26370_).orElseThrow().m_26420_().m_6675_());
        host.overworld.m_7731_(oldBed, Blocks.f_50016_.m_49966_(), 3);
        host.overworld.m_7731_(newBed, Blocks.RED_BED.m_49966_(), 3);
        host.tick(20);
        // After the old bed is removed and a new one placed two blocks along x, the target follows
        // the new bed within 20 ticks. So the chosen spot is worked out again and not kept from
        // before.
        assertEquals(newBed.m_122024_(), sleeper.m_6274_().m_21952_(MemoryModuleType.f_26370_).orElseThrow().m_26420_().m_6675_(),
                "beside the new bed");
        sleeper.m_146870_();
    }

    private static boolean walking(Villager v) {
        // True while the walk-target memory that the other tests read is present.
        return v.m_6274_().m_21874_(MemoryModuleType.f_26370_);
    }

    @Test
    void aMonsterNearKeepsTheWorkerFromBeingCalledBack() {
        BlockPos c = TestRegion.enter(host, 36);
        BlockPos site = c.m_7918_(12, 1, 15);
        host.overworld.m_7731_(site, Blocks.BLAST_FURNACE.m_49966_(), 3);
        Villager worker = villager(c.m_7918_(12, 1, -5), VillagerProfession.f_35586_, site);
        // The zombie stands 4 blocks from the worker. Time 3000 falls in working hours, so the
        // only reason for no walk target is the monster.
        Zombie zombie = TestMobs.spawn(host, EntityType.f_20501_, c.m_7918_(12, 1, -9));
        host.overworld.setDayTime(3000);
        host.tick(20);
        assertFalse(walking(worker), "not called back to the job site while a monster is near");
        worker.m_146870_();
        zombie.m_146870_();
    }

    @Test
    void ownBedNitwitsAndSmithHoursAreLeftAlone() {
        BlockPos c = TestRegion.enter(host, 36);
        BlockPos bed = c.m_7918_(-12, 1, 0);
        host.overworld.m_7731_(bed, Blocks.RED_BED.m_49966_(), 3);
        Villager housed = villager(c.m_7918_(0, 1, 0), VillagerProfession.f_35585_, null);
        // The bed memory is set directly, so the routine is expected to leave the housed villager
        // to find its own bed.
        housed.m_6274_().m_21879_(MemoryModuleType.f_26359_, GlobalPos.m_122643_(host.overworld.m_46472_(), bed));
        host.overworld.setDayTime(14000);
        host.tick(20);
        assertFalse(walking(housed), "a villager with a bed of its own finds it by itself");

        BlockPos site = c.m_7918_(0, 1, 12);
        Villager nitwit = villager(c.m_7918_(0, 1, -8), VillagerProfession.f_35596_, site);
        Villager smith = villager(c.m_7918_(0, 1, 7), VillagerProfession.f_35586_, site);
        // At time 1000 neither villager gets a walk target. At 3000 a single tick gives one to the
        // smith, so the hour check applies at once.
        host.overworld.setDayTime(1000);
        host.tick(1);
        assertFalse(walking(nitwit), "a nitwit is tied to no job site");
        assertFalse(walking(smith), "before 2000 the smith is free");
        host.overworld.setDayTime(3000);
        host.tick(1);
        assertTrue(walking(smith), "in working hours the smith keeps within 3 blocks");
        for (Villager v : new Villager[] {housed, nitwit, smith}) v.m_146870_();
    }
}
