// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    // Below zero: a baby that grows up when the age reaches zero.
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6162_() { return age < 0; }

    @Override
    public void m_6863_(boolean baby) { this.age = baby ? -24000 : 0; }

    @Override
    protected void aiStep() {
        super.aiStep();
        if (age < 0) age++;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("Age");
    }
}
