// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.server.level;

// Holds the player's game mode; the abilities follow it.
public class ServerPlayerGameMode {
    // Host: the four game modes (the game keeps them in GameType).
    public enum Mode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }

    private final ServerPlayer player;
    private Mode mode = Mode.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        boolean creative = mode == Mode.CREATIVE;
        player.m_150110_().f_35937_ = creative;
        player.m_150110_().invulnerable = creative || mode == Mode.SPECTATOR;
    }
}
