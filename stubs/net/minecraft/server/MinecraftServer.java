// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

// The server: overworld, nether and end levels, the player list and the tick count.
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final StructureTemplateManager structureTemplates = new StructureTemplateManager();
    private int tickCount;
    // Host: the single-player world's owner, and its "Allow Cheats" option.
    private com.mojang.authlib.GameProfile singleplayerProfile;
    public boolean allowCommands = true;

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, -64, 384));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, 0, 256));
        levels.put(Level.END, new ServerLevel(this, Level.END, 0, 256));
        playerList = new PlayerList();
    }

    // overworld
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    // getLevel, or null
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    // getAllLevels
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    // Host: getAllLevels
    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    // getPlayerList
    public PlayerList m_6846_() {
        return playerList;
    }

    // Host: the structure templates served from the game's data.
    public StructureTemplateManager getStructureManager() {
        return structureTemplates;
    }

    // Host: setSingleplayerProfile
    public void setSingleplayerProfile(com.mojang.authlib.GameProfile profile) {
        singleplayerProfile = profile;
    }

    // Host: getProfilePermissions: the owner of a world with cheats allowed is an operator (4); no op list here.
    public int getProfilePermissions(com.mojang.authlib.GameProfile profile) {
        return allowCommands && singleplayerProfile != null && singleplayerProfile.getId().equals(profile.getId()) ? 4 : 0;
    }

    // Host: getTickCount
    public int getTickCount() {
        return tickCount;
    }

    // Host: one server tick: every level ticks once.
    public void tick() {
        tick(ServerLevel::tick);
    }

    /** Host: one server tick, each level ticked through the given step (which calls its tick()). */
    public void tick(java.util.function.Consumer<ServerLevel> eachLevel) {
        tickCount++;
        for (ServerLevel level : levels.values()) eachLevel.accept(level);
    }

    // The logged-in players (the game's server.players.PlayerList; the mod only calls its members).
    public static class PlayerList {
        private final List<ServerPlayer> players = new ArrayList<>();

        // getPlayers
        public List<ServerPlayer> m_11314_() {
            return new ArrayList<>(players);
        }

        // getPlayer by UUID, or null
        public ServerPlayer m_11259_(UUID id) {
            for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
            return null;
        }

        // Host: a player logs in and joins its level.
        public void placeNewPlayer(ServerPlayer player) {
            if (players.contains(player)) return;
            players.add(player);
            if (player.m_9236_() != null) player.m_9236_().m_7967_(player);
        }

        // Host: a player logs out and leaves its level.
        public void remove(ServerPlayer player) {
            players.remove(player);
            if (player.m_9236_() != null) player.m_9236_().removeEntity(player);
        }
    }
}
