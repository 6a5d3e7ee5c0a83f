// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// A growable byte buffer with separate read and write positions (big-endian, as on the wire).
public class FriendlyByteBuf {
    private static final int MAX_STRING = 32767;
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    /**
     * The game's buffer wraps a Netty ByteBuf handed to its constructor; this one owns a private
     * array that grows on demand.
     */
    public FriendlyByteBuf() {
    }

    // Host: bytes not read yet.
    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    private void ensure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }

    private byte next() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("read past end of buffer (" + writerIndex + " bytes)");
        return data[readerIndex++];
    }

    // ---- plain values

    public FriendlyByteBuf writeByte(int v) {
        ensure(1);
        data[writerIndex++] = (byte) v;
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        return writeByte(v ? 1 : 0);
    }

    public FriendlyByteBuf writeInt(int v) {
        for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s);
        return this;
    }

    public FriendlyByteBuf writeLong(long v) {
        writeInt((int) (v >>> 32));
        return writeInt((int) v);
    }

    public byte readByte() {
        return next();
    }

    public short readUnsignedByte() {
        return (short) (next() & 0xFF);
    }

    public boolean readBoolean() {
        return next() != 0;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (next() & 0xFF);
        return v;
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public FriendlyByteBuf writeFloat(float v) {
        return writeInt(Float.floatToIntBits(v));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    // writeVarIntArray: length, then each value as VarInt
    public FriendlyByteBuf m_130089_(int[] values) {
        m_130130_(values.length);
        for (int v : values) m_130130_(v);
        return this;
    }

    // readVarIntArray: refuses a length longer than the bytes left
    public int[] m_130100_() {
        int n = m_130242_();
        if (n > readableBytes()) throw new RuntimeException("VarIntArray with size " + n + " is bigger than allowed " + readableBytes());
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = m_130242_();
        return values;
    }

    // writeVarInt: 7 bits per byte, high bit set while more follow
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    // readVarInt
    public int m_130242_() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = next();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    // ---- strings and ids

    // writeUtf: UTF-8 length as VarInt, then the bytes
    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // Only the UTF-8 byte count is checked here; the game's writeUtf also refuses more than
        // 32767 characters with an EncoderException, so a 40000-character ASCII string passes here
        // but not there.
        if (b.length > MAX_STRING * 3) throw new IllegalArgumentException("String too big (" + b.length + " bytes)");
        m_130130_(b.length);
        ensure(b.length);
        System.arraycopy(b, 0, data, writerIndex, b.length);
        writerIndex += b.length;
        return this;
    }

    // readUtf
    public String m_130277_() {
        return m_130136_(MAX_STRING);
    }

    // readUtf(maxLength)
    public String m_130136_(int maxLength) {
        int len = m_130242_();
        // A negative or too-long length throws IllegalStateException here, where the game throws
        // DecoderException.
        if (len > maxLength * 3 || len < 0 || len > readableBytes()) {
            throw new IllegalStateException("Bad string length " + len + " (max " + maxLength + ")");
        }
        String s = new String(data, readerIndex, len, StandardCharsets.UTF_8);
        readerIndex += len;
        if (s.length() > maxLength) throw new IllegalStateException("String longer than " + maxLength);
        return s;
    }

    // writeResourceLocation
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    // readResourceLocation
    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130136_(MAX_STRING));
    }

    // writeBlockPos / readBlockPos: packed into one long
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }

    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }

    // ---- items and NBT

    // writeItem: presence flag, item id, count, tag
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // The item goes as its registry name string; the game's buffer writes the item's numeric
        // registry id as a VarInt.
        m_130085_(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
        writeByte(stack.m_41613_());
        CompoundTag tag = stack.m_41783_();
        // A boolean flag marks the tag here; the game writes the tag through its NBT writer with a
        // root type byte and empty name, or a lone 0 byte for no tag.
        writeBoolean(tag != null);
        if (tag != null) writeTag(tag);
        return this;
    }

    // readItem
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(m_130281_());
        int count = readByte();
        CompoundTag tag = readBoolean() ? (CompoundTag) readTag(Tag.TAG_COMPOUND) : null;
        if (item == null) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(item);
        stack.m_41764_(count);
        if (tag != null) {
            CompoundTag target = stack.m_41784_();
            for (String key : tag.m_128431_()) target.m_128365_(key, tag.m_128423_(key));
        }
        return stack;
    }

    private void writeTag(Tag tag) {
        if (tag instanceof CompoundTag c) {
            for (String key : c.m_128431_()) {
                Tag t = c.m_128423_(key);
                writeByte(t.m_7060_());
                // Keys and string tags use VarInt-length UTF-8; the game's NBT writer uses a
                // two-byte length with Java's modified UTF-8.
                m_130070_(key);
                writeTag(t);
            }
            writeByte(0);
        } else if (tag instanceof ListTag l) {
            writeByte(l.isEmpty() ? 0 : l.get(0).m_7060_());
            writeInt(l.size());
            for (Tag t : l) writeTag(t);
        } else if (tag instanceof StringTag s) {
            m_130070_(s.m_7916_());
        } else if (tag instanceof IntArrayTag a) {
            writeInt(a.m_128648_().length);
            for (int v : a.m_128648_()) writeInt(v);
        } else if (tag instanceof NumericTag n) {
            switch (n.m_7060_()) {
                case Tag.TAG_BYTE -> writeByte(n.m_7063_());
                case Tag.TAG_SHORT -> { writeByte(n.m_7047_() >> 8); writeByte(n.m_7047_()); }
                case Tag.TAG_INT -> writeInt(n.m_7047_());
                case Tag.TAG_LONG -> writeLong(n.m_7046_());
                case Tag.TAG_FLOAT -> writeInt(Float.floatToIntBits(n.m_7057_()));
                default -> writeLong(Double.doubleToLongBits(n.m_7061_()));
            }
        } else {
            throw new IllegalArgumentException("Unknown tag " + tag);
        }
    }

    /**
     * No size or nesting limit applies here, unlike the game's readNbt, which counts read bytes
     * against a cap.
     */
    private Tag readTag(int type) {
        switch (type) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = new CompoundTag();
                for (int t = readByte(); t != 0; t = readByte()) {
                    String key = m_130277_();
                    c.m_128365_(key, readTag(t));
                }
                return c;
            }
            case Tag.TAG_LIST -> {
                int elem = readByte();
                int n = readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readTag(elem));
                return l;
            }
            case Tag.TAG_STRING -> {
                return StringTag.m_129297_(m_130277_());
            }
            case Tag.TAG_INT_ARRAY -> {
                int[] a = new int[readInt()];
                for (int i = 0; i < a.length; i++) a[i] = readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_BYTE -> {
                return NumericTag.ofByte(readByte());
            }
            case Tag.TAG_SHORT -> {
                return NumericTag.ofShort((short) ((readUnsignedByte() << 8) | readUnsignedByte()));
            }
            case Tag.TAG_INT -> {
                return IntTag.m_128679_(readInt());
            }
            case Tag.TAG_LONG -> {
                return NumericTag.ofLong(readLong());
            }
            case Tag.TAG_FLOAT -> {
                return NumericTag.ofFloat(Float.intBitsToFloat(readInt()));
            }
            case Tag.TAG_DOUBLE -> {
                return NumericTag.ofDouble(Double.longBitsToDouble(readLong()));
            }
            default -> throw new IllegalStateException("Unknown tag type " + type);
        }
    }
}
