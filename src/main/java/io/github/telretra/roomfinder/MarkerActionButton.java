/*
 * Compact 22 by 20 icon button for marker rows. Its label serves as tooltip and narration, and it
 * draws a 16 by 16 sprite instead of text.
 */
package io.github.telretra.roomfinder;

import java.time.Duration;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

final class MarkerActionButton extends Button {
    enum Icon {
        /**
         * Each icon has a dark and a light sprite with the same name under marker/dark and
         * marker/light.
         */
        EDIT("edit"), VIEW("view"), PATHFIND("pathfind"), DELETE("delete");

        private final Identifier darkSprite;
        private final Identifier lightSprite;

        Icon(String name) {
            darkSprite = Identifier.fromNamespaceAndPath("roomfinder",
                    "marker/dark/" + name);
            lightSprite = Identifier.fromNamespaceAndPath("roomfinder",
                    "marker/light/" + name);
        }
    }

    private final Icon icon;

    MarkerActionButton(int x, int y, Icon icon, Component label, OnPress onPress) {
        super(x, y, 22, 20, label, onPress, DEFAULT_NARRATION);
        this.icon = icon;
        setTooltip(Tooltip.create(label));
        setTooltipDelay(Duration.ofMillis(350));
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
        boolean highlighted = isHoveredOrFocused();
        // When hovered or focused, a fill inset by 1 pixel is drawn, pink for DELETE and blue
        // otherwise, and the dark sprite goes on top of it.
        if (highlighted) {
            graphics.fill(getX() + 1, getY() + 1,
                    getX() + getWidth() - 1, getY() + getHeight() - 1,
                    icon == Icon.DELETE ? 0xFFF1B4BA : 0xFFB7D8E8);
        }
        // Centres the icon, which at the default size puts it 3 pixels in from the left and 2 down
        // from the top.
        int x = getX() + (getWidth() - 16) / 2;
        int y = getY() + (getHeight() - 16) / 2;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                highlighted ? icon.darkSprite : icon.lightSprite, x, y, 16, 16);
    }
}
