// Stand-in for the game's server: one world with its saved data, the players who joined, and the
// command dispatcher that mods fill through RegisterCommandsEvent.
package net.minecraft.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    public MinecraftServer(Path worldDir) {
        this.overworld = new ServerLevel(new DimensionDataStorage(worldDir.resolve("data")));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    /**
     * The UUID follows from the name, as on a server in offline mode, so a player is the same
     * player after a restart.
     */
    public ServerPlayer join(String name, boolean operator) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, new GameProfile(id, name), operator ? 2 : 0);
        players.put(name, player);
        return player;
    }

    public ServerPlayer getPlayer(String name) {
        return players.get(name);
    }

    public void runCommand(ServerPlayer player, String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(player));
        } catch (CommandSyntaxException exception) {
            player.m_213846_(Component.m_237113_(exception.getMessage()).m_130940_(ChatFormatting.RED));
        }
    }

    public void saveAll() throws IOException {
        overworld.m_8895_().save();
    }
}
