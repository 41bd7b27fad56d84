// Stand-in for Minecraft's Window: only its GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;

    /**
     * Sizes are fixed here; in Minecraft they follow the framebuffer and GUI scale.
     */
    public Window(int width, int height) { this.width = width; this.height = height; }
    public int getGuiScaledWidth() { return width; }
    public int getGuiScaledHeight() { return height; }
}
