// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Pillager extends AbstractIllager {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    // finalizeSpawn: spawns holding a crossbow.
    @Override
    public SpawnGroupData m_6518_(Level level, Object difficulty, MobSpawnType reason,
                                  SpawnGroupData groupData, CompoundTag tag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, groupData, tag);
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42717_));
        return data;
    }
}
