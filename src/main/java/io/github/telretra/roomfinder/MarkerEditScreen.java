/*
 * Lets the player enter a room's name, range, label height, colour and visibility, then saves it
 * to the shared store. A new room is placed at the player's position; an existing one is saved as
 * an updated copy. The constructor seeds draft strings and state from the existing marker or from
 * defaults. init builds the widgets from those drafts, and each text box writes edits back to its
 * draft so the values survive when init runs again, such as after a resize. save validates the
 * boxes, builds the marker and returns to the parent screen only when the store accepts it.
 */
package io.github.telretra.roomfinder;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** Creates a room at the player's current position or edits an existing one. */
public final class MarkerEditScreen extends Screen {
    /**
     * Null when creating; this picks both the title and whether save places a new marker at the
     * player's position.
     */
    private final RoomMarker existing;
    /**
     * Screen shown after a successful save or on cancel.
     */
    private final Screen parent;
    private EditBox name;
    private EditBox range;
    private EditBox heightOffset;
    /**
     * Box texts are kept outside the widgets because init recreates the EditBox objects, and only
     * these strings carry typed values across.
     */
    private String draftName;
    private String draftRange;
    private String draftHeight;
    /**
     * Always stored with the alpha byte set, so 0x123456 is kept as 0xFF123456 and the swatch
     * glyph draws opaque.
     */
    private int selectedColor;
    private boolean visible;
    /**
     * Set by save when a check fails, and drawn in red between the toggle row and the save row.
     */
    private String error = "";

    /** Creates the screen returning to a new marker list. */
    public MarkerEditScreen(final RoomMarker existing) {
        this(existing, new MarkerListScreen());
    }

    /** Creates the screen with a specified back-navigation target. */
    public MarkerEditScreen(final RoomMarker existing, final Screen parent) {
        super(Component.translatable(existing == null
                ? "screen.roomfinder.marker.create"
                : "screen.roomfinder.marker.edit"));
        this.existing = existing;
        this.parent = parent;
        this.draftName = existing == null ? "" : existing.name();
        this.draftRange = existing == null
                ? Integer.toString(RoomFinderClient.settings().defaultMarkerRange())
                : Integer.toString(existing.range());
        this.draftHeight = existing == null ? "1.8" : Double.toString(existing.labelHeight());
        // Forces full alpha on the existing colour, the same way setSelectedColor does.
        this.selectedColor = existing == null ? 0xFF61DAFB : existing.color() | 0xFF000000;
        // New rooms start visible.
        this.visible = existing == null || existing.visible();
    }

    @Override
    protected void init() {
        // The form is 200 px wide and about 210 px tall, centred. On a 480 px high screen, top is
        // 135 and the save row sits at 285.
        final int left = this.width / 2 - 100;
        final int top = this.height / 2 - 105;

        this.name = this.addRenderableWidget(new EditBox(
                this.font, left, top + 28, 200, 20, Component.translatable("field.roomfinder.name")));
        this.name.setMaxLength(32);
        this.name.setValue(this.draftName);
        // The responder keeps draftName in step with every keystroke, so a later init restores it.
        this.name.setResponder(value -> this.draftName = value);

        this.range = this.addRenderableWidget(new EditBox(
                this.font, left, top + 72, 90, 20, Component.translatable("field.roomfinder.range")));
        // Four characters fit the largest accepted range, 1024.
        this.range.setMaxLength(4);
        this.range.setValue(this.draftRange);
        this.range.setResponder(value -> this.draftRange = value);

        this.heightOffset = this.addRenderableWidget(new EditBox(
                this.font, left + 110, top + 72, 90, 20, Component.translatable("field.roomfinder.height")));
        // Four characters fit values such as 8.0 or 1.75; save enforces the 0 to 8 range.
        this.heightOffset.setMaxLength(4);
        this.heightOffset.setValue(this.draftHeight);
        this.heightOffset.setResponder(value -> this.draftHeight = value);

        // Opens the picker with this screen and the current colour.
        this.addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.pick_color"),
                        pressed -> this.minecraft.gui.setScreen(
                                new ColorPickerScreen(this, this.selectedColor)))
                .bounds(left, top + 111, 90, 20)
                .build());
        // The label is chosen from the flag when built and swapped on each press, because the flag
        // changes only here.
        this.addRenderableWidget(Button.builder(Component.translatable(
                        this.visible ? "button.roomfinder.visible" : "button.roomfinder.hidden"),
                        pressed -> {
                            this.visible = !this.visible;
                            pressed.setMessage(Component.translatable(this.visible
                                    ? "button.roomfinder.visible"
                                    : "button.roomfinder.hidden"));
                        })
                .bounds(left + 110, top + 111, 90, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.save"),
                        pressed -> this.save())
                .bounds(left, top + 150, 95, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.cancel"),
                        pressed -> this.minecraft.gui.setScreen(this.parent))
                .bounds(left + 105, top + 150, 95, 20)
                .build());
        this.setInitialFocus(this.name);
    }

    /**
     * Checks run in order: name, number syntax, limits, then world. The first failure sets error
     * and leaves the screen open with its input intact.
     */
    private void save() {
        final String markerName = this.name.getValue().trim();
        if (markerName.isEmpty()) {
            this.error = RoomFinderClient.text("error.roomfinder.name_required");
            return;
        }

        try {
            // Both parses can throw NumberFormatException, which is caught below; "12" and "1.8"
            // pass, "1,8" fails. Double.parseDouble accepts "NaN" and "Infinity", hence the
            // isFinite check.
            final int distance = Integer.parseInt(this.range.getValue().trim());
            final double offset = Double.parseDouble(this.heightOffset.getValue().trim());
            // Limits are inclusive: range 1 to 1024 blocks, label height 0 to 8, the same bounds
            // used for imported and shared rooms.
            if (distance < 1 || distance > 1024
                    || !Double.isFinite(offset)
                    || offset < 0.0D || offset > 8.0D) {
                this.error = RoomFinderClient.text("error.roomfinder.marker_limits");
                return;
            }

            final RoomMarker marker;
            if (this.existing == null) {
                // Without a player or level there is no position to use, so save returns without a
                // message.
                if (this.minecraft.player == null || this.minecraft.level == null) {
                    return;
                }
                final String world = RoomFinderClient.worldKey(this.minecraft);
                if (world == null) {
                    this.error = RoomFinderClient.text("error.roomfinder.world_unavailable");
                    return;
                }
                final Vec3 position = this.minecraft.player.position();
                // create takes no visibility argument, so withDetails is chained to apply the
                // toggle state to the new marker.
                marker = RoomMarker.create(markerName, world, RoomFinderClient.dimension(this.minecraft),
                        position.x, position.y, position.z, offset, distance, this.selectedColor)
                        .withDetails(markerName, offset, distance, this.selectedColor, this.visible);
            } else {
                // Keeps the existing marker's position and world; only the editable details
                // change.
                marker = this.existing.withDetails(
                        markerName, offset, distance, this.selectedColor, this.visible);
            }

            // put reports whether the store took the marker. On false the screen stays open with
            // an error.
            if (RoomFinderClient.store().put(marker)) {
                this.minecraft.gui.setScreen(this.parent);
            } else {
                this.error = RoomFinderClient.text("error.roomfinder.marker_save");
            }
        } catch (NumberFormatException exception) {
            this.error = RoomFinderClient.text("error.roomfinder.marker_numbers");
        }
    }

    /**
     * Package-private so other classes in the package can set the colour; the alpha byte is forced
     * on, as in the constructor.
     */
    void setSelectedColor(final int color) {
        this.selectedColor = color | 0xFF000000;
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics,
                                   final int mouseX, final int mouseY, final float delta) {
        // The labels below are drawn after super, at offsets matching the widget rows built in
        // init.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        final int left = this.width / 2 - 100;
        final int top = this.height / 2 - 105;
        graphics.centeredText(this.font, this.title, this.width / 2, top + 5, 0xFFFFFFFF);
        graphics.text(this.font, Component.translatable("label.roomfinder.room_name"),
                left, top + 17, 0xFFCCCCCC);
        graphics.text(this.font, Component.translatable("label.roomfinder.range_blocks"),
                left, top + 60, 0xFFCCCCCC);
        graphics.text(this.font, Component.translatable("label.roomfinder.hologram_height"),
                left + 110, top + 60, 0xFFCCCCCC);
        // A diamond glyph drawn in the selected colour beside the pick button serves as a swatch.
        graphics.text(this.font, "◆", left + 98, top + 116, this.selectedColor);
        graphics.centeredText(this.font, this.error, this.width / 2, top + 138, 0xFFFF7777);
    }
}
