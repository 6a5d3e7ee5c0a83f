/*
 * The client asks the server to apply guard training to the target of the training menu the player
 * has open. The server requires the player's f_36096_ to be a GuardTrainingMenu whose target id
 * and villager flag both equal the packet's. It then hands the player and that menu to
 * GuardTrainingHandler.apply.
 */
package com.example.examplemod.network;

import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.village.GuardTrainingHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class TrainGuardPacket {

    private final int targetId;
    private final boolean targetIsVillager;

    public TrainGuardPacket(int targetId, boolean targetIsVillager) {
        this.targetId = targetId;
        this.targetIsVillager = targetIsVillager;
    }

    public static void encode(TrainGuardPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.targetId);
        buf.writeBoolean(msg.targetIsVillager);
    }

    public static TrainGuardPacket decode(FriendlyByteBuf buf) {
        return new TrainGuardPacket(buf.readInt(), buf.readBoolean());
    }

    public static void handle(TrainGuardPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // If no GuardTrainingMenu is open, the request is dropped without a reply.
            if (!(player.f_36096_ instanceof GuardTrainingMenu menu)) return;
            // Ignore requests that don't match the target of the currently open menu
            if (menu.getTargetEntityId() != msg.targetId || menu.isTargetVillager() != msg.targetIsVillager) {
                return;
            }
            // apply receives the server's menu rather than the packet's values, so the menu's own
            // target is the one used.
            GuardTrainingHandler.apply(player, menu);
        });
        ctx.get().setPacketHandled(true);
    }
}
