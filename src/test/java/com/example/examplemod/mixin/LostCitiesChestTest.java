/*
 * Calls the Lost Cities generator's spawner placement directly at a chosen spot, then runs one
 * server tick so the queued work completes. The first test checks that the spot now holds a chest
 * with one of four loot tables and a persistent flag, and no button nearby. The second test checks
 * that a chest walled in on all sides gets a button beside it, unless the chest is removed before
 * the tick. host is started as each test instance is created.
 */
package com.example.examplemod.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.ExampleHost;
import host.TestRegion;
import mcjty.lostcities.worldgen.LostCityTerrainFeature;
import mcjty.lostcities.worldgen.lost.BuildingInfo;
import mcjty.lostcities.worldgen.lost.cityassets.Palette;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.Test;

/** J37: a spawner the Lost Cities generator places becomes a loot chest; a sealed one gets a button nearby. */
class LostCitiesChestTest {
    final ExampleHost host = ExampleHost.start();

    /** The generator's spawner step at pos (chunk-relative as Lost Cities passes it), then a server tick runs its queued work. */
    private BlockPos generate(BlockPos pos, Runnable beforeTodo) {
        // Lost Cities works in chunk coordinates. For x = 35, the chunk is 35 >> 4 = 2 and the
        // local x passed below is 35 & 15 = 3.
        BuildingInfo info = new BuildingInfo(pos.m_123341_() >> 4, pos.m_123343_() >> 4, pos.m_123342_());
        // The spawner level is passed as y - 1. The position goes in as local x and z, along with
        // a block state and a palette entry naming minecraft:zombie.
        new LostCityTerrainFeature().placeSpawner(info, () -> "building", pos.m_123342_() - 1, host.overworld,
                pos.m_123341_() & 15, pos.m_123343_() & 15, 1, Blocks.f_50069_.m_49966_(), new Palette.Info("minecraft:zombie"));
        // beforeTodo runs after placement and before the tick, so a test can change the world
        // before the queued work sees it.
        beforeTodo.run();
        host.tick(1);
        return pos;
    }

    private int buttonsNear(BlockPos pos) {
        int n = 0;
        // Counts blocks of type f_50124_ in a cube of radius 2 around pos, which is 5 * 5 * 5 =
        // 125 positions, centre included.
        for (BlockPos p : cube(pos, 2)) {
            if (host.overworld.m_8055_(p).m_60713_(Blocks.f_50124_)) n++;
        }
        return n;
    }

    private static List<BlockPos> cube(BlockPos at, int r) {
        List<BlockPos> all = new java.util.ArrayList<>();
        // Builds every offset from -r to r on each axis, (2r + 1)^3 positions in all.
        for (int x = -r; x <= r; x++) for (int y = -r; y <= r; y++) for (int z = -r; z <= r; z++) all.add(at.m_7918_(x, y, z));
        return all;
    }

    @Test
    void theSpawnerBecomesALootChest() {
        BlockPos chest = generate(TestRegion.enter(host, 94).m_7918_(3, 1, 3), () -> {});
        assertTrue(host.overworld.m_8055_(chest).m_60713_(Blocks.f_50087_));
        BlockEntity be = host.overworld.m_7702_(chest);
        String table = ((RandomizableContainerBlockEntityAccessor) be).pzc$getLootTable().toString();
        assertTrue(List.of("minecraft:chests/simple_dungeon", "minecraft:chests/abandoned_mineshaft",
                "minecraft:chests/stronghold_corridor", "minecraft:chests/stronghold_crossing").contains(table), table);
        assertTrue(be.getPersistentData().m_128471_("pzc_lostcities_chest"));
        assertEquals(0, buttonsNear(chest), "an open chest needs no marker");
    }

    @Test
    void aSealedChestGetsAButtonUnlessItIsGoneFirst() {
        BlockPos c = TestRegion.enter(host, 95);
        // Fills a solid 3x3x3 cube of f_50069_ around each of the two spawner spots, six blocks
        // either side of the centre. Each chest then ends up with no open face.
        for (int dx : new int[] {-6, 6}) {
            BlockPos at = c.m_7918_(dx, 3, 0);
            for (BlockPos p : cube(at, 1)) {
                host.overworld.m_7731_(p, Blocks.f_50069_.m_49966_(), 3);
            }
        }
        BlockPos sealed = generate(c.m_7918_(-6, 3, 0), () -> {});
        assertEquals(1, buttonsNear(sealed));
        // Before the tick, the chest spot is filled back in with f_50069_, so the queued work
        // finds no chest there.
        BlockPos gone = generate(c.m_7918_(6, 3, 0), () -> host.overworld.m_7731_(c.m_7918_(6, 3, 0), Blocks.f_50069_.m_49966_(), 3));
        assertEquals(0, buttonsNear(gone), "no chest left to mark");
    }
}
