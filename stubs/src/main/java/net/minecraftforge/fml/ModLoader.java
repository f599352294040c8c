// Stand-in for Forge's mod loader: finds each mod by its META-INF/mods.toml on the class path,
// registers its @Mod.EventBusSubscriber classes, constructs its @Mod class, runs the registry
// event, loads its config files and runs the client setup. The console is a client with its own
// server, so subscribers for Dist.CLIENT are registered.
package net.minecraftforge.fml;

import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final List<ModLoadingContext> MODS = new ArrayList<>();
    private static Path gameDir;

    /**
     * Runs once per JVM, as the game loads its mods once; later calls do nothing.
     */
    public static synchronized void load(Path dir) throws Exception {
        if (gameDir != null) {
            return;
        }
        gameDir = dir;
        // The game's own items are registered before any mod's.
        Class.forName(Items.class.getName());
        Enumeration<URL> found = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
        while (found.hasMoreElements()) {
            loadMod(found.nextElement().toURI());
        }
        loadConfigs();
        for (ModLoadingContext mod : MODS) {
            mod.modEventBus.post(new FMLClientSetupEvent()).runWork();
        }
    }

    /**
     * Reads, or first writes, each registered config file under config/ and posts ModConfigEvent;
     * called again after a config file changes, as the game reloads it.
     */
    public static void loadConfigs() throws Exception {
        for (ModLoadingContext mod : MODS) {
            for (ModConfig config : mod.configs) {
                config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
                mod.modEventBus.post(new ModConfigEvent.Loading());
            }
        }
    }

    private static void loadMod(URI modsToml) throws Exception {
        if (modsToml.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(modsToml, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // Already open: Path.of below finds it.
            }
        }
        Path tomlFile = Path.of(modsToml);
        String modId;
        try (Reader reader = Files.newBufferedReader(tomlFile)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            modId = mods.get(0).get("modId");
        }
        ModLoadingContext context = new ModLoadingContext(modId, IEventBus.create());
        Path root = tomlFile.getParent().getParent();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        Class<?> modClass = null;
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.modEventBus : MinecraftForge.EVENT_BUS).register(type);
            }
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                modClass = type;
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found for " + modsToml);
        }
        ModLoadingContext.current = context;
        modClass.getDeclaredConstructor().newInstance();
        ModLoadingContext.current = null;
        context.modEventBus.post(new RegisterEvent());
        MODS.add(context);
    }
}
