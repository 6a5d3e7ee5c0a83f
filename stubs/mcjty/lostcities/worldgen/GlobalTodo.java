// Stand-in for the Lost Cities mod's class of this name: only the members this mod calls.
package mcjty.lostcities.worldgen;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;

/** Work queued during generation, run on the level once its chunk is there. */
public class GlobalTodo {
    private static final Map<ServerLevel, GlobalTodo> INSTANCES = new WeakHashMap<>();
    private final Map<BlockPos, Consumer<ServerLevel>> todo = new LinkedHashMap<>();

    static {
        // Each server level's queued work runs at the end of its next tick.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.LevelTickEvent.class, e -> {
            if (e.phase == TickEvent.Phase.END && e.level instanceof ServerLevel level && INSTANCES.containsKey(level)) {
                INSTANCES.get(level).executeAndClearTodo(level);
            }
        });
    }

    public static GlobalTodo get(ServerLevel level) {
        return INSTANCES.computeIfAbsent(level, l -> new GlobalTodo());
    }

    public void addTodo(BlockPos pos, Consumer<ServerLevel> action) {
        todo.put(pos, action);
    }

    /** Runs and clears the queued work. */
    private void executeAndClearTodo(ServerLevel level) {
        Map<BlockPos, Consumer<ServerLevel>> copy = new LinkedHashMap<>(todo);
        todo.clear();
        copy.values().forEach(a -> a.accept(level));
    }
}
