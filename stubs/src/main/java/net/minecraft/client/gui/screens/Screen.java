// Stand-in for the game's Screen: its size and font.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int f_96543_;
    public int f_96544_;
    protected final Font f_96547_ = new Font();
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public abstract void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    public void m_280273_(GuiGraphics guiGraphics) {
        // The game dims the world behind the screen here; the stand-in draws no world.
    }
}
