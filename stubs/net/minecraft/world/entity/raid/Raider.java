// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Raider extends net.minecraft.world.entity.monster.PatrollingMonster {
    public Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }
}
