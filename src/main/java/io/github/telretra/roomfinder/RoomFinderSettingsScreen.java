/*
 * Shows six numeric text fields, one for each entry in LABELS, filled from the current settings.
 * Each field's responder copies its typed text into drafts, so a re-init rebuilds the fields with
 * what was typed. Save parses all six, checks their ranges and passes them to
 * RoomFinderSettings.update. Only a successful write returns to the parent; otherwise an error
 * line stays on screen, and Cancel returns without saving. Drafts are read once in the
 * constructor, so settings must already be loaded when create is called.
 */
package io.github.telretra.roomfinder;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Edits the default room range and the route trail's look. */
public final class RoomFinderSettingsScreen extends Screen {
    /** One label a field, in the order of the fields: range, then the trail's five values. */
    private static final String[] LABELS = {
            "label.roomfinder.default_range", "label.roomfinder.trail_height",
            "label.roomfinder.trail_width", "label.roomfinder.trail_opacity",
            "label.roomfinder.trail_distance", "label.roomfinder.trail_fade"};

    private final Screen parent;
    /**
     * fields[i], drafts[i] and LABELS[i] describe the same setting; save reads fields by fixed
     * index 0 to 5, so reordering LABELS needs save and the drafts reordered too.
     */
    private final EditBox[] fields = new EditBox[LABELS.length];
    /** Drafts keep typed text across init, as in the edit screen. */
    private final String[] drafts;
    private String error = "";

    private RoomFinderSettingsScreen(final Screen parent) {
        super(Component.translatable("screen.roomfinder.settings"));
        this.parent = parent;
        final RoomFinderSettings settings = RoomFinderClient.settings();
        // Defaults render as "64", "0.1", "0.3", "80", "24" and "4".
        this.drafts = new String[] {
                Integer.toString(settings.defaultMarkerRange()), Double.toString(settings.trailHeight()),
                Double.toString(settings.trailWidth()), Integer.toString(settings.trailOpacity()),
                Integer.toString(settings.trailVisibleDistance()), Integer.toString(settings.trailFadeLength())};
    }

    public static Screen create(final Screen parent) {
        return new RoomFinderSettingsScreen(parent);
    }

    @Override
    protected void init() {
        // Two columns of three 90-pixel fields in a centred 200-pixel form.
        final int left = this.width / 2 - 100;
        // For i = 3 the column is 3 % 2 = 1 and the row 3 / 2 = 1, so the field goes to left +
        // 110, top + 72; its label is drawn 11 pixels higher at top + 61.
        final int top = this.height / 2 - 90;
        for (int i = 0; i < this.fields.length; i++) {
            // The loop variable is copied into a final local so the responder lambda can capture
            // it.
            final int index = i;
            this.fields[i] = this.addRenderableWidget(new EditBox(this.font, left + i % 2 * 110,
                    top + 32 + i / 2 * 40, 90, 20, Component.translatable(LABELS[i])));
            // Eight characters keep any integer field within int range, so parseInt fails only on
            // bad text, not on overflow.
            this.fields[i].setMaxLength(8);
            this.fields[i].setValue(this.drafts[i]);
            this.fields[i].setResponder(value -> this.drafts[index] = value);
        }
        this.addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.save"),
                        pressed -> this.save())
                .bounds(left, top + 160, 95, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.cancel"),
                        pressed -> this.minecraft.gui.setScreen(this.parent))
                .bounds(left + 105, top + 160, 95, 20)
                .build());
        this.setInitialFocus(this.fields[0]);
    }

    /**
     * Checks that each value is one its reader can use: range as in the edit screen, opacity in
     * percent, a distance of 0 or more, and a fade length of at least 1 since the trail divides by it.
     */
    private void save() {
        try {
            // All six are parsed before any check; one bad field throws, and the catch shows the
            // same message as a range failure.
            final int range = Integer.parseInt(this.fields[0].getValue().trim());
            final double height = Double.parseDouble(this.fields[1].getValue().trim());
            final double width = Double.parseDouble(this.fields[2].getValue().trim());
            final int opacity = Integer.parseInt(this.fields[3].getValue().trim());
            final int visibleDistance = Integer.parseInt(this.fields[4].getValue().trim());
            final int fadeLength = Integer.parseInt(this.fields[5].getValue().trim());
            // parseDouble accepts "NaN" and "Infinity", which isFinite rejects; height and width
            // have no other bound. Range 0 or 1025, opacity 101 and fade 0 are all refused.
            if (range < 1 || range > 1024 || !Double.isFinite(height) || !Double.isFinite(width)
                    || opacity < 0 || opacity > 100 || visibleDistance < 0 || fadeLength < 1) {
                this.error = RoomFinderClient.text("error.roomfinder.settings_numbers");
                return;
            }
            if (RoomFinderClient.settings().update(range, height, width, opacity, visibleDistance, fadeLength)) {
                this.minecraft.gui.setScreen(this.parent);
            } else {
                this.error = RoomFinderClient.text("error.roomfinder.settings_save");
            }
        } catch (NumberFormatException exception) {
            this.error = RoomFinderClient.text("error.roomfinder.settings_numbers");
        }
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics,
                                   final int mouseX, final int mouseY, final float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        final int left = this.width / 2 - 100;
        final int top = this.height / 2 - 90;
        graphics.centeredText(this.font, this.title, this.width / 2, top + 5, 0xFFFFFFFF);
        for (int i = 0; i < LABELS.length; i++) {
            graphics.text(this.font, Component.translatable(LABELS[i]),
                    left + i % 2 * 110, top + 21 + i / 2 * 40, 0xFFCCCCCC);
        }
        // The error line at top + 145 falls between the last field row (top + 112 to 132) and the
        // buttons at top + 160.
        graphics.centeredText(this.font, this.error, this.width / 2, top + 145, 0xFFFF7777);
    }
}
