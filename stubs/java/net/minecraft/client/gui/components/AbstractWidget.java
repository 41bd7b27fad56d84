// Stand-in for Minecraft's AbstractWidget: bounds, label, hover and focus, and mouse handling.
package net.minecraft.client.gui.components;

import java.time.Duration;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    protected double x;
    protected double y;
    protected int width;
    protected int height;
    protected boolean isHovered;
    private boolean focused;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return (int) x; }
    public int getY() { return (int) y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    /**
     * Tooltips and their delay are discarded in this stub, while Minecraft's widget keeps them and
     * shows them on hover.
     */
    public void setTooltip(Tooltip tooltip) {}
    public void setTooltipDelay(Duration delay) {}
    public void setFocused(boolean focused) { this.focused = focused; }
    public boolean isHoveredOrFocused() { return isHovered || focused; }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        isHovered = isMouseOver(mouseX, mouseY);
        extractWidgetRenderState(graphics, mouseX, mouseY, delta);
    }

    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {}

    /**
     * Any mouse button counts here; Minecraft's widget also requires it to be visible and the
     * click to be a valid button, normally the left one.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!active || !isMouseOver(event.x(), event.y())) return false;
        onClick(event, doubleClick);
        return true;
    }

    public void onClick(MouseButtonEvent event, boolean doubleClick) {}

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) { return false; }
}
