package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.group.GroupManager;
import com.example.examplemod.group.ZombieGroup;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.ScaleSyncPacket;
import com.example.examplemod.util.ModUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Groups of infected mobs behind a leader. A joining mob enters a group within
 * spawn.zombieGroupRadius of its leader that has room, else leads a new one once that many
 * blocks around it hold enough ungrouped infected (zombieGroupMinSize counting itself). Dead
 * members leave; a group whose leader dies breaks up. The leader gets the difficulty.leader*
 * bonuses per member; its scale goes to the clients in ScaleSyncPacket.
 */
public class GroupLifecycleHandler {
    /** Mob mark of a group leader (DropHandler reads it after the group is gone). */
    public static final String LEADER_TAG = "pzc_group_leader";

    @SubscribeEvent
    public void onJoin(EntityJoinLevelEvent event) {
        if (!PZCConfig.zombieGroupingEnabled || !(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Mob mob) || !groupable(mob) || GroupManager.getGroup(mob) != null) return;
        double radius = PZCConfig.zombieGroupRadius;

        for (ZombieGroup group : GroupManager.groups) {
            Mob leader = group.getMembers().get(0);
            // Only infected groups; raider groups are RaiderManager's.
            if (ModUtils.isZombieType(leader) && leader.m_6084_() && leader.m_9236_() == level
                    && leader.m_20280_(mob) <= radius * radius && group.addMember(mob)) {
                updateLeader(group);
                return;
            }
        }

        List<Mob> free = level.m_6443_(Mob.class, mob.m_20191_().m_82400_(radius),
                e -> e != mob && e.m_6084_() && groupable(e) && GroupManager.getGroup(e) == null);
        if (free.size() + 1 < PZCConfig.zombieGroupMinSize) return;
        ZombieGroup group = new ZombieGroup(mob, PZCConfig.zombieGroupMaxSize, PZCConfig.zombieFollowDistance,
                UUID.randomUUID(), 0);
        // addMember refuses once the group is full.
        for (Mob member : free) group.addMember(member);
        GroupManager.groups.add(group);
        mob.getPersistentData().m_128379_(LEADER_TAG, true);
        updateLeader(group);
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !ModUtils.isZombieType(mob)) return;
        ZombieGroup group = GroupManager.getGroup(mob);
        if (group == null) return;
        if (group.getMembers().get(0) == mob) {
            // Members only follow a living leader, so dropping the group is enough.
            GroupManager.groups.remove(group);
        } else {
            group.getMembers().remove(mob);
            updateLeader(group);
        }
    }

    /** Infected mobs, except ender zombies (they flee) and blood moon waves (grouped there). */
    private static boolean groupable(Mob mob) {
        return ModUtils.isZombieType(mob) && !ModUtils.isEnderZombie(mob)
                && !mob.getPersistentData().m_128471_(BloodMoonHandler.WAVE_TAG);
    }

    /** Sets the leader's bonuses for its current members; health follows a raised maximum. */
    private static void updateLeader(ZombieGroup group) {
        Mob leader = group.getMembers().get(0);
        int members = group.getMembers().size() - 1;
        float maxBefore = leader.m_21233_();
        bonus(leader, Attributes.f_22276_, "health", PZCConfig.leaderHealthPerMember * members);
        bonus(leader, Attributes.f_22281_, "damage", PZCConfig.leaderDamagePerMember * members);
        leader.m_21153_(leader.m_21223_() + Math.max(0.0F, leader.m_21233_() - maxBefore));
        PacketHandler.CHANNEL.send(PacketDistributor.ALL.noArg(),
                new ScaleSyncPacket(leader.m_19879_(), (float) (1.0 + PZCConfig.leaderScalePerMember * members)));
    }

    private static void bonus(Mob leader, Attribute attribute, String name, double amount) {
        AttributeInstance instance = leader.m_21051_(attribute);
        if (instance == null) return;
        UUID id = UUID.nameUUIDFromBytes(("pzc_leader_" + name).getBytes(StandardCharsets.UTF_8));
        instance.m_22120_(id);
        instance.m_22118_(new AttributeModifier(id, "Leader " + name, amount, AttributeModifier.Operation.ADDITION));
    }
}
