/*
 * Draws village lamps and village boundaries as particles for a single player. The pzczone command
 * draws them once and reports the lamp count. toggle adds or removes the player's UUID in a shared
 * set, and tickVisualization redraws for every listed player present in the level on every tenth
 * game tick. Each packet goes on that player's own connection, so other players see nothing.
 */
package com.example.examplemod.village;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Village-zone debugging command. Particle points are sent only to
 * the requesting player.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillageZoneCommand {

    /**
     * Search radius handed to both the lamp lookup and the boundary lookup.
     */
    private static final int SCAN_RADIUS = 96;
    private static final double VIS_ARC_STEP = 2.0;
    /**
     * UUIDs of players who have opted into repeated redraws; onLogout drops a player's entry so
     * departed players are not kept.
     */
    private static final Set<UUID> VISUALIZING = new HashSet<>();

    private VillageZoneCommand() {
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // The command needs permission level 2, and its result value is the number of lamps drawn.
        event.getDispatcher().register(Commands.m_82127_("pzczone")
                .requires(source -> source.m_6761_(2))
                .executes(context -> draw(context.getSource())));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        VISUALIZING.remove(event.getEntity().m_20148_());
    }

    public static void toggle(ServerPlayer player) {
        // remove returns true only if the UUID was present, so this single call both tests the
        // state and switches the display off.
        if (VISUALIZING.remove(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("commands.pzc.zone.off")
                    .m_130940_(ChatFormatting.YELLOW), true);
        } else {
            VISUALIZING.add(player.m_20148_());
            // Draw immediately so the HUD echo and the world visuals start together.
            drawZones(player);
            player.m_5661_(Component.m_237115_("commands.pzc.zone.on")
                    .m_130940_(ChatFormatting.GREEN), true);
        }
    }

    /** Refreshes the opt-in visualisation every 10 ticks. */
    public static void tickVisualization(ServerLevel level) {
        // With nobody opted in this returns at once; otherwise only game times divisible by 10
        // draw, e.g. 120 draws and 125 skips.
        if (VISUALIZING.isEmpty() || level.m_46467_() % 10L != 0L) {
            return;
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (VISUALIZING.contains(player.m_20148_())) {
                drawZones(player);
            }
        }
    }

    private static int draw(CommandSourceStack source) throws CommandSyntaxException {
        // Fails with CommandSyntaxException when the source is not a player, such as the console.
        ServerPlayer player = source.m_81375_();
        int lamps = drawZones(player);
        player.m_5661_(Component.m_237110_("commands.pzc.zone.drawn", lamps), false);
        return lamps;
    }

    private static int drawZones(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        int lamps = 0;
        for (VillageLampData.LampView lamp : VillageLampData.villageLampsNear(
                level, player.m_20183_(), SCAN_RADIUS)) {
            // Red dust (size 2) centred on the lamp block, 0.8 above its base, with 10 particles
            // spread 0.25 on each axis.
            player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(
                    new DustParticleOptions(new Vector3f(1.0F, 0.15F, 0.15F), 2.0F),
                    true,
                    lamp.pos().m_123341_() + 0.5,
                    lamp.pos().m_123342_() + 0.8,
                    lamp.pos().m_123343_() + 0.5,
                    0.25F, 0.25F, 0.25F, 0.0F, 10));
            lamps++;
        }

        for (BlockPos point : VillageLampData.villageBoundary(level, player.m_20183_(),
                SCAN_RADIUS, VIS_ARC_STEP, 0, 0.0)) {
            // Only x and z matter here, because the height is looked up from the surface
            // heightmap; unloaded columns are skipped.
            BlockPos column = new BlockPos(point.m_123341_(), 0, point.m_123343_());
            if (!level.m_46805_(column)) {
                continue;
            }
            // One block above the top surface block: a surface block at 64 puts the particle at
            // 65.
            int y = level.m_5452_(Heightmap.Types.WORLD_SURFACE, column).m_123342_() + 1;
            player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(
                    ParticleTypes.f_123810_, true,
                    point.m_123341_() + 0.5, y, point.m_123343_() + 0.5,
                    0.0F, 0.0F, 0.0F, 0.0F, 1));
        }
        // Only lamps are counted; boundary particles do not add to the result.
        return lamps;
    }
}
