package com.example.examplemod.progression;

import com.example.examplemod.registry.ModBlocks;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server side of the skill keys: the per-player state (kept in the player's persistent data under
 * the keys below) and what it does each tick, on an ore break and on an arrow shot.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SkillAbilityHandler {
    public static final String DOUBLE_SHOT = "pzc_double_shot";
    public static final String DOUBLE_JUMPED = "pzc_double_jumped";
    public static final String SHOUT_LAST = "pzc_shout_last";
    public static final String LANTERN = "pzc_mining_lantern";
    public static final String VEIN_MINER = "pzc_vein_miner";
    public static final String MAGNET = "pzc_miner_magnet";
    /** Packed position of the light the lantern placed. */
    private static final String LANTERN_POS = "pzc_mining_lantern_pos";
    /** Mark of the second arrow of a double shot, so it is not doubled again. */
    private static final String SECOND_ARROW = "pzc_second_arrow";
    /** Blocks broken besides the first one. */
    private static final int VEIN_LIMIT = 64;
    private static final double MAGNET_RADIUS = 8.0;
    /** Set while a vein is broken, so the breaks it makes start no vein of their own. */
    private static boolean breakingVein;

    private SkillAbilityHandler() {
    }

    /** Flips the player's flag and returns the new value. */
    public static boolean toggle(ServerPlayer player, String key) {
        boolean on = !player.getPersistentData().m_128471_(key);
        player.getPersistentData().m_128379_(key, on);
        return on;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        CompoundTag data = player.getPersistentData();
        if (player.m_20096_()) data.m_128473_(DOUBLE_JUMPED);
        if (data.m_128471_(LANTERN) || data.m_128441_(LANTERN_POS)) updateLantern(player, data.m_128471_(LANTERN));
        if (data.m_128471_(MAGNET)) {
            Vec3 to = player.m_20182_();
            for (ItemEntity item : player.m_284548_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(MAGNET_RADIUS),
                    e -> e.m_6084_() && e.m_20280_(player) <= MAGNET_RADIUS * MAGNET_RADIUS)) {
                item.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
            }
        }
    }

    /** Keeps the light at the player's head while on and that spot is air; removes the old one. */
    public static void updateLantern(ServerPlayer player, boolean on) {
        CompoundTag data = player.getPersistentData();
        ServerLevel level = player.m_284548_();
        Block light = ModBlocks.MINER_LIGHT_BLOCK.get();
        BlockPos head = player.m_20183_().m_7494_();
        BlockPos old = data.m_128441_(LANTERN_POS) ? BlockPos.m_122022_(data.m_128454_(LANTERN_POS)) : null;
        if (on && head.equals(old)) return;
        if (old != null) {
            if (level.m_8055_(old).m_60713_(light)) level.m_7471_(old, false);
            data.m_128473_(LANTERN_POS);
        }
        if (on && level.m_8055_(head).m_60795_()) {
            level.m_46597_(head, light.m_49966_());
            data.m_128356_(LANTERN_POS, head.m_121878_());
        }
    }

    /** Lowest priority, so a break another handler cancels breaks no vein. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (breakingVein || !(event.getPlayer() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel level)) return;
        if (!player.getPersistentData().m_128471_(VEIN_MINER) || !event.getState().m_204336_(Tags.Blocks.ORES)) return;

        Block block = event.getState().m_60734_();
        Set<BlockPos> seen = new HashSet<>(Set.of(event.getPos()));
        Deque<BlockPos> queue = new ArrayDeque<>(seen);
        int broken = 0;
        breakingVein = true;
        // Breadth first over the 26 neighbours, so the nearest blocks of the vein go first.
        while (!queue.isEmpty() && broken < VEIN_LIMIT) {
            BlockPos pos = queue.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos next = pos.m_7918_(dx, dy, dz);
                        if (broken < VEIN_LIMIT && seen.add(next) && level.m_8055_(next).m_60713_(block)
                                && player.f_8941_.m_9280_(next)) {
                            broken++;
                            queue.add(next);
                        }
                    }
                }
            }
        }
        breakingVein = false;
    }

    /** Double shot: an arrow a player shoots from a bow is followed by a second, shot the same way. */
    @SubscribeEvent
    public static void onArrowJoin(EntityJoinLevelEvent event) {
        if (event.loadedFromDisk() || !(event.getEntity() instanceof AbstractArrow arrow)
                || !(arrow.m_19749_() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(DOUBLE_SHOT) || arrow.getPersistentData().m_128471_(SECOND_ARROW)) return;
        if (!(player.m_21205_().m_41720_() instanceof BowItem) && !(player.m_21206_().m_41720_() instanceof BowItem)) return;

        Arrow second = new Arrow(event.getLevel(), player);
        second.getPersistentData().m_128379_(SECOND_ARROW, true);
        second.m_7678_(arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), arrow.m_146908_(), arrow.m_146909_());
        Vec3 motion = arrow.m_20184_();
        // Inaccuracy 1 as a bow shoots, so the two arrows do not fly as one.
        second.m_6686_(motion.f_82479_, motion.f_82480_, motion.f_82481_, (float) motion.m_82553_(), 1.0F);
        // Only the first arrow can be picked up, so double shot makes no arrows.
        second.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
        event.getLevel().m_7967_(second);
        // Set after its join, whose tier scaling the first arrow's damage already holds.
        second.m_36781_(arrow.m_36789_());
    }
}
