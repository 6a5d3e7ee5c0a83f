/*
 * Server-side combat rules between monsters, village guards and villagers, registered statically
 * on the Forge bus. Zombies get an extra target goal aimed at guards. Once a second, an idle
 * monster picks a target: civilians first during a blood-moon wave, then the nearest guard within
 * 24 blocks. Failing that, it is steered toward the nearest village lamp zone, bending around any
 * lamp it would pass close to. Hurt events make monsters retaliate against non-monster attackers
 * and cancel guard damage to allies, and guard kills inside a village zone are counted under that
 * village's anchor. Ender zombies are excluded wherever they are checked.
 */
package com.example.examplemod.event;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GuardCombatHandler {
    /**
     * This is the radius of the circle drawn around a blocking lamp. Detours aim at tangent points
     * on it, and a monster already within 19.5 blocks is pushed out to 22.
     */
    private static final double DETOUR_RADIUS = 19.0D;

    private GuardCombatHandler() {
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Goals are injected only on the server side.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Zombie zombie)) return;

        // Ender zombie uses custom AI; do not inject village target goal.
        if (ModUtils.isEnderZombie(zombie)) return;

        // The join event can fire again for the same entity, for example when its chunk reloads.
        // The check uses the private subclass so the goal is never added twice.
        boolean alreadyHas = zombie.f_21346_.m_148105_().stream()
                .anyMatch(wrapped -> wrapped.m_26015_() instanceof ZombieTargetGuardGoal);
        if (alreadyHas) return;

        // The goal is added at target priority 2 and requires line of sight, per the constructor's
        // true argument.
        zombie.f_21346_.m_25352_(2, new ZombieTargetGuardGoal(zombie));
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof VillageGuardEntity guard)) return;
        guard.updateTierStats();
    }

    @SubscribeEvent
    public static void onMonsterTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Monster monster)) return;
        // Skip ender zombies to avoid AI conflicts.
        if (ModUtils.isEnderZombie(monster)) return;
        // The age-based modulo means each monster re-evaluates once every 20 ticks, staggered by
        // its own age rather than by world time.
        if (monster.f_19797_ % 20 != 0) return;

        LivingEntity current = monster.m_5448_();
        // A living current target is kept untouched; only a missing or dead one triggers a search.
        if (current != null && current.m_6084_()) return;

        // During a blood-moon wave, the nearest villager or guard within 64 blocks wins before the
        // 24-block guard search. When none is found, the code falls through to the normal logic.
        if (monster.getPersistentData().m_128471_("pzc_blood_moon_wave")) {
            LivingEntity preyTarget = findNearestCivilian(monster, 64.0D);
            if (preyTarget != null) {
                monster.m_6710_(preyTarget);
                return;
            }
        }

        List<VillageGuardEntity> guards = monster.m_9236_().m_6443_(
                VillageGuardEntity.class,
                monster.m_20191_().m_82400_(24.0D),
                LivingEntity::m_6084_
        );

        // The first guard seeds the choice, and later ones replace it only when strictly nearer by
        // squared distance.
        VillageGuardEntity nearest = null;
        for (VillageGuardEntity guard : guards) {
            if (nearest == null) {
                nearest = guard;
                continue;
            }

            if (monster.m_20280_(guard) < monster.m_20280_(nearest)) {
                nearest = guard;
            }
        }

        if (nearest != null) {
            monster.m_6710_(nearest);
        }

        // Steering toward a lamp happens only when no living target resulted. In practice this
        // means no guard was found above.
        if (monster.m_5448_() != null && monster.m_5448_().m_6084_()) {
            return;
        }
        if (!(monster.m_9236_() instanceof ServerLevel level)) return;

        VillageLampData.LampView nearestLamp = VillageLampData.findNearestLamp(level, monster.m_20183_());
        if (nearestLamp == null) return;
        // Monsters already inside a village zone are left to their own pathing.
        if (VillageLampData.isInsideVillageZone(level, monster.m_20183_())) return;

        double dx = monster.m_20185_() - nearestLamp.pos().m_123341_();
        double dz = monster.m_20189_() - nearestLamp.pos().m_123343_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Steering applies only within 5 blocks beyond the lamp's radius. For example, a radius of
        // 32 gives a range of 37 horizontal blocks.
        if (dist > nearestLamp.entry().radius() + 5.0D) return;

        // The entry point lies on the ray from the lamp centre toward the monster, 6 blocks inside
        // the radius, but never closer than 4 blocks. With radius 32 and the monster due east, it
        // lands 26 blocks east of the lamp.
        double r = Math.max(nearestLamp.entry().radius() - 6.0D, 4.0D);
        double entryX = nearestLamp.pos().m_123341_() + 0.5D + dx / dist * r;
        double entryZ = nearestLamp.pos().m_123343_() + 0.5D + dz / dist * r;

        // A detour point, when one exists, replaces the entry point for this cycle. The current Y
        // is kept, and the speed is 1.15.
        Vec3 detour = lampDetourTarget(level, monster.m_20182_(), entryX, entryZ);
        if (detour != null) {
            monster.m_21573_().m_26519_(detour.f_82479_, monster.m_20186_(), detour.f_82481_, 1.15D);
            return;
        }

        monster.m_21573_().m_26519_(entryX, monster.m_20186_(), entryZ, 1.15D);
    }

    /**
     * The blocking lamp is the one within 64 blocks whose centre comes closest to the straight
     * path from the monster to the entry point. It must come under 16 blocks, since the squared
     * limit is 256. No such lamp means no detour is needed.
     */
    private static Vec3 lampDetourTarget(ServerLevel level, Vec3 from, double entryX, double entryZ) {
        VillageLampData.LampView blocker = null;
        double bestDistSq = Double.MAX_VALUE;
        for (VillageLampData.LampView lamp : VillageLampData.villageLampsNear(level, BlockPos.m_274446_(from), 64.0D)) {
            double distSq = segmentToLampDistSq(lamp, from.f_82479_, from.f_82481_, entryX, entryZ);
            if (distSq < 256.0D && distSq < bestDistSq) {
                blocker = lamp;
                bestDistSq = distSq;
            }
        }
        if (blocker == null) return null;

        double lx = blocker.pos().m_123341_() + 0.5D;
        double lz = blocker.pos().m_123343_() + 0.5D;
        double dx = from.f_82479_ - lx;
        double dz = from.f_82481_ - lz;
        double dist = Math.sqrt(dx * dx + dz * dz);
        // If the monster is already within the detour circle, it is sent straight outward to 22
        // blocks from the lamp. For example, at 10 blocks it moves 12 further along the same ray.
        // The clamp only prevents division by zero.
        if (dist < DETOUR_RADIUS + 0.5D) {
            double len = Math.max(dist, 0.001D);
            return new Vec3(lx + dx / len * (DETOUR_RADIUS + 3.0D), from.f_82480_, lz + dz / len * (DETOUR_RADIUS + 3.0D));
        }

        // The cosine of beta is the radius divided by the distance, which gives the angle to the
        // two tangent points. At a distance of 38, the ratio is 0.5 and beta is 60°, so the points
        // sit 19 blocks from the lamp at ±60° from the lamp-to-monster direction.
        double beta = Math.acos(Mth.m_14008_(DETOUR_RADIUS / dist, -1.0D, 1.0D));
        double baseAngle = Math.atan2(dz, dx);
        double t1x = lx + Math.cos(baseAngle + beta) * DETOUR_RADIUS;
        double t1z = lz + Math.sin(baseAngle + beta) * DETOUR_RADIUS;
        double t2x = lx + Math.cos(baseAngle - beta) * DETOUR_RADIUS;
        double t2z = lz + Math.sin(baseAngle - beta) * DETOUR_RADIUS;

        // The tangent point nearer the entry point is chosen, and a tie goes to the first.
        double d1 = horizontalDistSq(t1x, t1z, entryX, entryZ);
        double d2 = horizontalDistSq(t2x, t2z, entryX, entryZ);
        return d1 <= d2 ? new Vec3(t1x, from.f_82480_, t1z) : new Vec3(t2x, from.f_82480_, t2z);
    }

    /**
     * The lamp centre is projected onto the segment, with t clamped to 0..1, and the squared
     * distance to the closest point is returned. A near-zero segment uses its start. For example,
     * a segment from (0,0) to (10,0) and a lamp block at (5,3) give a centre of (5.5,3.5), t =
     * 0.55 and a result of 12.25.
     */
    private static double segmentToLampDistSq(VillageLampData.LampView lamp, double ax, double az, double bx, double bz) {
        double lx = lamp.pos().m_123341_() + 0.5D;
        double lz = lamp.pos().m_123343_() + 0.5D;
        double abx = bx - ax;
        double abz = bz - az;
        double apx = lx - ax;
        double apz = lz - az;
        double abLenSq = abx * abx + abz * abz;
        double t = abLenSq < 1.0E-6D ? 0.0D : Mth.m_14008_((apx * abx + apz * abz) / abLenSq, 0.0D, 1.0D);
        double cx = ax + abx * t - lx;
        double cz = az + abz * t - lz;
        return cx * cx + cz * cz;
    }

    private static double horizontalDistSq(double ax, double az, double bx, double bz) {
        double dx = ax - bx;
        double dz = az - bz;
        return dx * dx + dz * dz;
    }

    @SubscribeEvent
    public static void onMonsterHurtRetaliate(LivingHurtEvent event) {
        if (event.isCanceled()) return;
        if (event.getAmount() <= 0.0F) return;

        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Monster victim) || !victim.m_6084_()) return;

        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker instanceof Monster) return;
        if (ModUtils.isEnderZombie(victim)) return;
        // Retaliation ignores other monsters, ender zombie victims and players matching either of
        // the two player flags.
        if (attacker instanceof Player player && (player.m_7500_() || player.m_5833_())) return;

        // Any existing target is replaced, so the most recent qualifying hit decides whom the
        // monster attacks.
        victim.m_6710_(attacker);
    }

    @SubscribeEvent
    public static void onGuardKillsMonster(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Monster)) return;
        if (!(event.getSource().m_7639_() instanceof VillageGuardEntity guard)) return;
        if (!(guard.m_9236_() instanceof ServerLevel level)) return;

        // A kill counts only when the guard stands inside a zone and an anchor resolves for its
        // position.
        if (!VillageLampData.isInsideVillageZone(level, guard.m_20183_())) return;

        BlockPos anchor = VillageManager.getVillageAnchor(level, guard.m_20183_());
        if (anchor == null) return;

        VillageSavedData.get(level).addGuardKill(VillageSavedData.anchorKey(anchor));
    }

    @SubscribeEvent
    public static void onGuardDamagesAlly(LivingHurtEvent event) {
        // This has no side check, so it cancels on whichever side the event fires.
        if (!(event.getSource().m_7639_() instanceof VillageGuardEntity)) return;
        if (event.getEntity() instanceof Villager || event.getEntity() instanceof VillageGuardEntity || event.getEntity() instanceof Player) {
            event.setCanceled(true);
        }
    }

    /**
     * This subclass exists only so the join handler can recognise an already-added goal by type.
     */
    private static final class ZombieTargetGuardGoal extends NearestAttackableTargetGoal<VillageGuardEntity> {
        private ZombieTargetGuardGoal(Mob mob) {
            super(mob, VillageGuardEntity.class, true);
        }
    }

    /**
     * Villagers are scanned first, and guards replace them only when strictly nearer, so a
     * villager wins ties. The search area is the bounding box grown by the radius on each side, so
     * its corners reach beyond the radius. Null is returned when nothing living is found.
     */
    private static LivingEntity findNearestCivilian(Monster monster, double radius) {
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;

        for (Villager villager : monster.m_9236_().m_6443_(
                Villager.class,
                monster.m_20191_().m_82400_(radius),
                LivingEntity::m_6084_
        )) {
            double d = monster.m_20280_(villager);
            if (d < bestDist) {
                bestDist = d;
                best = villager;
            }
        }

        for (VillageGuardEntity guard : monster.m_9236_().m_6443_(
                VillageGuardEntity.class,
                monster.m_20191_().m_82400_(radius),
                LivingEntity::m_6084_
        )) {
            double d = monster.m_20280_(guard);
            if (d < bestDist) {
                bestDist = d;
                best = guard;
            }
        }

        return best;
    }
}
