/*
 * Sends a guard that has a post back to it: the goal starts when the guard is more than 2 blocks
 * from the post's block centre and is not fighting or talking, after a cooldown of start checks.
 * It paths to the centre at speed 1.1 and runs until the guard is in reach, navigation ends, or a
 * post, target or conversation condition fails.
 */
package com.example.examplemod.entity.guard.ai;

import com.example.examplemod.entity.guard.VillageGuardEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

public class GuardPostGoal extends Goal {

    /**
     * Two blocks squared, measured to the centre of the post block at the post's own y.
     */
    private static final double POST_REACH_SQ = 4.0;

    private final VillageGuardEntity guard;
    private int cooldown = 10;

    public GuardPostGoal(VillageGuardEntity guard) {
        this.guard = guard;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!guard.hasPost() || guard.isInConversation()) return false;
        if (guard.m_5448_() != null) return false;
        // The cooldown only counts down while the guard has a post, has no target and is not
        // talking.
        if (--cooldown > 0) return false;
        BlockPos post = guard.getGuardPost();
        return guard.m_20275_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() + 0.5) > POST_REACH_SQ;
    }

    @Override
    public void m_8056_() {
        BlockPos post = guard.getGuardPost();
        if (post != null) {
            guard.m_21573_().m_26519_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() + 0.5, 1.1);
        }
    }

    @Override
    public boolean m_8045_() {
        if (!guard.hasPost() || guard.m_5448_() != null || guard.isInConversation()) return false;
        BlockPos post = guard.getGuardPost();
        return guard.m_20275_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() + 0.5) > POST_REACH_SQ
                && !guard.m_21573_().m_26571_();
    }

    @Override
    public void m_8041_() {
        // After every run, 20 calls through m_183277_ pass before the post check runs again.
        cooldown = m_183277_(20);
    }
}
