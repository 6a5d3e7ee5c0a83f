// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    // finalizeSpawn: a skeleton spawns holding a bow.
    @Override
    public SpawnGroupData m_6518_(Level level, Object difficulty, MobSpawnType reason,
                                  SpawnGroupData groupData, CompoundTag tag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, groupData, tag);
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
        return data;
    }

    // performRangedAttack: an arrow aimed at the target's body, lifted for the drop.
    @Override
    public void m_6504_(LivingEntity target, float power) {
        Arrow arrow = new Arrow(m_9236_(), this);
        double dx = target.m_20185_() - m_20185_();
        double dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_();
        double dz = target.m_20189_() - m_20189_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        arrow.m_6686_(dx, dy + horiz * 0.2, dz, 1.6F, 6.0F); // inaccuracy of normal difficulty
        m_9236_().m_7967_(arrow);
    }
}
