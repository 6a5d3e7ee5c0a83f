// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.GlobalPos;

// A kind of memory a brain can hold, with the type of its value.
public class MemoryModuleType<U> {
    public static final MemoryModuleType<GlobalPos> f_26359_ = new MemoryModuleType<>("home");
    public static final MemoryModuleType<GlobalPos> f_26360_ = new MemoryModuleType<>("job_site");
    public static final MemoryModuleType<GlobalPos> f_26361_ = new MemoryModuleType<>("potential_job_site");
    public static final MemoryModuleType<GlobalPos> f_26362_ = new MemoryModuleType<>("meeting_point");
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>("walk_target");

    private final String name;

    private MemoryModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
