// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class PatrollingMonster extends Monster {
    private boolean patrolLeader;

    protected PatrollingMonster(EntityType<? extends PatrollingMonster> type, Level level) {
        super(type, level);
    }

    // isPatrolLeader()
    public boolean m_33067_() {
        return patrolLeader;
    }

    // Host: marks the captain of a patrol (the game's patrol spawner does this).
    public void setPatrolLeader(boolean leader) {
        this.patrolLeader = leader;
    }
}
