/*
 * Sends a village name index from the server to the client, where VillageNameOverlay shows it.
 * show is the server entry point: it drops any index VillageNames.isValid rejects and sends the
 * rest to one player only.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.VillageNameOverlay;
import com.example.examplemod.village.VillageNames;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class VillageNamePacket {

    private final int nameIndex;

    public VillageNamePacket(int nameIndex) {
        this.nameIndex = nameIndex;
    }

    public static void show(ServerPlayer player, int nameIndex) {
        if (!VillageNames.isValid(nameIndex)) return;
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new VillageNamePacket(nameIndex));
    }

    public static void encode(VillageNamePacket msg, FriendlyByteBuf buf) {
        // Written unshifted as a VarInt; when sent through show, only indices that isValid
        // accepted reach this point.
        buf.m_130130_(msg.nameIndex);
    }

    public static VillageNamePacket decode(FriendlyByteBuf buf) {
        return new VillageNamePacket(buf.m_130242_());
    }

    public static void handle(VillageNamePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the overlay call only on the client side; the packet is still marked
        // handled either way.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        VillageNameOverlay.show(msg.nameIndex)));
        ctx.get().setPacketHandled(true);
    }
}
