// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus; a mapping registered here takes key input. */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    /** The game adds registered mappings to the options' key list; the stand-in keeps its own list. */
    public RegisterKeyMappingsEvent(Options options) {
    }

    public void register(KeyMapping key) {
        mappings.add(key);
    }

    /** Host: the mappings registered, in order. */
    public List<KeyMapping> getKeyMappings() {
        return mappings;
    }
}
