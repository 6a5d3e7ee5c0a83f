// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

// Plays nothing; keeps what was asked to play so a caller can check it.
public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();

    // play
    public void m_120367_(SoundInstance sound) {
        played.add(sound);
    }
}
