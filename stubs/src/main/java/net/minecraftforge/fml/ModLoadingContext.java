// Stand-in for Forge's ModLoadingContext: the mod the stand-in loader is constructing.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    static ModLoadingContext current;

    public final String modId;
    public final IEventBus modEventBus;
    final List<ModConfig> configs = new ArrayList<>();

    ModLoadingContext(String modId, IEventBus modEventBus) {
        this.modId = modId;
        this.modEventBus = modEventBus;
    }

    /**
     * Returns a single static context shared by all threads, null until the loader sets it, unlike
     * Forge, which keeps a context for each thread.
     */
    public static ModLoadingContext get() {
        return current;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId + "-" + type.name().toLowerCase() + ".toml"));
    }
}
