// Stand-in for the game's IntArrayTag, which holds a UUID as four ints.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Holds an int array whose record toString shows the array reference, not the values that the
 * game's tag prints.
 */
public record IntArrayTag(int[] values) implements Tag {
    static IntArrayTag read(DataInput in) throws IOException {
        int[] values = new int[in.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        return new IntArrayTag(values);
    }

    @Override
    public byte getId() {
        return 11;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int value : values) {
            out.writeInt(value);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntArrayTag tag && Arrays.equals(values, tag.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
