// Stand-in for the game's DimensionDataStorage: saved data by name, under <world>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = dataDir.resolve(name + ".dat");
            if (Files.exists(file)) {
                try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
                    in.readByte();
                    in.readUTF();
                    data = load.apply(CompoundTag.read(in).m_128469_("data"));
                } catch (IOException exception) {
                    // Unlike the game, which logs a data file that fails to read and then creates
                    // fresh data, this stub throws.
                    throw new UncheckedIOException(exception);
                }
            } else {
                data = create.get();
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    public void save() throws IOException {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                entry.getValue().save(dataDir.resolve(entry.getKey() + ".dat"));
            }
        }
    }
}
