package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.example.examplemod.dragon.DragonData;
import com.example.examplemod.event.InitialGraceData;
import com.example.examplemod.lich.LichData;
import com.example.examplemod.raider.RaiderData;
import com.example.examplemod.raider.RaiderRecord;
import com.example.examplemod.raider.RaiderType;
import com.example.examplemod.warden.WardenArenaRecord;
import com.example.examplemod.warden.WardenData;
import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;

/** J21, J22, J25, J35: the mod's SavedData (lich, grace, raiders, warden, dragon) survive save and load. */
class SavedDataRoundTripTest {
    @Test
    void savedDataRoundTripsAndLivesInTheOverworld() {
        ExampleHost host = ExampleHost.start();
        for (ServerLevel level : host.server.getAllLevels()) {
            assertSame(LichData.get(host.overworld), LichData.get(level));
            assertSame(InitialGraceData.get(host.overworld), InitialGraceData.get(level));
            assertSame(RaiderData.get(host.overworld), RaiderData.get(level));
            assertSame(WardenData.get(host.overworld), WardenData.get(level));
            assertSame(DragonData.get(host.overworld), DragonData.get(level));
        }

        assertEquals(-1, LichData.load(new CompoundTag()).getFirstWinDay(), "unset day reads -1");
        LichData lich = new LichData();
        lich.setEverWon(true);
        lich.setFirstWinDay(7);
        assertTrue(lich.isDirty());
        LichData lich2 = LichData.load(lich.m_7176_(new CompoundTag()));
        assertTrue(lich2.hasEverWon());
        assertEquals(7, lich2.getFirstWinDay());

        InitialGraceData grace = new InitialGraceData();
        grace.start(12345L);
        grace.setCompleted(true);
        InitialGraceData grace2 = InitialGraceData.load(grace.m_7176_(new CompoundTag()));
        assertTrue(grace2.hasStarted() && grace2.isCompleted());
        assertEquals(12345L, grace2.getGraceEndGameTime());

        RaiderData raiders = new RaiderData();
        RaiderRecord rec = new RaiderRecord("outpost", RaiderType.PILLAGER_OUTPOST, new BlockPos(10, 60, 10), new BlockPos(20, 70, 20));
        rec.won = true;
        raiders.put(rec);
        assertTrue(raiders.isDirty());
        CompoundTag tag = raiders.m_7176_(new CompoundTag());
        CompoundTag unknown = tag.m_128437_("Records", 10).m_128728_(0).m_6426_();
        unknown.m_128359_("Key", "castle");
        unknown.m_128359_("Type", "CASTLE");
        ((ListTag) tag.m_128423_("Records")).add(unknown);
        RaiderData raiders2 = RaiderData.load(tag);
        assertEquals(1, raiders2.all().size(), "a record of an unknown kind is skipped");
        RaiderRecord back = raiders2.get("outpost");
        assertTrue(back.won);
        assertEquals(new BlockPos(20, 70, 20), back.max);
        assertSame(back, raiders2.recordAt(new BlockPos(21, 52, 9)), "one past the sides, 8 below");
        assertNull(raiders2.recordAt(new BlockPos(22, 60, 15)));

        WardenData warden = new WardenData();
        WardenArenaRecord arena = new WardenArenaRecord("a1", new BlockPos(5, 40, 5), new BlockPos(0, 38, 0), new BlockPos(10, 50, 10));
        arena.built = true;
        arena.summoner = UUID.randomUUID();
        arena.dimension = "minecraft:overworld";
        warden.putArena(arena);
        assertTrue(warden.isDirty());
        CompoundTag wardenTag = warden.m_7176_(new CompoundTag());
        assertEquals(wardenTag, WardenData.load(wardenTag.m_6426_()).m_7176_(new CompoundTag()));

        DragonData dragon = new DragonData();
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        dragon.setPortal(a, new BlockPos(1, 2, 3));
        dragon.setPortal(b, new BlockPos(4, 5, 6));
        dragon.removePortal(b);
        DragonData dragon2 = DragonData.load(dragon.m_7176_(new CompoundTag()));
        assertEquals(new BlockPos(1, 2, 3), dragon2.getPortal(a));
        assertNull(dragon2.getPortal(b));
    }
}
