// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

// Runs a mob's goals: a goal starts when it can be used and its flags are free (or held by a
// goal of worse priority that may be interrupted), and stops when it can no longer continue.
public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    // addGoal
    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    // removeAllGoals(filter): matching goals are stopped and dropped
    public void m_262460_(Predicate<Goal> filter) {
        goals.removeIf(w -> {
            if (!filter.test(w.m_26015_())) return false;
            w.stop();
            lockedFlags.values().remove(w);
            return true;
        });
    }

    // getAvailableGoals
    public Set<WrappedGoal> m_148105_() { return goals; }

    // Host: one step. A full step stops, starts and ticks goals; the step in between only ticks
    // running goals that require every tick.
    public void tick(boolean full) {
        if (!full) {
            for (WrappedGoal w : goals.toArray(new WrappedGoal[0]))
                if (w.m_7620_() && w.m_26015_().m_183429_()) w.m_26015_().m_8037_();
            return;
        }
        for (WrappedGoal w : goals.toArray(new WrappedGoal[0])) {
            if (w.m_7620_() && !w.m_26015_().m_8045_()) w.stop();
        }
        lockedFlags.values().removeIf(w -> !w.m_7620_());
        for (WrappedGoal w : goals.toArray(new WrappedGoal[0])) {
            if (w.m_7620_() || !flagsFree(w) || !w.m_26015_().m_8036_()) continue;
            for (Goal.Flag flag : w.m_26015_().m_7684_()) {
                WrappedGoal old = lockedFlags.get(flag);
                if (old != null) old.stop();
                lockedFlags.put(flag, w);
            }
            w.start();
        }
        for (WrappedGoal w : goals.toArray(new WrappedGoal[0]))
            if (w.m_7620_()) w.m_26015_().m_8037_();
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag flag : w.m_26015_().m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder != w && holder.m_7620_() && !holder.canBeReplacedBy(w)) return false;
        }
        return true;
    }
}
