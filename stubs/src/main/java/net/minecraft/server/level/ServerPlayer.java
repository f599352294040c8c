// Stand-in for the game's ServerPlayer: his open menu, his messages, and his client's view (a
// player who is not a ServerPlayer, and the screen built for the open menu).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<String> messages = new ArrayList<>();
    public final Player clientPlayer;
    public AbstractContainerMenu containerMenu;
    public AbstractContainerScreen<?> screen;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int permissionLevel) {
        super(profile, permissionLevel);
        this.f_8924_ = server;
        this.clientPlayer = new Player(profile, permissionLevel);
    }

    public void m_213846_(Component message) {
        // Records and prints the message instead of sending it to the client.
        messages.add(message.getString());
        System.out.println("[" + m_36316_().getName() + "] " + message.getString());
    }

    public int nextContainerId() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    public void m_6915_() {
        if (containerMenu != null) {
            containerMenu.m_6877_(this);
            // Leaves no menu here, where the game falls back to the player's own inventory menu.
            containerMenu = null;
            screen = null;
        }
    }
}
