/*
 * Sets up the ah mod: a menu type held in a deferred register, the common config from Config.SPEC,
 * an ah command that opens the auction house menu, and on the client a screen for that menu. The
 * constructor attaches the register to the mod event bus and this instance to the Forge bus, so
 * the menu type and the command are registered only when their events fire.
 */
package org.test.ah;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.Commands;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.test.ah.auction.AuctionHouseMenu;
import org.test.ah.auction.AuctionHouseView;
import org.test.ah.client.AuctionHouseScreen;

@Mod("ah")
public class Ah {
    private static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "ah");

    /**
     * The client builds its menu from the open buffer, so the type is made with the buffer
     * constructor.
     */
    public static final RegistryObject<MenuType<AuctionHouseMenu>> AUCTION_HOUSE_MENU = MENU_TYPES.register("auction_house",
            () -> IForgeMenuType.create(AuctionHouseMenu::new));

    public Ah() {
        // Until the register is attached, AUCTION_HOUSE_MENU stays empty and its get() in client
        // setup fails.
        MENU_TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Without this, onRegisterCommands, an instance method, never receives
        // RegisterCommandsEvent and the command never exists.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("ah").executes(context -> {
            // Opens on the MAIN view at page 0 with -1L as listing id; returning 1 reports one
            // success to the dispatcher.
            AuctionHouseMenu.open(context.getSource().m_81375_(), AuctionHouseView.MAIN, 0, -1L);
            return 1;
        }));
    }

    // Screens exist only on the client, so this is registered for Dist.CLIENT alone.
    @Mod.EventBusSubscriber(modid = "ah", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork moves the binding onto the main thread, out of the parallel setup event.
            event.enqueueWork(() -> MenuScreens.m_96206_(AUCTION_HOUSE_MENU.get(), AuctionHouseScreen::new));
        }
    }
}
