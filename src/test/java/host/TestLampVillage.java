package host;

import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.village.VillageLampData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

/** Test support: a village in a test region, a bell with a sacred lamp registered for it. */
public final class TestLampVillage {
    private TestLampVillage() {}

    /** Places a bell at (x, z) from the region centre, a village lamp (radius 32) beside it; returns the bell. */
    public static BlockPos build(ExampleHost host, BlockPos centre, int x, int z) {
        BlockPos bell = centre.m_7918_(x, 1, z);
        BlockPos lamp = bell.m_7918_(2, 0, 0);
        host.overworld.m_7731_(bell, Blocks.BELL.m_49966_(), 3);
        host.overworld.m_7731_(lamp, ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_(), 3);
        VillageLampData.get(host.overworld).register(host.overworld, lamp, bell, 32);
        return bell;
    }
}
