/*
 * Spreads a hurt event's target to the whole raider group on the server side. It acts only when
 * damage is positive and PZCConfig.rangedAggroEnabled is set. If a raider is hurt, its group
 * targets the attacker; if a raider hurts a live non-raider, its group targets that victim. Hits
 * between two raiders and hits by players passing m_7500_ or m_5833_ are ignored.
 */
package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.group.GroupManager;
import com.example.examplemod.group.ZombieGroup;
import com.example.examplemod.util.ModUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Supports group aggro for raiders.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RaiderGroupAggroHandler {

    /**
     * Only static handlers exist; the annotation registers the class, so no instance is needed.
     */
    private RaiderGroupAggroHandler() {
    }

    /**
     * Highest priority runs this before most other listeners, so the cancel check only sees
     * cancels made at the same priority.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRaiderHurt(LivingHurtEvent event) {
        if (event.isCanceled()) {
            return;
        }
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (event.getAmount() <= 0.0F) {
            return;
        }
        if (!PZCConfig.rangedAggroEnabled) {
            return;
        }

        LivingEntity victim = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        if (!attacker.m_6084_() || attacker == victim) {
            return;
        }

        // Both flags false means neither side is a raider, and neither branch below fires.
        boolean victimRaider = victim instanceof Mob victimMob && ModUtils.isRaider(victimMob);
        boolean attackerRaider = attacker instanceof Mob attackerMob && ModUtils.isRaider(attackerMob);
        if (victimRaider && attackerRaider) {
            return;
        }
        if (attacker instanceof ServerPlayer player && (player.m_7500_() || player.m_5833_())) {
            return;
        }

        // The victim branch wins; the raider-on-raider case has already returned, so in this
        // branch the attacker is never a raider.
        if (victimRaider) {
            aggroGroup((Mob) victim, attacker);
        } else if (attackerRaider && victim.m_6084_()) {
            // Рейдер ударил кого-то: вся его группа берёт эту цель.
            aggroGroup((Mob) attacker, victim);
        }
    }

    /**
     * A raider with no group from GroupManager changes nothing; otherwise the shared target is
     * stored on the group and then pushed to each living, non-null member through m_6710_ and
     * m_6703_.
     */
    private static void aggroGroup(Mob raider, LivingEntity target) {
        ZombieGroup group = GroupManager.getGroup(raider);
        if (group == null) {
            return;
        }
        group.setCommonTarget(target);
        for (Mob member : group.getMembers()) {
            if (member != null && member.m_6084_()) {
                member.m_6710_(target);
                member.m_6703_(target);
            }
        }
    }
}
