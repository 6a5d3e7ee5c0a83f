// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

// The client's own player, in survival mode.
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
    }

    // Host: the texts shown to this player (chat and action bar), untranslated, in order.
    public final List<String> received = new ArrayList<>();

    // displayClientMessage
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        received.add(message instanceof MutableComponent m ? m.untranslated() : message.getString());
    }

    @Override
    public boolean m_7500_() {
        return false;
    }

    @Override
    public boolean m_5833_() {
        return false;
    }
}
