// Stand-in for the game's RenderSystem; the renderer is not rebuilt, so the colour is not used.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
