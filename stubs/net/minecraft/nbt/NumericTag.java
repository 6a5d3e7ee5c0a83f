// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.nbt;

// A number tag; the id tells byte, short, int, long, float or double.
public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    protected NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    public static NumericTag ofByte(byte v) { return new NumericTag(TAG_BYTE, v); }
    public static NumericTag ofShort(short v) { return new NumericTag(TAG_SHORT, v); }
    public static NumericTag ofLong(long v) { return new NumericTag(TAG_LONG, v); }
    public static NumericTag ofFloat(float v) { return new NumericTag(TAG_FLOAT, v); }
    public static NumericTag ofDouble(double v) { return new NumericTag(TAG_DOUBLE, v); }

    // getAsByte / getAsInt / getAsLong / getAsFloat / getAsDouble
    public byte m_7063_() { return value.byteValue(); }
    public int m_7047_() { return value.intValue(); }
    public long m_7046_() { return value.longValue(); }
    public float m_7057_() { return value.floatValue(); }
    public double m_7061_() { return value.doubleValue(); }

    @Override
    public byte m_7060_() { return id; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String m_7916_() { return value.toString(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.id == id && n.value.equals(value);
    }

    @Override
    public int hashCode() { return id * 31 + value.hashCode(); }

    @Override
    public String toString() { return m_7916_(); }
}
