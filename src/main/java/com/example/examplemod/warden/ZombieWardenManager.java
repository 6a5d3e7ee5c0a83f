package com.example.examplemod.warden;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.threat.ThreatStage;
import com.example.examplemod.util.ModUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;

/**
 * Spawns the zombie warden in its arena. Health and melee damage start at threat.wardenHp/Dmg and
 * rise linearly with the threat stage, reaching the threat.wardenHpMax/DmgMax multiple at the top
 * stage (threat 100).
 */
public final class ZombieWardenManager {

    private ZombieWardenManager() {
    }

    /** A marked warden standing on the arena's centre floor block; null if none could be made. */
    public static Warden spawnInArena(ServerLevel level, WardenArenaRecord arena, int stage) {
        BlockPos c = arena.center;
        return spawnBoss(level, EntityType.f_217015_, c.m_123341_() + 0.5, c.m_123342_() + 1.0, c.m_123343_() + 0.5,
                ModUtils.ZOMBIE_WARDEN_TAG, stage, PZCConfig.threatWardenHp, PZCConfig.threatWardenHpMax,
                PZCConfig.threatWardenDmg, PZCConfig.threatWardenDmgMax);
    }

    /**
     * A persistent boss of the type at x, y, z carrying the mark, with health and melee damage
     * scaled by the threat stage as for the warden (the call items use it too); null if none
     * could be made.
     */
    public static <T extends Mob> T spawnBoss(ServerLevel level, EntityType<T> type, double x, double y, double z,
                                              String mark, int stage, double hp, double hpMax, double dmg, double dmgMax) {
        T boss = type.m_20615_(level);
        if (boss == null) return null;
        boss.m_7678_(x, y, z, 0.0F, 0.0F);
        boss.getPersistentData().m_128379_(mark, true);
        boss.m_21530_();
        int top = ThreatStage.APOCALYPSE.getLevel();
        double share = Math.max(0, Math.min(stage, top)) / (double) top;
        setBase(boss, Attributes.f_22276_, hp * (1.0 + (hpMax - 1.0) * share));
        setBase(boss, Attributes.f_22281_, dmg * (1.0 + (dmgMax - 1.0) * share));
        boss.m_21153_(boss.m_21233_());
        level.m_7967_(boss);
        return boss;
    }

    private static void setBase(Mob boss, Attribute attribute, double value) {
        AttributeInstance instance = boss.m_21051_(attribute);
        if (instance != null) instance.m_22100_(value);
    }
}
