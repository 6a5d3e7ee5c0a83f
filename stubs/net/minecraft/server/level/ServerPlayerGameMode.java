// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

// Holds the player's game mode; the abilities follow it.
public class ServerPlayerGameMode {
    // Host: the four game modes (the game keeps them in GameType).
    public enum Mode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }

    private final ServerPlayer player;
    private Mode mode = Mode.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    // destroyBlock: Forge's BreakEvent first; the block's item drops unless in creative
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        return level.m_46953_(pos, mode != Mode.CREATIVE, player);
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
