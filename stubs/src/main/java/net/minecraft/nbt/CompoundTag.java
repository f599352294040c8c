// Stand-in for the game's CompoundTag: named tags, with the game's defaults for absent keys.
package net.minecraft.nbt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void m_128356_(String key, long value) {
        tags.put(key, new LongTag(value));
    }

    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    public long m_128454_(String key) {
        // Only a LongTag gives its value here; the game's getLong also reads any other numeric
        // tag, which in this stub yields 0.
        return tags.get(key) instanceof LongTag tag ? tag.value() : 0L;
    }

    public UUID m_128342_(String key) {
        int[] ints = ((IntArrayTag) tags.get(key)).values();
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : "";
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag tag && tag.values().length == 4;
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    /**
     * Copies by writing the tags out and reading them back, so any Tag type that Tag.read does not
     * know fails here; the game copies each tag directly.
     */
    public CompoundTag copy() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            write(new DataOutputStream(bytes));
            return read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag compound = new CompoundTag();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            compound.tags.put(key, Tag.read(type, in));
        }
        return compound;
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
