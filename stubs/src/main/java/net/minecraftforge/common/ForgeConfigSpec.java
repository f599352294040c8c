// Stand-in for Forge's ForgeConfigSpec: values with defaults, ranges and checks, kept in a TOML file
// through night-config. A value out of range or failing its check is replaced by its default; a
// list keeps only the elements that pass its check.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Unlike Forge, where a spec is registered through ModLoadingContext and the mod loader reads its
 * file, this stub reads nothing until load is called.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Reads the file, or writes it with the defaults and their comments when it does not exist yet.
     * Corrected values are written back, as Forge does.
     */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build()) {
            if (Files.exists(file)) {
                config.load();
            }
            for (ConfigValue<?> value : values) {
                value.load(config);
            }
            // Forge writes the file back only when some value needed correcting, but this stub
            // rewrites it on every load, even when nothing changed.
            config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path, comment, defaultValue,
                    raw -> defaultValue.getClass().isInstance(raw) ? (T) raw : null));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, comment, defaultValue, raw -> raw instanceof Number number
                    && number.doubleValue() >= min && number.doubleValue() <= max ? number.doubleValue() : null));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(path, comment, defaultValue, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max ? ((Number) raw).longValue() : null));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementCheck) {
            return add(new ConfigValue<>(path, comment, defaultValue,
                    raw -> raw instanceof List<?> list ? (List<? extends T>) list.stream().filter(elementCheck).toList() : null));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Function<Object, T> check;
        private T value;

        ConfigValue(String path, String comment, T defaultValue, Function<Object, T> check) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.check = check;
        }

        void load(CommentedFileConfig config) {
            T checked = check.apply(config.get(path));
            value = checked == null ? defaultValue : checked;
            config.set(path, value);
            if (comment != null) {
                config.setComment(path, " " + comment);
            }
        }

        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            return value;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, Double defaultValue, Function<Object, Double> check) {
            super(path, comment, defaultValue, check);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(String path, String comment, Long defaultValue, Function<Object, Long> check) {
            super(path, comment, defaultValue, check);
        }
    }
}
