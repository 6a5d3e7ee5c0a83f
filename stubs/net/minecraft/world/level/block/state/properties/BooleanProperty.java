// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

// true / false.
public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) {
        super(name, Boolean.class, List.of(true, false));
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }
}
