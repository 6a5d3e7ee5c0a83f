// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

// A route a mob's navigation follows.
public class Path {
    private final BlockPos target;
    private final boolean reached;

    public Path(BlockPos target, boolean reached) {
        this.target = target;
        this.reached = reached;
    }

    // Host: getTarget
    public BlockPos getTarget() {
        return target;
    }

    // canReach: the route ends at its target
    public boolean m_77403_() {
        return reached;
    }
}
