// Stand-in for the game's FriendlyByteBuf: a growing byte buffer read back in the order written,
// with the game's VarInt encoding.
package net.minecraft.network;

import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[16];
    private int writerIndex;
    private int readerIndex;

    private void write(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
    }

    private int read() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Nothing left to read in the buffer");
        }
        return bytes[readerIndex++] & 0xFF;
    }

    public FriendlyByteBuf m_130130_(int value) {
        // Seven bits a byte, low bits first; the high bit says another byte follows.
        while ((value & ~0x7F) != 0) {
            write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        write(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        int current;
        do {
            current = read();
            value |= (current & 0x7F) << shift;
            shift += 7;
        } while ((current & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            write((int) (value >>> shift));
        }
        return this;
    }

    public long readLong() {
        long value = 0L;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | read();
        }
        return value;
    }
}
