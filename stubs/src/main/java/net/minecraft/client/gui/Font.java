// Stand-in for the game's Font; the stand-in GuiGraphics prints text instead of drawing glyphs.
package net.minecraft.client.gui;

public class Font {
}
