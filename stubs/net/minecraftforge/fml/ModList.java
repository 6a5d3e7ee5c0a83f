// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

/** The loaded mods: this mod and the Lost Cities stand-in, unless the host drops one. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>(Set.of("pzc", "lostcities"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host: marks a mod present or absent. */
    public void setLoaded(String modId, boolean present) {
        if (present) loaded.add(modId); else loaded.remove(modId);
    }
}
