/*
 * Counts, on the server thread, every block state in the Forge ores tag inside a cube centred on
 * the sender's block position, keyed by block. A LinkedHashMap keeps the kinds in the order first
 * met during the x, then y, then z sweep, and chat lines follow that order. Each line gives the
 * block's registry id and its count, coloured dark aqua.
 */
package com.example.examplemod.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client → Server (the Z key): counts the ore blocks within 16 blocks of the sender by kind and
 * tells it in chat.
 */
public class OreScannerRequestPacket {

    /**
     * Both loop bounds are inclusive, so each axis spans 2*16+1 = 33 blocks and one scan reads
     * 33*33*33 = 35,937 positions.
     */
    private static final int RADIUS = 16;

    public static void encode(OreScannerRequestPacket pkt, FriendlyByteBuf buf) {
        // no fields
    }

    public static OreScannerRequestPacket decode(FriendlyByteBuf buf) {
        return new OreScannerRequestPacket();
    }

    public static void handle(OreScannerRequestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            if (!(sender.m_9236_() instanceof ServerLevel level)) return;

            Map<Block, Integer> counts = new LinkedHashMap<>();
            BlockPos center = sender.m_20183_();
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                        BlockState state = level.m_8055_(center.m_7918_(dx, dy, dz));
                        // merge enters a new kind at 1 and adds 1 for each further block, so three
                        // iron ore blocks leave iron ore mapped to 3.
                        if (state.m_204336_(Tags.Blocks.ORES)) counts.merge(state.m_60734_(), 1, Integer::sum);
                    }
                }
            }

            // Without this branch the forEach below would send nothing and the player would get no
            // reply at all.
            if (counts.isEmpty()) {
                sender.m_213846_(Component.m_237115_("message.pzc.ore_scanner.none").m_130940_(ChatFormatting.GRAY));
                return;
            }
            counts.forEach((block, count) -> sender.m_213846_(Component.m_237110_("message.pzc.ore_scanner.count",
                    new Object[]{ForgeRegistries.BLOCKS.getKey(block).toString(), count}).m_130940_(ChatFormatting.DARK_AQUA)));
        });
        ctx.get().setPacketHandled(true);
    }
}
