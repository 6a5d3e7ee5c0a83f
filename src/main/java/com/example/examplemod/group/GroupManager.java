package com.example.examplemod.group;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Mob;

/** The registered groups; a group whose mobs are all dead is dropped on the next lookup. */
public final class GroupManager {
    public static final List<ZombieGroup> groups = new ArrayList<>();

    private GroupManager() {
    }

    /** The group holding mob as leader or member, or null. */
    public static ZombieGroup getGroup(Mob mob) {
        groups.removeIf(ZombieGroup::isDisbanded);
        for (ZombieGroup group : groups) {
            if (group.getMembers().contains(mob)) return group;
        }
        return null;
    }
}
