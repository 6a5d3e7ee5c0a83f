// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

// A map of named tags. Getters give 0 / "" / an empty tag when the key is missing or of another type.
public class CompoundTag implements Tag {
    /**
     * Keys iterate in insertion order here; the game keeps them in a plain hash map, so its key
     * order, getAllKeys included, does not follow insertion.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    // put: stores the tag, returns the previous one
    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    // get
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public void m_128344_(String key, byte v) { tags.put(key, NumericTag.ofByte(v)); }
    public void m_128405_(String key, int v) { tags.put(key, IntTag.m_128679_(v)); }
    public void m_128356_(String key, long v) { tags.put(key, NumericTag.ofLong(v)); }
    public void m_128350_(String key, float v) { tags.put(key, NumericTag.ofFloat(v)); }
    public void m_128347_(String key, double v) { tags.put(key, NumericTag.ofDouble(v)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }

    // putUUID: four ints, most significant first
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    // hasUUID
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4;
    }

    // getUUID
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("Not a UUID: " + key);
        int[] a = ((IntArrayTag) tags.get(key)).m_128648_();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    // contains(key)
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    // contains(key, type); 99 matches any number
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.m_7060_() == type || (type == TAG_ANY_NUMERIC && t instanceof NumericTag);
    }

    private NumericTag num(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    public byte m_128445_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7063_(); }
    public int m_128451_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7047_(); }
    public long m_128454_(String key) { NumericTag n = num(key); return n == null ? 0L : n.m_7046_(); }
    public float m_128457_(String key) { NumericTag n = num(key); return n == null ? 0.0F : n.m_7057_(); }
    public double m_128459_(String key) { NumericTag n = num(key); return n == null ? 0.0D : n.m_7061_(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    // getString
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    // getCompound: the stored compound, or a new empty one (not stored)
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getList(key, elementType): the stored list when its elements have that type (or it is empty)
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type)) return l;
        return new ListTag();
    }

    // getAllKeys
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    // remove
    public void m_128473_(String key) {
        tags.remove(key);
    }

    // isEmpty
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public String m_7916_() { return toString(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Gives {key:value,...} with numbers carrying no type suffix, so a byte 1 prints as 1,
        // where the game's text form writes 1b, 1s, 1L, 1.5f or 1.5d and quotes some keys.
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
