// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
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

    // destroyBlock: Forge's BreakEvent first; unless in creative the held item wears and the
    // block's item drops
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (mode != Mode.CREATIVE) player.m_21205_().m_41720_().mineBlock(player.m_21205_(), state);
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
