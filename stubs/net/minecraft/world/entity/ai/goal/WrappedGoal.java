// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

// A goal with its priority in a selector and whether it runs.
public class WrappedGoal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    // getGoal, isRunning
    public Goal m_26015_() { return goal; }
    public boolean m_7620_() { return running; }

    // canBeReplacedBy
    boolean canBeReplacedBy(WrappedGoal other) {
        return goal.m_6767_() && other.priority < priority;
    }

    void start() {
        if (!running) {
            running = true;
            goal.m_8056_();
        }
    }

    void stop() {
        if (running) {
            running = false;
            goal.m_8041_();
        }
    }
}
