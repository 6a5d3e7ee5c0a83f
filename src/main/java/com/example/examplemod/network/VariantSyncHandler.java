/*
 * Keeps clients told which entity ids belong to the mod's variant mobs. variant() names an entity
 * by the first matching ModUtils test, and message() wraps ids in the packet type for that name;
 * both events use this pair. A server-side join broadcasts a one-id packet to every player. A
 * login sends only that player one packet per variant found, holding all matching entities across
 * every server level.
 */
package com.example.examplemod.network;

import com.example.examplemod.util.ModUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Tells clients which entity ids are the mod's variants: everyone when such a mob joins a level,
 * and a player who logs in all of them at once.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VariantSyncHandler {

    private VariantSyncHandler() {
    }

    /** The variant name the client keeps the mob under, or null. */
    private static String variant(Entity entity) {
        // Order settles the name when an entity passes more than one test; the ender zombie test
        // comes first and applies only to living entities.
        if (entity instanceof LivingEntity living && ModUtils.isEnderZombie(living)) return "ender_zombie";
        if (ModUtils.isZombieWarden(entity)) return "zombie_warden";
        if (ModUtils.isZombieGuardian(entity)) return "zombie_guardian";
        if (ModUtils.isLichBoss(entity)) return "lich";
        // No mob is taken for a zombie phantom, so ZombiePhantomSyncPacket is not sent here.
        return null;
    }

    /**
     * Every name not listed falls to the default and becomes a LichSyncPacket, so any further name
     * variant() returns needs its own case here.
     */
    private static Object message(String variant, int[] ids) {
        return switch (variant) {
            case "ender_zombie" -> new EnderZombieSyncPacket(ids);
            case "zombie_warden" -> new ZombieWardenSyncPacket(ids);
            case "zombie_guardian" -> new GuardianSyncPacket(ids);
            default -> new LichSyncPacket(ids);
        };
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // The same event fires for client-side levels too, and returning here keeps the broadcast
        // to the server side only.
        if (event.getLevel().f_46443_) return;
        String variant = variant(event.getEntity());
        if (variant != null) {
            PacketHandler.CHANNEL.send(PacketDistributor.ALL.noArg(),
                    message(variant, new int[]{event.getEntity().m_19879_()}));
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Grouping by variant sends each packet type once with all its ids, for example three
        // liches in one LichSyncPacket; a variant with no entities gets no packet.
        Map<String, List<Integer>> ids = new HashMap<>();
        for (ServerLevel level : player.m_284548_().m_7654_().m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                String variant = variant(entity);
                if (variant != null) ids.computeIfAbsent(variant, k -> new ArrayList<>()).add(entity.m_19879_());
            }
        }
        ids.forEach((variant, list) -> PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                message(variant, list.stream().mapToInt(Integer::intValue).toArray())));
    }
}
