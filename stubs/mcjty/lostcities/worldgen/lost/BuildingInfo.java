// Stand-in for the Lost Cities mod's class of this name: only the members this mod calls.
package mcjty.lostcities.worldgen.lost;

import net.minecraft.core.BlockPos;

/** A city chunk being generated: its chunk coordinates and the city's ground level. */
public class BuildingInfo {
    public final int chunkX;
    public final int chunkZ;
    public final int groundLevel;

    public BuildingInfo(int chunkX, int chunkZ, int groundLevel) {
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.groundLevel = groundLevel;
    }

    public BlockPos getRelativePos(int x, int y, int z) {
        return new BlockPos((chunkX << 4) + x, y, (chunkZ << 4) + z);
    }
}
