// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.mojang.logging.LogUtils;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * In-process channel: a sent message is encoded with its encoder, decoded with its decoder and
 * handled on the other side of the same JVM.
 */
public class SimpleChannel {
    private static final Logger LOGGER = LogUtils.getLogger();

    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final boolean compatible;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepted,
            Predicate<String> serverAccepted) {
        this.name = name;
        // Both sides run this same code, so each checks the one version string.
        this.compatible = clientAccepted.test(version) && serverAccepted.test(version);
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255 || byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Invalid or duplicate discriminator " + index + " on " + name);
        }
        Codec<M> codec = new Codec<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    /** Host: the message classes registered on this channel. */
    public java.util.Set<Class<?>> messageTypes() {
        return java.util.Set.copyOf(byType.keySet());
    }

    /** Client to server: handled with the client's player on the server as sender. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, NetworkHooks.localServerPlayer());
    }

    /** Server to client: the one client here receives it when it is among the targets. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        List<ServerPlayer> players = target.getPlayers();
        if (players.stream().anyMatch(NetworkHooks::isLocalPlayer)) {
            deliver(message, target.getDirection(), null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        if (!compatible) return;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);

        Codec<M> received = (Codec<M>) byIndex.get((int) buf.readUnsignedByte());
        M decoded = received.decoder().apply(buf);
        if (received.direction().isPresent() && received.direction().get() != direction) {
            LOGGER.error("Attempted to handle message {} on channel {} in the wrong direction {}",
                    received.type().getSimpleName(), name, direction);
            return;
        }
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.handler().accept(decoded, () -> context);
    }
}
