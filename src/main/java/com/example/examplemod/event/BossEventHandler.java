package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.integration.LostCitiesIntegration;
import com.example.examplemod.item.GuardianCallItem;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.threat.ThreatManager;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.warden.WardenArenaManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The bosses' own damage and their awakening. A zombie warden's sonic boom deals
 * threat.wardenSonicDmg and a zombie guardian's beam threat.guardianBeamDmg. Kills a player makes
 * in a Lost Cities city count toward a boss: husks for the warden, drowned for the guardian,
 * wither skeletons for the lich. Every notifyStep kills the player is told the count; at the goal
 * the boss wakes for the player once its threat stage reaches minStage, and the count restarts.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BossEventHandler {

    private BossEventHandler() {
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        Entity boss = event.getSource().m_7639_();
        if (boss == null) return;
        String type = event.getSource().m_19385_();
        if (ModUtils.isZombieWarden(boss) && "sonic_boom".equals(type)) {
            event.setAmount((float) PZCConfig.threatWardenSonicDmg);
        } else if (ModUtils.isZombieGuardian(boss) && "indirectMagic".equals(type)) {
            event.setAmount((float) PZCConfig.threatGuardianBeamDmg);
        }
    }

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        LivingEntity dead = event.getEntity();
        if (!(dead.m_9236_() instanceof ServerLevel level) || !LostCitiesIntegration.isInCity(level, dead.m_20183_())) return;
        EntityType<?> type = dead.m_6095_();
        if (type == EntityType.f_20458_) {
            if (count(player, "pzc_warden_kills", "message.pzc.warden.progress",
                    PZCConfig.wardenCadaverGoal, PZCConfig.wardenNotifyStep, PZCConfig.wardenMinStage)) {
                WardenArenaManager.startBuild(level, player);
            }
        } else if (type == EntityType.f_20562_) {
            if (count(player, "pzc_guardian_kills", "message.pzc.guardian.progress",
                    PZCConfig.guardianDrownedGoal, PZCConfig.guardianNotifyStep, PZCConfig.guardianMinStage)) {
                ((GuardianCallItem) ModItems.GUARDIAN_CALL.get()).summon(level, player);
            }
        } else if (type == EntityType.f_20497_) {
            if (count(player, "pzc_lich_kills", "message.pzc.lich.progress",
                    PZCConfig.lichWitherGoal, PZCConfig.lichNotifyStep, PZCConfig.lichMinStage)) {
                ((GuardianCallItem) ModItems.LICH_CALL.get()).summon(level, player);
            }
        }
    }

    /**
     * Counts one kill toward the boss in the player's persistent data, telling each step reached.
     * True when the boss wakes: the goal is reached at the minimum stage, and the count restarts.
     * Below that stage the count stays at the goal.
     */
    private static boolean count(ServerPlayer player, String key, String notice, int goal, int step, int minStage) {
        CompoundTag data = player.getPersistentData();
        int before = data.m_128451_(key);
        int kills = Math.min(before + 1, goal);
        if (kills != before && step > 0 && kills % step == 0) {
            player.m_213846_(Component.m_237110_(notice, kills, goal));
        }
        boolean wakes = kills >= goal && ThreatManager.getPlayerStage(player).getLevel() >= minStage;
        data.m_128405_(key, wakes ? 0 : kills);
        return wakes;
    }
}
