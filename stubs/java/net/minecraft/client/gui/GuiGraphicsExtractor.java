// Stand-in for Minecraft's GuiGraphicsExtractor: records each text, fill, outline and sprite drawn, for the console to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public record Draw(String kind, String text, int x, int y, int width, int height, int color) {
        @Override public String toString() {
            return String.format("%s %s at %d,%d %s #%08X", kind, text, x, y,
                    width > 0 ? width + "x" + height : "", color);
        }
    }

    public final List<Draw> draws = new ArrayList<>();

    public void text(Font font, String text, int x, int y, int color) {
        if (!text.isEmpty()) draws.add(new Draw("text", '"' + text + '"', x, y, font.width(text), 9, color));
    }

    public void text(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x, y, color); }

    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }

    public void centeredText(Font font, Component text, int x, int y, int color) { centeredText(font, text.getString(), x, y, color); }

    /**
     * Corners are not reordered here, so x2 below x1 gives a negative width, whereas Minecraft's
     * fill swaps reversed corners.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) { draws.add(new Draw("fill", "", x1, y1, x2 - x1, y2 - y1, color)); }

    public void outline(int x, int y, int width, int height, int color) { draws.add(new Draw("outline", "", x, y, width, height, color)); }

    /**
     * The pipeline is ignored and the colour is recorded as -1, that is opaque white.
     */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        draws.add(new Draw("sprite", sprite.toString(), x, y, width, height, -1));
    }
}
