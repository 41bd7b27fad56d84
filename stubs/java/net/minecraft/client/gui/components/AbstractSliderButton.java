// Stand-in for Minecraft's AbstractSliderButton: a 0..1 value set by clicking or dragging along it.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /**
     * Only the mouse moves the value here; Minecraft's slider also responds to the arrow keys when
     * focused.
     */
    @Override public void onClick(MouseButtonEvent event, boolean doubleClick) { setValueFromMouse(event.x()); }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        setValueFromMouse(event.x());
        return true;
    }

    private void setValueFromMouse(double mouseX) {
        double old = value;
        value = Math.max(0, Math.min(1, (mouseX - (x + 4)) / (width - 8)));
        if (old != value) applyValue();
        updateMessage();
    }
}
