// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

// A sound, named by its id.
public class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    // Host: the sound's id.
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
