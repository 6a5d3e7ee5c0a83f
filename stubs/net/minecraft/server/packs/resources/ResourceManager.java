// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

// Finds resource files by id.
public interface ResourceManager {
    // Host: the files under assets/<namespace>/<path> on the class path (the mod's own jar).
    ResourceManager CLASSPATH = id -> {
        String file = "assets/" + id.getNamespace() + "/" + id.getPath();
        if (ResourceManager.class.getClassLoader().getResource(file) == null) return Optional.empty();
        return Optional.of(new Resource(() -> {
            InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(file);
            if (in == null) throw new FileNotFoundException(file);
            return in;
        }));
    };

    // getResource
    Optional<Resource> m_213713_(ResourceLocation id);

    // getResourceOrThrow
    default Resource m_215593_(ResourceLocation id) throws FileNotFoundException {
        return m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }
}
