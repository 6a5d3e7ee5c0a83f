package com.example.examplemod.group;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * A leader and its members (the leader first, at most maxSize in all). Each member gets a goal
 * that walks it back to the leader once it is farther than the follow distance, and hands it
 * the group's target (the common target, else the leader's) while it has none of its own.
 */
public class ZombieGroup {
    /** Goal priority of following the leader: after attacking (2), before idle strolling. */
    private static final int FOLLOW_PRIORITY = 4;
    /** Walking speed modifier toward the leader. */
    private static final double FOLLOW_SPEED = 1.0;
    /** Ticks between two path requests toward the leader. */
    private static final int REPATH_TICKS = 10;

    public final UUID id;
    private final Mob leader;
    private final int maxSize;
    private final int followDistance;
    private final List<Mob> members = new ArrayList<>();
    private LivingEntity commonTarget;

    /** Members stay within radius blocks of the leader. */
    public ZombieGroup(Mob leader, int maxSize, int radius) {
        this(leader, maxSize, radius, UUID.randomUUID(), 0);
    }

    /** kind: the caller's group kind (raider groups pass 1); groups behave alike whatever it is. */
    public ZombieGroup(Mob leader, int maxSize, int followDistance, UUID id, int kind) {
        this.leader = leader;
        this.maxSize = Math.max(1, maxSize);
        this.followDistance = Math.max(1, followDistance);
        this.id = id;
        members.add(leader);
    }

    /** False when the group is full or the mob is already in it. */
    public boolean addMember(Mob mob) {
        if (mob == null || members.size() >= maxSize || members.contains(mob)) return false;
        members.add(mob);
        mob.f_21345_.m_25352_(FOLLOW_PRIORITY, new FollowLeaderGoal(mob));
        return true;
    }

    /** The live list, leader first. */
    public List<Mob> getMembers() {
        return members;
    }

    public void setCommonTarget(LivingEntity target) {
        commonTarget = target;
    }

    /** The common target while alive, else the leader's target. */
    LivingEntity groupTarget() {
        if (commonTarget != null && commonTarget.m_6084_()) return commonTarget;
        return leader.m_6084_() ? leader.m_5448_() : null;
    }

    /** True once no member (leader included) is alive. */
    boolean isDisbanded() {
        for (Mob mob : members) {
            if (mob.m_6084_()) return false;
        }
        return true;
    }

    private final class FollowLeaderGoal extends Goal {
        private final Mob member;
        private int repath;

        FollowLeaderGoal(Mob member) {
            this.member = member;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = groupTarget();
            if (member.m_5448_() == null && target != null && target.m_6084_() && target != member) {
                member.m_6710_(target);
            }
            return tooFar();
        }

        @Override
        public boolean m_8045_() {
            return tooFar();
        }

        @Override
        public void m_8056_() {
            repath = 0;
        }

        @Override
        public void m_8037_() {
            if (--repath <= 0) {
                repath = REPATH_TICKS;
                member.m_21573_().m_5624_(leader, FOLLOW_SPEED);
            }
        }

        @Override
        public void m_8041_() {
            member.m_21573_().m_26573_();
        }

        /** Only members without a target of their own follow a living leader. */
        private boolean tooFar() {
            return member.m_5448_() == null && leader.m_6084_()
                    && member.m_20280_(leader) > (double) followDistance * followDistance;
        }
    }
}
