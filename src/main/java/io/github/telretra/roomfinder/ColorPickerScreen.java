/*
 * Lets the player pick a marker colour through three HSB sliders, a clickable hue strip or a
 * six-digit hex field, then hands the result back to the marker edit screen. The hue, saturation
 * and brightness floats and the packed selectedColor are kept in step. Hex input goes through
 * setFromRgb and then syncSliders. Slider moves and strip clicks go through updateFromSliders,
 * which rewrites the hex text. Confirming calls the parent's setSelectedColor and reopens the
 * parent, while cancelling or closing reopens it unchanged.
 */
package io.github.telretra.roomfinder;

import java.awt.Color;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class ColorPickerScreen extends Screen {
    /**
     * Chooses which HSB component a ColorSlider edits and how its label scales the 0 to 1 value.
     */
    private enum Channel { HUE, SATURATION, BRIGHTNESS }

    private final MarkerEditScreen parent;
    private EditBox hex;
    private ColorSlider hueSlider;
    private ColorSlider saturationSlider;
    private ColorSlider brightnessSlider;
    private float hue;
    private float saturation;
    private float brightness;
    /**
     * Packed ARGB with alpha 0xFF, because setFromRgb ORs it in and Color.HSBtoRGB returns an
     * opaque value, so the swatch can be filled with it directly.
     */
    private int selectedColor;
    /**
     * Set only while updateFromSliders writes the hex box, so the responder ignores that text
     * change.
     */
    private boolean updatingHex;
    /**
     * Stays true from a left click on the hue strip until any mouse release, so a drag keeps
     * moving the hue even after the pointer leaves the strip.
     */
    private boolean draggingHueStrip;
    private String error = "";

    public ColorPickerScreen(MarkerEditScreen parent, int initialColor) {
        super(Component.translatable("screen.roomfinder.color_picker"));
        this.parent = parent;
        setFromRgb(initialColor);
    }

    @Override
    protected void init() {
        int left = width / 2 - 110;
        int top = height / 2 - 108;
        // init runs again on resize, so the sliders start from the current HSB fields and the edit
        // in progress survives.
        hueSlider = addRenderableWidget(new ColorSlider(left, top + 80, Channel.HUE, hue));
        saturationSlider = addRenderableWidget(new ColorSlider(left, top + 107, Channel.SATURATION, saturation));
        brightnessSlider = addRenderableWidget(new ColorSlider(left, top + 134, Channel.BRIGHTNESS, brightness));
        hex = addRenderableWidget(new EditBox(font, left + 60, top + 161, 100, 20,
                Component.translatable("field.roomfinder.hex_color")));
        // Room for the optional '#' plus six hex digits.
        hex.setMaxLength(7);
        hex.setValue(String.format("#%06X", selectedColor & 0x00FFFFFF));
        hex.setResponder(value -> {
            // Partial or malformed text is ignored without an error; the error appears only when
            // Use Colour is pressed with bad text.
            if (updatingHex || !value.matches("#?[0-9a-fA-F]{6}")) return;
            setFromRgb(Integer.parseInt(value.replace("#", ""), 16));
            syncSliders();
            error = "";
        });
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.use_color"),
                button -> apply()).bounds(left, top + 190, 105, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.cancel"),
                button -> onClose()).bounds(left + 115, top + 190, 105, 20).build());
    }

    /**
     * Only the low 24 bits are converted. For example, 0x336699 gives hue about 0.58, saturation
     * about 0.67 and brightness 0.6.
     */
    private void setFromRgb(int color) {
        selectedColor = 0xFF000000 | color;
        float[] hsv = Color.RGBtoHSB((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, null);
        hue = hsv[0];
        saturation = hsv[1];
        brightness = hsv[2];
    }

    /**
     * Uses sync so applyValue is not fired, which keeps the typed hex text from being rewritten.
     */
    private void syncSliders() {
        hueSlider.sync(hue);
        saturationSlider.sync(saturation);
        brightnessSlider.sync(brightness);
    }

    /**
     * The hex text is output here and must not be parsed back, because converting RGB to HSB again
     * resets hue to 0 whenever saturation or brightness is 0.
     */
    private void updateFromSliders() {
        hue = (float) hueSlider.amount();
        saturation = (float) saturationSlider.amount();
        brightness = (float) brightnessSlider.amount();
        selectedColor = Color.HSBtoRGB(hue, saturation, brightness);
        updatingHex = true;
        hex.setValue(String.format("#%06X", selectedColor & 0x00FFFFFF));
        updatingHex = false;
        error = "";
    }

    /**
     * Checks the text only, since selectedColor already holds the last valid hex or slider value.
     */
    private void apply() {
        String value = hex.getValue();
        if (!value.matches("#?[0-9a-fA-F]{6}")) {
            error = RoomFinderClient.text("error.roomfinder.hex_color");
            return;
        }
        parent.setSelectedColor(selectedColor);
        minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0 && isOnHueStrip(event.x(), event.y())) {
            draggingHueStrip = true;
            selectHueAt(event.x());
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (draggingHueStrip) {
            selectHueAt(event.x());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        draggingHueStrip = false;
        return super.mouseReleased(event);
    }

    private boolean isOnHueStrip(double x, double y) {
        int left = width / 2 - 110;
        int top = height / 2 - 108;
        // The hit area is 220 by 7 pixels just above the hue slider, over the drawn strip of 44
        // five-pixel cells.
        return x >= left && x < left + 220 && y >= top + 70 && y < top + 77;
    }

    private void selectHueAt(double x) {
        int left = width / 2 - 110;
        // Maps the strip to hue 0 to 1 with 219 as the span, clamped at both ends. A click at left
        // + 109.5 gives 0.5, shown as 180 degrees.
        hueSlider.sync(Math.max(0, Math.min(1, (x - left) / 219)));
        updateFromSliders();
    }

    @Override
    public void onClose() { minecraft.gui.setScreen(parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int left = width / 2 - 110;
        int top = height / 2 - 108;
        graphics.centeredText(font, title, width / 2, top + 5, -1);
        graphics.text(font, Component.translatable("label.roomfinder.choose_shade"), left, top + 30, -1);
        graphics.text(font, String.format("#%06X", selectedColor & 0x00FFFFFF), left, top + 45, 0xFFB8C2CF);
        graphics.outline(left + 164, top + 23, 56, 44, -1);
        graphics.fill(left + 166, top + 25, left + 218, top + 65, selectedColor);
        // Cell i shows full-saturation hue i / 43, so the first cell is hue 0 and the last is hue
        // 1.
        for (int i = 0; i < 44; i++) {
            int x = left + i * 5;
            graphics.fill(x, top + 70, x + 5, top + 76,
                    Color.HSBtoRGB(i / 43f, 1f, 1f));
        }
        graphics.text(font, Component.translatable("label.roomfinder.hex"), left + 21, top + 167, -1);
        graphics.centeredText(font, error, width / 2, top + 216, 0xFFFF7777);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /**
     * Slider bound to one Channel, with its value kept in 0 to 1 and read back by
     * updateFromSliders.
     */
    private final class ColorSlider extends AbstractSliderButton {
        private final Channel channel;

        private ColorSlider(int x, int y, Channel channel, double value) {
            super(x, y, 220, 20, Component.empty(), value);
            this.channel = channel;
            updateMessage();
        }

        /**
         * Sets the value without calling applyValue, so updates made in code do not loop back into
         * updateFromSliders.
         */
        private void sync(double value) { this.value = value; updateMessage(); }
        private double amount() { return value; }

        @Override
        protected void updateMessage() {
            // Hue is labelled in degrees and the other channels in percent, so a value of 0.5
            // reads 180 for hue and 50 for the others.
            Component component = switch (channel) {
                case HUE -> Component.translatable(
                        "slider.roomfinder.hue", Math.round(value * 360));
                case SATURATION -> Component.translatable(
                        "slider.roomfinder.saturation", Math.round(value * 100));
                case BRIGHTNESS -> Component.translatable(
                        "slider.roomfinder.brightness", Math.round(value * 100));
            };
            setMessage(component);
        }

        @Override protected void applyValue() { updateFromSliders(); }
    }
}
