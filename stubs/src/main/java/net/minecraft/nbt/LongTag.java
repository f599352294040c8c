// Stand-in for the game's LongTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Holds a long whose record toString reads LongTag[value=5], not the game's 5L.
 */
public record LongTag(long value) implements Tag {
    @Override
    public byte getId() {
        return 4;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeLong(value);
    }
}
