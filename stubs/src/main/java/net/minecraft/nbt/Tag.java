// Stand-in for the game's NBT Tag, written and read in the game's binary layout.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case 4 -> new LongTag(in.readLong());
            case 8 -> StringTag.m_129297_(in.readUTF());
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            case 11 -> IntArrayTag.read(in);
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
