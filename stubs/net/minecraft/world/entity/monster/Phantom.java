// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

// The game makes it a flying mob; the stand-in keeps it the monster it was before.
public class Phantom extends Monster {
    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
    }
}
