/*
 * Handles a client request to teleport to a village's saved teleport point, named by an anchor key
 * that is the packet's only field. On the server thread, the handler looks up the position in
 * VillageSavedData. It then checks that the surrounding structure still matches the expected block
 * layout and moves the player, with sound and particles at both ends. A missing entry or a damaged
 * structure ends the request with a chat.pzc.teleport status message instead. A damaged structure
 * also clears the saved entry, so later requests report no teleport.
 */
package com.example.examplemod.network;

import com.example.examplemod.village.VillageSavedData;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.NetworkEvent;

public class RequestVillageTeleportPacket {

    private final String anchorKey;

    public RequestVillageTeleportPacket(String anchorKey) {
        this.anchorKey = anchorKey;
    }

    public static void encode(RequestVillageTeleportPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.anchorKey);
    }

    public static RequestVillageTeleportPacket decode(FriendlyByteBuf buf) {
        return new RequestVillageTeleportPacket(buf.m_130277_());
    }

    public static void handle(RequestVillageTeleportPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sending player there is nobody to move, so the request is dropped
            // silently.
            if (player == null) return;
            ServerLevel level = player.m_284548_();
            VillageSavedData data = VillageSavedData.get(level);
            BlockPos tpPos = data.getTeleport(msg.anchorKey);
            if (tpPos == null) {
                player.m_5661_(Component.m_237115_("chat.pzc.teleport.no_teleport"), true);
                return;
            }
            // The structure is rechecked on every request, so breaking its blocks after setup
            // makes the next use fail.
            if (!isTeleportIntact(level, tpPos)) {
                // Structure was damaged: forget the teleport and remove its marker block
                data.setTeleport(msg.anchorKey, null);
                // The marker position is cleared only if it still holds the marker block type, so
                // any other block placed there is left alone.
                if (level.m_8055_(tpPos.m_7494_()).m_60713_(Blocks.f_50088_)) {
                    level.m_7731_(tpPos.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
                }
                player.m_5661_(Component.m_237115_("chat.pzc.teleport.broken"), true);
                return;
            }
            // Effects play at the starting spot before the move and again at the destination after
            // it.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0f, 1.0f);
            level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
                    30, 0.5, 0.5, 0.5, 0.2);
            // The destination is tpPos's three coordinates shifted by 0.5, 1 and 0.5. The player's
            // own two rotation values, m_146908_ and m_146909_, are passed through unchanged.
            player.m_8999_(level, tpPos.m_123341_() + 0.5, tpPos.m_123342_() + 1, tpPos.m_123343_() + 0.5,
                    player.m_146908_(), player.m_146909_());
            level.m_5594_(null, tpPos, SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0f, 1.0f);
            level.m_8767_(ParticleTypes.f_123760_, tpPos.m_123341_() + 0.5, tpPos.m_123342_() + 1.5, tpPos.m_123343_() + 0.5,
                    30, 0.5, 0.5, 0.5, 0.2);
            player.m_5661_(Component.m_237115_("chat.pzc.teleport.success"), true);
        });
        // The packet is marked handled at once; the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Returns true only if every check passes: one block type at center, the marker block type at
     * the position the handler clears, another type at all eight (dx, 0, dz) offsets with dx and
     * dz in -1..1 except (0, 0), and a fourth type at the four (±1, 1, ±1) corners. The first
     * mismatch returns false without checking the rest.
     */
    private static boolean isTeleportIntact(ServerLevel level, BlockPos center) {
        if (!level.m_8055_(center).m_60713_(Blocks.f_50090_)) return false;
        if (!level.m_8055_(center.m_7494_()).m_60713_(Blocks.f_50088_)) return false;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (dx != 0 || dz != 0)
                    if (!level.m_8055_(center.m_7918_(dx, 0, dz)).m_60713_(Blocks.f_50075_))
                        return false;
        BlockPos[] corners = {
                center.m_7918_(1, 1, 1),
                center.m_7918_(-1, 1, 1),
                center.m_7918_(1, 1, -1),
                center.m_7918_(-1, 1, -1),
        };
        for (BlockPos torch : corners)
            if (!level.m_8055_(torch).m_60713_(Blocks.f_50174_))
                return false;
        return true;
    }
}
