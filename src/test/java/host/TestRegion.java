package host;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.level.block.Blocks;

/** Test support: each test class plays in its own flat patch of the host's overworld. */
public final class TestRegion {
    /** Half the side of a region's grass floor. */
    public static final int RADIUS = 24;

    private TestRegion() {}

    /**
     * Lays the floor of region n (its centre at x = n * 200, z = 0, top at GROUND_Y) and brings the
     * player there: survival, full health, empty inventory, no messages kept. Returns the centre
     * of the floor's top.
     */
    public static BlockPos enter(ExampleHost host, int n) {
        BlockPos centre = new BlockPos(n * 200, ExampleHost.GROUND_Y, 0);
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                host.overworld.m_7731_(centre.m_7918_(x, 0, z), Blocks.GRASS_BLOCK.m_49966_(), 2);
            }
        }
        host.player.gameMode.setMode(ServerPlayerGameMode.Mode.SURVIVAL);
        host.player.m_150109_().m_6211_();
        host.player.m_21153_(host.player.m_21233_());
        host.player.setPos(centre.m_123341_() + 0.5, centre.m_123342_() + 1, centre.m_123343_() + 0.5);
        host.player.received.clear();
        return centre;
    }
}
