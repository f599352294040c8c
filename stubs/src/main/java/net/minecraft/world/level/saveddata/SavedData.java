// Stand-in for the game's SavedData: written to its file when marked dirty.
package net.minecraft.world.level.saveddata;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Writes {data: ...} as gzipped NBT, as the game does.
     */
    public void save(Path file) throws IOException {
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            // The root is a compound with an empty name.
            out.writeByte(root.getId());
            out.writeUTF("");
            root.write(out);
        }
        dirty = false;
    }
}
