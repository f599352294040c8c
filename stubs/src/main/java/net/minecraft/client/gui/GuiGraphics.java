// Stand-in for the game's GuiGraphics: the renderer is not rebuilt, so each texture and string
// drawn is printed with its place.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PrintStream out;

    public GuiGraphics(PrintStream out) {
        this.out = out;
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        out.printf("texture %s at %d,%d (u %d, v %d) size %dx%d%n", texture, x, y, u, v, width, height);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        out.printf("text \"%s\" at %d,%d color #%06X%n", text.getString(), x, y, color);
        return x;
    }
}
