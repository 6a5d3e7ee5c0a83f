package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.raider.RaiderManager;
import com.example.examplemod.threat.ThreatManager;
import com.example.examplemod.threat.ThreatStage;
import com.example.examplemod.util.ModUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Infected mobs get the difficulty.zombie*Multiplier values once, when they first join a level.
 * Health and damage rise further with the local threat stage, linearly up to the
 * threat.zombieHpMax/DmgMax multiple at the top stage; the follow range becomes
 * spawn.zombieFollowRange blocks. Raiders take only the threat part, up to
 * threat.raiderHpMax/DmgMax, marked once with {@link RaiderManager#DIFFICULTY_TAG}.
 */
public class ZombieEventHandler {
    /** Mob mark: the multipliers are applied. */
    public static final String SCALED_TAG = "pzc_difficulty_scaled";
    /** Players within this radius give the local threat stage (as the threat screen's). */
    private static final double THREAT_RADIUS = 96.0;

    @SubscribeEvent
    public void onJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        boolean raider = ModUtils.isRaider(mob);
        if (!raider && !ModUtils.isZombieType(mob)) return;
        String mark = raider ? RaiderManager.DIFFICULTY_TAG : SCALED_TAG;
        if (mob.getPersistentData().m_128471_(mark)) return;
        mob.getPersistentData().m_128379_(mark, true);

        double share = ThreatManager.getLocalStage(level, mob.m_20182_(), THREAT_RADIUS).getLevel()
                / (double) ThreatStage.APOCALYPSE.getLevel();
        if (raider) {
            multiply(mob, Attributes.f_22276_, "health", 1.0 + (PZCConfig.threatRaiderHpMax - 1.0) * share);
            multiply(mob, Attributes.f_22281_, "damage", 1.0 + (PZCConfig.threatRaiderDmgMax - 1.0) * share);
            mob.m_21153_(mob.m_21233_());
            return;
        }
        multiply(mob, Attributes.f_22276_, "health",
                PZCConfig.zombieHealthMultiplier * (1.0 + (PZCConfig.threatZombieHpMax - 1.0) * share));
        multiply(mob, Attributes.f_22281_, "damage",
                PZCConfig.zombieDamageMultiplier * (1.0 + (PZCConfig.threatZombieDmgMax - 1.0) * share));
        multiply(mob, Attributes.f_22279_, "speed", PZCConfig.zombieSpeedMultiplier);
        AttributeInstance follow = mob.m_21051_(Attributes.f_22277_);
        if (follow != null) follow.m_22100_(PZCConfig.zombieFollowRange);
        mob.m_21153_(mob.m_21233_());
    }

    /** A MULTIPLY_TOTAL modifier with a UUID of its own per attribute. */
    private static void multiply(Mob mob, Attribute attribute, String name, double factor) {
        AttributeInstance instance = mob.m_21051_(attribute);
        if (instance == null) return;
        UUID id = UUID.nameUUIDFromBytes(("pzc_difficulty_" + name).getBytes(StandardCharsets.UTF_8));
        instance.m_22120_(id);
        instance.m_22118_(new AttributeModifier(id, "Difficulty " + name, factor - 1.0,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
