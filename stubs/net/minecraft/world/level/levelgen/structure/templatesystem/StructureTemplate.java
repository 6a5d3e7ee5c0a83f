// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;

// A saved structure: size, a palette of block states and the blocks that use them.
public class StructureTemplate {
    private final Vec3i size;
    private final ListTag palette = new ListTag();
    private final ListTag blocks = new ListTag();
    private final List<CompoundTag> paletteEntries = new ArrayList<>();

    public StructureTemplate(Vec3i size) {
        this.size = size;
    }

    // getSize
    public Vec3i m_163801_() {
        return size;
    }

    // Host: adds a block by name and property texts, with optional block entity data.
    public StructureTemplate addBlock(int x, int y, int z, String name, Map<String, String> properties, CompoundTag nbt) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("Name", name);
        if (!properties.isEmpty()) {
            CompoundTag props = new CompoundTag();
            properties.forEach(props::m_128359_);
            entry.m_128365_("Properties", props);
        }
        int index = paletteEntries.indexOf(entry);
        if (index < 0) {
            index = paletteEntries.size();
            paletteEntries.add(entry);
            palette.add(entry);
        }
        CompoundTag block = new CompoundTag();
        block.m_128365_("pos", ints(x, y, z));
        block.m_128405_("state", index);
        if (nbt != null) block.m_128365_("nbt", nbt);
        blocks.add(block);
        return this;
    }

    // save: the template in its saved layout
    public CompoundTag m_74618_(CompoundTag tag) {
        tag.m_128365_("palette", palette.m_6426_());
        tag.m_128365_("blocks", blocks.m_6426_());
        tag.m_128365_("entities", new ListTag());
        tag.m_128365_("size", ints(size.m_123341_(), size.m_123342_(), size.m_123343_()));
        return tag;
    }

    private static ListTag ints(int... values) {
        ListTag list = new ListTag();
        for (int v : values) list.add(IntTag.m_128679_(v));
        return list;
    }
}
