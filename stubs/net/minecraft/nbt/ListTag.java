// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

// A list of tags of one type.
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    private Tag checked(Tag t) {
        if (!list.isEmpty() && t.m_7060_() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        }
        type = t.m_7060_();
        return t;
    }

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    @Override
    public Tag set(int i, Tag t) {
        if (list.size() > 1 && t.m_7060_() != type) {
            throw new UnsupportedOperationException("Trying to set tag of type " + t.m_7060_() + " in list of " + type);
        }
        type = t.m_7060_();
        return list.set(i, t);
    }

    @Override
    public void add(int i, Tag t) { list.add(i, checked(t)); }

    @Override
    public Tag remove(int i) { return list.remove(i); }

    // getCompound(i): empty compound when out of range or of another type
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getInt(i): 0 when out of range or not an int
    public int m_128763_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof IntTag n ? n.m_7047_() : 0;
    }

    @Override
    public byte m_7060_() { return TAG_LIST; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() { return toString(); }

    @Override
    public String toString() { return list.toString(); }
}
