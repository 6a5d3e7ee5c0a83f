/*
 * Carries a construction sign kind and a list of material stacks from the server to the client,
 * which opens SignMaterialsScreen with them. It is the reply that SignMaterialsRequestPacket's
 * handler sends back. Each stack crosses the wire as a stack built from its item value, followed
 * by a separate count.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.screen.SignMaterialsScreen;
import com.example.examplemod.item.ConstructionSignItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SignMaterialsPacket {

    private final ConstructionSignItem.Kind kind;
    private final List<ItemStack> materials;

    public SignMaterialsPacket(ConstructionSignItem.Kind kind, List<ItemStack> materials) {
        this.kind = kind;
        this.materials = materials;
    }

    public static void encode(SignMaterialsPacket msg, FriendlyByteBuf buf) {
        // The kind goes as its ordinal in one byte. Decode clamps an out-of-range value to the
        // last constant: with three constants, a byte of 7 reads as index 2.
        buf.writeByte(msg.kind.ordinal());
        buf.m_130130_(msg.materials.size());
        for (ItemStack stack : msg.materials) {
            // A new stack built from the stack's m_41720_ value is sent, so only what that value
            // carries travels. The count follows separately, raised to at least 1, so a count of 0
            // arrives as 1.
            buf.m_130055_(new ItemStack(stack.m_41720_()));
            buf.m_130130_(Math.max(1, stack.m_41613_()));
        }
    }

    public static SignMaterialsPacket decode(FriendlyByteBuf buf) {
        int ord = buf.readUnsignedByte();
        ConstructionSignItem.Kind kind = ConstructionSignItem.Kind.values()[
                Math.min(ord, ConstructionSignItem.Kind.values().length - 1)];
        int count = buf.m_130242_();
        List<ItemStack> materials = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ItemStack stack = buf.m_130267_();
            int amount = Math.max(1, buf.m_130242_());
            stack.m_41764_(amount);
            materials.add(stack);
        }
        return new SignMaterialsPacket(kind, materials);
    }

    public static void handle(SignMaterialsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                // It acts only when received in the server-to-client direction, and DistExecutor
                // limits the call to the client side.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.open(msg));
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Client-only types are referenced only inside this class, so the JVM resolves them only when
     * open actually runs.
     */
    private static class ClientHandler {
        private static void open(SignMaterialsPacket msg) {
            Minecraft.m_91087_().m_91152_(new SignMaterialsScreen(msg.kind, msg.materials));
        }
    }
}
