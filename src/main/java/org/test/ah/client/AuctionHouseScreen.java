/*
 * Client screen for AuctionHouseMenu that draws the generic 54-slot chest texture as its panel,
 * plus a gold, bold title whose suffix follows the menu's current AuctionHouseView.
 */
package org.test.ah.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.test.ah.auction.AuctionHouseMenu;
import org.test.ah.auction.AuctionHouseView;

public class AuctionHouseScreen
extends AbstractContainerScreen<AuctionHouseMenu> {
    private static final ResourceLocation CHEST_TEXTURE = ResourceLocation.parse("minecraft:textures/gui/container/generic_54.png");

    public AuctionHouseScreen(AuctionHouseMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        // Places the inventory label 94 above the bottom edge: with a height of 222 that gives y =
        // 128.
        this.f_97731_ = this.f_97727_ - 94;
    }

    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Centres the panel. On a 400-wide screen, left = (400 - 176) / 2 = 112.
        int left = (this.f_96543_ - this.f_97726_) / 2;
        // The same centring applies vertically: a 300-tall screen gives top = (300 - 222) / 2 =
        // 39.
        int top = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280218_(CHEST_TEXTURE, left, top, 0, 0, this.f_97726_, this.f_97727_);
    }

    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The title is rebuilt from getView on every call, so a change of view changes the heading
        // without reopening the screen.
        Component title = Component.m_237113_("Auction House - " + this.subtitle(this.f_97732_.getView())).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        guiGraphics.m_280614_(this.f_96547_, title, this.f_97728_, this.f_97729_, 16777215, false);
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super and m_280072_ after it, and this order decides which is
        // drawn first.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    private String subtitle(AuctionHouseView view) {
        // The switch expression has no default, so adding an AuctionHouseView constant without a
        // case here stops compilation. Both detail views share one label.
        return switch (view) {
            case MAIN -> "Home";
            case BROWSE -> "Listings";
            case MY_LISTINGS -> "My Listings";
            case CREATE -> "Create";
            case CLAIMS -> "Claims";
            case DETAIL_FROM_BROWSE, DETAIL_FROM_MY -> "Details";
        };
    }
}
