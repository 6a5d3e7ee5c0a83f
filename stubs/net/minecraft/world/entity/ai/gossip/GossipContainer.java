// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.gossip;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

// A villager's gossip about others, one tag per entry. Nothing in the stand-in spreads gossip,
// so the container stays empty.
public class GossipContainer {
    private final ListTag entries = new ListTag();

    // store: the entries as a list tag
    public Tag m_262795_(NbtOps ops) {
        return entries.m_6426_();
    }
}
