// Stand-in for the game's ChatFormatting: the colours and the one format the mod uses.
package net.minecraft;

public enum ChatFormatting {
    RED,
    GREEN,
    YELLOW,
    GOLD,
    GRAY,
    DARK_GRAY,
    AQUA,
    LIGHT_PURPLE,
    BOLD
}
