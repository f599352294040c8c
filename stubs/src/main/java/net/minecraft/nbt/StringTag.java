// Stand-in for the game's StringTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Holds a string and, unlike the game's tag, accepts null.
 */
public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }
}
