/*
 * The client asks the server for the material list of one construction sign kind. The server
 * answers only a player holding a sign of that kind in either hand. It computes the materials with
 * ConstructionTemplates from the player's level and m_20183_ value and sends them back to that
 * same player as a SignMaterialsPacket.
 */
package com.example.examplemod.network;

import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.village.ConstructionTemplates;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SignMaterialsRequestPacket {

    private final ConstructionSignItem.Kind kind;

    public SignMaterialsRequestPacket(ConstructionSignItem.Kind kind) {
        this.kind = kind;
    }

    public static void encode(SignMaterialsRequestPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.kind.ordinal());
    }

    public static SignMaterialsRequestPacket decode(FriendlyByteBuf buf) {
        // This uses the same one-byte ordinal scheme as SignMaterialsPacket: values past the last
        // constant are clamped to that constant instead of throwing.
        int ord = buf.readUnsignedByte();
        ConstructionSignItem.Kind kind = ConstructionSignItem.Kind.values()[
                Math.min(ord, ConstructionSignItem.Kind.values().length - 1)];
        return new SignMaterialsRequestPacket(kind);
    }

    public static void handle(SignMaterialsRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // Only answer if the player actually holds a sign of the requested kind
            boolean holding = (player.m_21205_().m_41720_() instanceof ConstructionSignItem main
                            && main.getKind() == msg.kind)
                    || (player.m_21206_().m_41720_() instanceof ConstructionSignItem off
                            && off.getKind() == msg.kind);
            // Both m_21205_ and m_21206_ are checked. If neither holds a sign of this kind, there
            // is no reply at all and the client opens no screen.
            if (!holding) return;

            List<ItemStack> mats = ConstructionTemplates.computeMaterials(
                    (ServerLevel) player.m_9236_(), msg.kind, player.m_20183_());
            // The reply goes only to the requesting player.
            PacketHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SignMaterialsPacket(msg.kind, mats));
        });
        ctx.get().setPacketHandled(true);
    }
}
