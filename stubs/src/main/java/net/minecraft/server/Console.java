// Stand-in for the game: a console that runs the stand-in server with its client view, one command
// a line from standard input. The game folder is run/ (or the first argument).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads one command a line and acts directly on the named player's objects, with no client,
 * network or game tick in between.
 */
public class Console {
    private static final List<String> COMMANDS = List.of("join", "give", "cmd", "click", "close", "look", "inv");

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        ModLoader.load(gameDir);
        // Items that give registered, as another mod's items, are registered again at each start so
        // that saved stacks of them load.
        Path itemsFile = gameDir.resolve("items.txt");
        if (Files.exists(itemsFile)) {
            for (String id : Files.readAllLines(itemsFile)) {
                ForgeRegistries.ITEMS.register(ResourceLocation.parse(id), new Item());
            }
        }
        MinecraftServer server = new MinecraftServer(gameDir.resolve("world"));
        System.out.println("Ready. Commands: join, give, cmd, click, close, look, inv, stop");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            String[] words = line.trim().split("\\s+", 3);
            if (!COMMANDS.contains(words[0])) {
                System.out.println("Unknown command: " + words[0]);
            } else if (words.length < 2) {
                System.out.println("Usage: " + words[0] + " <name> ...");
            } else if (words[0].equals("join")) {
                server.join(words[1], words.length > 2 && words[2].equals("op"));
                System.out.println(words[1] + " joined");
            } else if (server.getPlayer(words[1]) == null) {
                System.out.println("Unknown player: " + words[1]);
            } else {
                try {
                    run(server.getPlayer(words[1]), words, itemsFile);
                } catch (RuntimeException exception) {
                    System.out.println("Could not run '" + line.trim() + "': " + exception);
                }
            }
        }
        server.saveAll();
        System.out.println("World saved.");
    }

    private static void run(ServerPlayer player, String[] words, Path itemsFile) throws Exception {
        String[] rest = words.length > 2 ? words[2].split("\\s+") : new String[0];
        AbstractContainerMenu menu = player.containerMenu;
        switch (words[0]) {
            case "give" -> {
                ResourceLocation id = ResourceLocation.parse(rest[0]);
                Item item = ForgeRegistries.ITEMS.getValue(id);
                if (item == null) {
                    item = new Item();
                    // An unknown id becomes a new item here, where the game's give command refuses
                    // an unknown item.
                    ForgeRegistries.ITEMS.register(id, item);
                    Files.writeString(itemsFile, id + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                ItemStack stack = new ItemStack(item, Integer.parseInt(rest[1]));
                if (!player.m_150109_().m_36054_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            case "cmd" -> player.f_8924_.runCommand(player, words[2]);
            case "click" -> {
                int slot = Integer.parseInt(rest[0]);
                if (menu == null || slot < 0 || slot >= menu.f_38839_.size()) {
                    System.out.println(menu == null ? "No menu open." : "No slot " + slot + ".");
                } else {
                    // Always sends button 0, as a pickup or a shift quick-move; the game also
                    // sends other buttons and click types.
                    menu.m_150399_(slot, 0, rest.length > 1 && rest[1].equals("shift") ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
                }
            }
            case "close" -> player.m_6915_();
            case "look" -> {
                if (menu == null) {
                    System.out.println("No menu open.");
                    return;
                }
                if (player.screen != null) {
                    // Uses a fixed screen size with the mouse at 0,0, where the game takes the
                    // size from the window's scaled size.
                    player.screen.f_96543_ = 427;
                    player.screen.f_96544_ = 240;
                    player.screen.m_88315_(new GuiGraphics(System.out), 0, 0, 0.0F);
                }
                for (int slot = 0; slot < menu.f_38839_.size(); slot++) {
                    if (menu.f_38839_.get(slot).m_6657_()) {
                        System.out.println("  " + slot + ": " + describe(menu.f_38839_.get(slot).m_7993_()));
                    }
                }
                System.out.println("  carried: " + describe(menu.getCarried()));
            }
            case "inv" -> {
                for (int slot = 0; slot < player.m_150109_().f_35974_.size(); slot++) {
                    if (!player.m_150109_().f_35974_.get(slot).m_41619_()) {
                        System.out.println("  " + slot + ": " + describe(player.m_150109_().f_35974_.get(slot)));
                    }
                }
                System.out.println("  offhand: " + describe(player.m_150109_().f_35976_.get(0)));
                for (ItemStack stack : player.dropped) {
                    System.out.println("  on the ground: " + describe(stack));
                }
            }
        }
    }

    private static String describe(ItemStack stack) {
        if (stack.m_41619_()) {
            return "nothing";
        }
        StringBuilder text = new StringBuilder(ForgeRegistries.ITEMS.getKey(stack.getItem()) + " x" + stack.m_41613_()
                + " \"" + stack.m_41786_().getString() + "\"");
        CompoundTag tag = stack.getTag();
        if (tag != null) {
            for (Tag line : tag.m_128469_("display").m_128437_("Lore", 8)) {
                text.append(" | ").append(Component.Serializer.m_130701_(((StringTag) line).value()).getString());
            }
        }
        return text.toString();
    }
}
