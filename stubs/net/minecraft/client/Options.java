// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class Options {
    // hideGui (F1)
    public boolean f_92062_;
    // keyJump (space)
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", InputConstants.Type.KEYSYM, 32, "key.categories.movement");
    // keyMappings: the game's own and those registered through RegisterKeyMappingsEvent
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92089_));
}
