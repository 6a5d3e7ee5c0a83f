// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// Who runs a command: its level, position, permission level and entity (a player or none).
public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final Entity entity;

    public CommandSourceStack(ServerLevel level, Vec3 position, int permissionLevel, Entity entity) {
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
    }

    // Host: a player's source, with the server's permission level for the player (4 for the single-player owner).
    public static CommandSourceStack forPlayer(ServerPlayer player) {
        return new CommandSourceStack(player.m_284548_(), player.m_20182_(), player.server.getProfilePermissions(player.m_36316_()), player);
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // getLevel
    public ServerLevel m_81372_() {
        return level;
    }

    // Host: where the command runs.
    public Vec3 getPosition() {
        return position;
    }

    // Host: the entity running the command, or null.
    public Entity getEntity() {
        return entity;
    }

    // getPlayer: null when no player runs the command
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    // getPlayerOrException
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        ServerPlayer p = m_230896_();
        if (p == null) throw new CommandSyntaxException("A player is required to run this command here");
        return p;
    }

    // sendSuccess: the message reaches the player (or standard output for a source without one)
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        send(message.get());
    }

    // sendFailure: the message in red
    public void m_81352_(Component message) {
        send(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    private void send(Component message) {
        if (entity instanceof ServerPlayer p) p.m_213846_(message);
        else System.out.println("[server] " + message.getString());
    }
}
