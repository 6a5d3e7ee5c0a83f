package com.example.examplemod.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;

/**
 * Recognises the mod's kinds of mobs. Special mobs carry a boolean mark in their persistent data,
 * set where they are made.
 */
public final class ModUtils {
    /** Mark of an ender zombie (a zombie that flees and teleports). */
    public static final String ENDER_ZOMBIE_TAG = "pzc_ender_zombie";
    /** Mark of the zombie warden boss. */
    public static final String ZOMBIE_WARDEN_TAG = "pzc_zombie_warden";
    /** Mark of the zombie guardian boss. */
    public static final String ZOMBIE_GUARDIAN_TAG = "pzc_zombie_guardian";
    /** Mark of the lich boss. */
    public static final String LICH_BOSS_TAG = "pzc_lich_boss";
    /** Mark of the risen dragon boss. */
    public static final String DRAGON_BOSS_TAG = "pzc_dragon_boss";

    private ModUtils() {
    }

    public static boolean isEnderZombie(LivingEntity entity) {
        return entity instanceof Zombie && entity.getPersistentData().m_128471_(ENDER_ZOMBIE_TAG);
    }

    /** Pillagers, vindicators and evokers, whatever their tags. */
    public static boolean isRaider(Mob mob) {
        EntityType<?> type = mob.m_6095_();
        return type == EntityType.f_20513_ || type == EntityType.f_20493_ || type == EntityType.f_20568_;
    }

    /** The infected kinds: every zombie (husks, drowned, zombie villagers included). */
    public static boolean isZombieType(Entity entity) {
        return entity instanceof Zombie;
    }

    /** Living infected mobs in the box grown by radius around pos. */
    public static int countZombiesInRadius(ServerLevel level, BlockPos pos, int radius) {
        return level.m_6443_(Mob.class, new AABB(pos).m_82400_(radius),
                e -> isZombieType(e) && e.m_6084_()).size();
    }

    public static boolean isZombieWarden(Entity entity) {
        return entity.getPersistentData().m_128471_(ZOMBIE_WARDEN_TAG);
    }

    public static boolean isZombieGuardian(Entity entity) {
        return entity.getPersistentData().m_128471_(ZOMBIE_GUARDIAN_TAG);
    }

    public static boolean isLichBoss(Entity entity) {
        return entity.getPersistentData().m_128471_(LICH_BOSS_TAG);
    }

    public static boolean isDragonBoss(Entity entity) {
        return entity.getPersistentData().m_128471_(DRAGON_BOSS_TAG);
    }
}
