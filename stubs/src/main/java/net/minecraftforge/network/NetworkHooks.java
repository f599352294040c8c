// Stand-in for Forge's NetworkHooks.openScreen, with the client's side of the open packet done in
// place: the client menu is built from the written buffer and its screen from MenuScreens.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        player.m_6915_();
        int containerId = player.nextContainerId();
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = provider.createMenu(containerId, player.m_150109_(), player);
        player.containerMenu = menu;

        Inventory clientInventory = player.clientPlayer.m_150109_();
        AbstractContainerMenu clientMenu = menu.getType().create(containerId, clientInventory, extraData);
        player.screen = MenuScreens.create(menu.getType(), clientMenu, clientInventory, provider.getDisplayName());
    }
}
