// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.ai.behavior.PositionTracker;

// Where to walk, how fast, and how near counts as arrived.
public class WalkTarget {
    private final PositionTracker target;
    private final float speedModifier;
    private final int closeEnoughDist;

    public WalkTarget(PositionTracker target, float speedModifier, int closeEnoughDist) {
        this.target = target;
        this.speedModifier = speedModifier;
        this.closeEnoughDist = closeEnoughDist;
    }

    // getTarget, getSpeedModifier, getCloseEnoughDist
    public PositionTracker m_26420_() { return target; }
    public float m_26421_() { return speedModifier; }
    public int m_26422_() { return closeEnoughDist; }
}
