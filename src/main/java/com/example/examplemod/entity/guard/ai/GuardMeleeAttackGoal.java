/*
 * Melee chase-and-strike for guards. One configuration serves warriors and the other serves
 * rangers without arrows. Unless the guard has a post, only targets inside the village zone are
 * pursued. Each tick the guard faces the target, counts down its swing cooldown while chasing, and
 * strikes once the target is in reach, with the cooldown set from the held weapon's tier bonus.
 * Path recalculation runs on a timer but halts when a far target stands among several monsters;
 * that crowd test is shared with the bow goal.
 */
package com.example.examplemod.entity.guard.ai;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.tier.TierManager;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageLampData;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Klassen-kontrollierter Nahkampf für Warrior/Ranger. Im Warrior-Modus greift der Goal
 * für Warrior; sonst für Ranger nur ohne Pfeile.
 *  - Ohne Posten-Bindung werden nur Ziele im Dorf angegriffen.
 *  - Angriffstakt tier-abhängig (Attack-Speed-Bonus der Waffe beschleunigt).
 *  - Pfad alle 10 Ticks neu berechnet; steht ein weiter entferntes Ziel im Gedränge,
 *    wird der Pfad angehalten.
 */
public class GuardMeleeAttackGoal extends Goal {

    /** Gedränge: ≥ so viele Monster so nah am Ziel → nicht hineinlaufen. */
    private static final double CROWD_RADIUS = 8.0;
    /**
     * Number of other live monsters, excluding those matched by isEnderZombie, inside the 8-block
     * box around the target that makes it a crowd.
     */
    private static final int CROWD_LIMIT = 3;
    /** Gedränge-Stopp nur über dieser Zielentfernung (näher dran wird weiter angegriffen). */
    private static final double CROWD_HOLD_DIST_SQ = 100.0;

    private final VillageGuardEntity guard;
    private final double speedModifier;
    /**
     * Selects the class check: true admits warriors, false admits rangers whose off-hand holds no
     * arrows.
     */
    private final boolean warriorOnly;
    /**
     * Zero means a swing is allowed on the next tick the target is in reach.
     */
    private int ticksUntilNextAttack = 0;
    private int ticksUntilNextPathRecalculation = 0;

    public GuardMeleeAttackGoal(VillageGuardEntity guard, double speedModifier, boolean warriorOnly) {
        this.guard = guard;
        this.speedModifier = speedModifier;
        this.warriorOnly = warriorOnly;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private boolean classAllows() {
        if (this.warriorOnly) return this.guard.isWarrior();
        return this.guard.isRanger() && !GuardBowAttackGoal.hasArrows(this.guard);
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.guard.m_5448_();
        // Start and continue use the same check. The goal therefore stops when the target dies,
        // leaves the village zone (for a guard without a post), or when a ranger gets arrows
        // again.
        return classAllows() && target != null && target.m_6084_() && isTargetInsideVillage(target);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.guard.m_5448_();
        return classAllows() && target != null && target.m_6084_() && isTargetInsideVillage(target);
    }

    private boolean isTargetInsideVillage(LivingEntity target) {
        if (this.guard.hasPost()) return true; // Posten-Bindung: überallhin
        // A guard outside a server level never counts the target as inside.
        if (!(this.guard.m_9236_() instanceof ServerLevel level)) return false;
        return VillageLampData.isInsideVillageZone(level, target.m_20183_());
    }

    @Override
    public void m_8056_() {
        // Both timers start at zero, so the guard may strike on its first tick in reach.
        this.ticksUntilNextAttack = 0;
        this.ticksUntilNextPathRecalculation = 0;
        LivingEntity target = guard.m_5448_();
        if (target != null) {
            Path path = this.guard.m_21573_().m_6570_(target, 0);
            if (path != null) {
                guard.m_21573_().m_26536_(path, speedModifier);
            }
        }
    }

    @Override
    public void m_8041_() {
        this.guard.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.guard.m_5448_();
        if (target == null) return;

        this.guard.m_21563_().m_24960_(target, 30.0F, 30.0F);

        if (ticksUntilNextAttack > 0) {
            // While the swing cooldown runs, the guard keeps chasing but never checks reach.
            --ticksUntilNextAttack;
            repathIfNeeded(target);
            return;
        }
        double distSq = guard.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        // Reach is compared squared against the target's position, which is its feet.
        if (distSq <= getAttackReachSqr(target)) {
            ticksUntilNextAttack = attackInterval();
            guard.m_6674_(InteractionHand.MAIN_HAND);
            guard.m_7327_(target);
        } else {
            repathIfNeeded(target);
        }
    }

    /** Zieljagd mit Pfad-Neuberechnung alle 10 Ticks; bei Gedränge Pfad anhalten. */
    private void repathIfNeeded(LivingEntity target) {
        // Holding back happens only beyond 10 blocks. The recalculation timer is not decremented
        // while holding, so it resumes where it stopped.
        if (this.guard.m_20280_(target) > CROWD_HOLD_DIST_SQ && isCrowdAround(target)) {
            // Ziel steht weit weg inmitten vieler Monster: nicht hineinlaufen.
            if (!this.guard.m_21573_().m_26571_()) {
                this.guard.m_21573_().m_26573_();
            }
            return;
        }
        // The first call after start finds the timer at zero and repaths at once. After that it
        // repaths every 10 ticks, adjusted for tick rate.
        if (--ticksUntilNextPathRecalculation > 0) return;
        ticksUntilNextPathRecalculation = m_183277_(10);
        Path path = this.guard.m_21573_().m_6570_(target, 0);
        if (path != null) {
            guard.m_21573_().m_26536_(path, speedModifier);
        }
    }

    static boolean isCrowdAround(LivingEntity target) {
        if (!(target.m_9236_() instanceof ServerLevel level)) return false;
        int count = 0;
        for (Monster m : level.m_6443_(Monster.class, target.m_20191_().m_82400_(CROWD_RADIUS),
                mm -> mm != target && mm.m_6084_() && !ModUtils.isEnderZombie(mm))) {
            // Counting stops at the third match, since only reaching the limit matters.
            if (++count >= CROWD_LIMIT) return true;
        }
        return false;
    }

    /** Grundtakt 20 Ticks, durch den Attack-Speed-Bonus der Waffe (Tier) verkürzt, gedeckelt auf 6–20. */
    private int attackInterval() {
        double bonus = 0.0;
        ItemStack tool = this.guard.m_21205_();
        if (TierManager.isApplicableItem(tool) && !(tool.m_41720_() instanceof BowItem)
                && !(tool.m_41720_() instanceof CrossbowItem)) {
            bonus = TierManager.getTier(tool).getAttackSpeedBonus();
        }
        // Negative bonuses are ignored, and bows and crossbows get none. Examples: bonus 0 gives
        // 80/4 = 20 ticks, bonus 1 gives 16, bonus 4 gives 10, and bonus 12 would give 5, which is
        // raised to 6.
        double speed = 4.0 + Math.max(0.0, bonus); // Basis 4 + Tier-Bonus
        return Mth.m_14045_((int) Math.round(80.0 / speed), 6, 20);
    }

    private double getAttackReachSqr(LivingEntity target) {
        // Reach squared is (2 × guard width)² plus the target's width. For widths of 0.6 each this
        // is 1.44 + 0.6 = 2.04, about 1.43 blocks.
        return (double) (this.guard.m_20205_() * 2.0F * this.guard.m_20205_() * 2.0F)
                + target.m_20205_();
    }
}
