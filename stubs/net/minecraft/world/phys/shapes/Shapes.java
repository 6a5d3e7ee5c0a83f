// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    // empty
    public static VoxelShape m_83040_() {
        return VoxelShape.empty();
    }
}
