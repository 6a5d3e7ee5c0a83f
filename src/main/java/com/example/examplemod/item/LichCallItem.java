package com.example.examplemod.item;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.warden.ZombieWardenManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * Calls the lich: a wither with its mark, two blocks in front of the player, scaled by the
 * player's threat stage like the zombie warden. Used up on success, server only.
 */
public class LichCallItem extends GuardianCallItem {

    @Override
    protected Mob spawn(ServerLevel server, BlockPos p, int stage) {
        return ZombieWardenManager.spawnBoss(server, EntityType.f_20496_, p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5,
                ModUtils.LICH_BOSS_TAG, stage, PZCConfig.threatLichHp, PZCConfig.threatLichHpMax,
                PZCConfig.threatLichDmg, PZCConfig.threatLichDmgMax);
    }
}
