// Stand-in for the game's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds tags of any mix of types; the game's list refuses a tag that differs from its element
 * type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte elementType() {
        return isEmpty() ? 0 : get(0).getId();
    }

    static ListTag read(DataInput in) throws IOException {
        ListTag list = new ListTag();
        byte type = in.readByte();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            list.add(Tag.read(type, in));
        }
        return list;
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(size());
        for (Tag tag : this) {
            tag.write(out);
        }
    }
}
