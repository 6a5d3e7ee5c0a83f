// Stand-in for the Lost Cities mod's class of this name: only the members this mod calls.
package mcjty.lostcities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mcjty.lostcities.api.ILostCities;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** The mod's entry: its API object answers from the city chunks the host marked per dimension. */
public class LostCities {
    private static final Map<ResourceKey<Level>, Set<Long>> CITIES = new HashMap<>();

    public static ILostCities lostCitiesImp = level -> {
        Set<Long> chunks = CITIES.get(level.m_46472_());
        return chunks == null ? null : (cx, cz) -> () -> chunks.contains(ChunkPos.asLong(cx, cz));
    };

    /** Host: the chunk becomes part of a city; its dimension becomes a Lost Cities one. */
    public static void markCity(Level level, int chunkX, int chunkZ) {
        CITIES.computeIfAbsent(level.m_46472_(), k -> new HashSet<>()).add(ChunkPos.asLong(chunkX, chunkZ));
    }
}
