/*
 * Shows the current rooms as a scrollable, searchable list with per-row edit, view, pathfind and
 * delete buttons. Footer buttons handle shared rooms, backups, hologram toggling and settings.
 * Rows are windowed: firstVisible picks the first filtered marker shown, and init creates action
 * buttons only for the visible slice. Any change to the query, scroll position or marker set
 * therefore needs rebuildWidgets. Scrolling rebuilds at once, while typing sets refreshRows so the
 * rebuild happens at the start of the next render. Layout comes from the helper methods at the
 * end, which derive from screen width and height.
 */
package io.github.telretra.roomfinder;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Searches and manages saved rooms. */
public final class MarkerListScreen extends Screen {
    /**
     * Pixel height of one list row; buttons, text, stripes and the scrollbar all step by it.
     */
    private static final int ROW_HEIGHT = 29;

    private EditBox search;
    private String query = "";
    /**
     * Index of the top visible row in the filtered list, not the full list.
     */
    private int firstVisible;
    /**
     * Set by the search responder and cleared by the next render, so the rebuild is deferred
     * rather than done inside the text box's callback.
     */
    private boolean refreshRows;
    /**
     * Feedback from deletes and the hologram toggle, drawn above the footer.
     */
    private String status = "";

    public MarkerListScreen() {
        super(Component.translatable("screen.roomfinder.markers"));
    }

    @Override
    protected void init() {
        final List<RoomMarker> markers = this.filteredMarkers();
        // Clamps the scroll index because the filtered list may have shrunk since the last init,
        // e.g. after a delete. With 10 markers and 6 rows, the index can be at most 4.
        this.firstVisible = Math.min(this.firstVisible, Math.max(0, markers.size() - this.visibleRows()));
        final int left = this.left();
        final int right = left + this.panelWidth();
        final int footer = this.footerTop();
        // With a 360 px panel, third is 116 with 6 px gaps, putting buttons at left, left+122 and
        // left+244. half is 176 with an 8 px gap. Both footer rows end at the panel's right edge.
        final int half = (this.panelWidth() - 8) / 2;
        final int third = (this.panelWidth() - 12) / 3;
        this.addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.create_marker"),
                        button -> this.minecraft.gui.setScreen(new MarkerEditScreen(null, this)))
                .bounds(right - 112, 16, 112, 20)
                .build());
        this.search = this.addRenderableWidget(new EditBox(this.font, left + 48, 43,
                this.panelWidth() - 48, 20, Component.translatable("field.roomfinder.search_rooms")));
        this.search.setMaxLength(64);
        this.search.setHint(Component.translatable("field.roomfinder.room_name_hint"));
        // Restores the query after a rebuild, because init creates a new box each time.
        this.search.setValue(this.query);
        // Any edit resets scrolling to the top, because the old index may point past the new,
        // shorter result.
        this.search.setResponder(value -> {
            this.query = value;
            this.firstVisible = 0;
            this.refreshRows = true;
        });
        this.setInitialFocus(this.search);

        // Only the visible slice gets buttons, each bound to its own marker, so the buttons go
        // stale if the slice changes without a rebuild.
        for (int i = this.firstVisible;
                i < Math.min(markers.size(), this.firstVisible + this.visibleRows()); i++) {
            final RoomMarker marker = markers.get(i);
            // The +4 places the buttons inside the 29 px row band that extractRenderState draws at
            // the same index.
            final int y = this.listTop() + (i - this.firstVisible) * ROW_HEIGHT + 4;
            // The four buttons start 102 px left of the panel's right edge, 24 px apart.
            final int actions = right - 102;
            this.addRenderableWidget(new MarkerActionButton(
                    actions, y, MarkerActionButton.Icon.EDIT,
                    Component.translatable("narration.roomfinder.edit", marker.name()),
                    button -> this.minecraft.gui.setScreen(new MarkerEditScreen(marker, this))));
            this.addRenderableWidget(new MarkerActionButton(
                    actions + 24, y, MarkerActionButton.Icon.VIEW,
                    Component.translatable("narration.roomfinder.view", marker.name()),
                    button -> this.minecraft.gui.setScreen(new MarkerDetailsScreen(this, marker))));
            this.addRenderableWidget(new MarkerActionButton(
                    actions + 48, y, MarkerActionButton.Icon.PATHFIND,
                    Component.translatable("narration.roomfinder.pathfind", marker.name()),
                    button -> this.minecraft.gui.setScreen(
                            new PathfinderScreen(marker, this))));
            this.addRenderableWidget(new MarkerActionButton(
                    actions + 72, y, MarkerActionButton.Icon.DELETE,
                    Component.translatable("narration.roomfinder.delete", marker.name()),
                    button -> this.confirmDelete(marker)));
        }

        final Button shared = this.addRenderableWidget(Button.builder(
                        Component.translatable("button.roomfinder.review_shared"),
                        button -> this.minecraft.gui.setScreen(new SharedMarkerScreen()))
                .bounds(left, footer, third, 20)
                .build());
        // Enabled only while a pending share exists. This is read at init, so it updates only on
        // the next rebuild.
        shared.active = RoomFinderClient.pendingShare() != null;

        this.addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.import_backup"),
                        button -> this.minecraft.gui.setScreen(new MarkerTransferScreen(this)))
                .bounds(left + third + 6, footer, third, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable(
                        HologramHud.enabled()
                                ? "button.roomfinder.hide_holograms"
                                : "button.roomfinder.show_holograms"),
                        button -> {
                            // toggle reports whether the change was saved. On success the label is
                            // re-read from enabled(); on failure only the status line changes.
                            if (HologramHud.toggle()) {
                                button.setMessage(Component.translatable(HologramHud.enabled()
                                        ? "button.roomfinder.hide_holograms"
                                        : "button.roomfinder.show_holograms"));
                            } else {
                                this.status = RoomFinderClient.text("error.roomfinder.settings_save");
                            }
                        })
                .bounds(left + (third + 6) * 2, footer, third, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.settings"),
                        button -> this.minecraft.gui.setScreen(
                                RoomFinderSettingsScreen.create(this)))
                .bounds(left, footer + 24, half, 20)
                .build());
        // Passing null closes the screen stack and returns to the game.
        this.addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.done"),
                        button -> this.minecraft.gui.setScreen(null))
                .bounds(left + half + 8, footer + 24, half, 20)
                .build());
    }

    /**
     * Asks for confirmation, then removes the marker by id and shows the outcome as status. Either
     * answer returns to this screen, whose init rebuilds the rows from the current markers and
     * clamps the scroll index.
     */
    private void confirmDelete(final RoomMarker marker) {
        this.minecraft.gui.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                this.status = RoomFinderClient.text(RoomFinderClient.store().remove(marker.id())
                        ? "status.roomfinder.marker_deleted"
                        : "error.roomfinder.marker_delete");
            }
            this.minecraft.gui.setScreen(this);
        }, Component.translatable("confirm.roomfinder.delete_title", marker.name()),
                Component.translatable("confirm.roomfinder.delete_message")));
    }

    /**
     * Case-insensitive substring match on the name using Locale.ROOT, so results don't vary with
     * the system language. A blank query returns the store's list as is, and the result is
     * recomputed on every call.
     */
    private List<RoomMarker> filteredMarkers() {
        final String needle = this.query.trim().toLowerCase(Locale.ROOT);
        final List<RoomMarker> markers = RoomFinderClient.currentMarkers();
        return needle.isEmpty() ? markers
                : markers.stream().filter(marker ->
                        marker.name().toLowerCase(Locale.ROOT).contains(needle)).toList();
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY,
                                 final double horizontalAmount, final double verticalAmount) {
        // Only scroll events over the list area move it; elsewhere they fall through to the
        // default handling.
        if (mouseX >= this.left() && mouseX < this.left() + this.panelWidth()
                && mouseY >= this.listTop() && mouseY < this.listBottom()) {
            // signum moves one row per event whatever the wheel amount, and positive amounts
            // scroll up. The result is clamped to 0 through size minus visible rows, e.g. 0 to 14
            // for 20 markers and 6 rows.
            final int next = Math.max(0, Math.min(
                    this.firstVisible - (int) Math.signum(verticalAmount),
                    Math.max(0, this.filteredMarkers().size() - this.visibleRows())));
            // Rebuilds only on a real change, since a rebuild recreates every widget.
            if (next != this.firstVisible) {
                this.firstVisible = next;
                this.rebuildWidgets();
            }
            // Consumes the event even at either end of the list.
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics,
                                   final int mouseX, final int mouseY, final float delta) {
        if (this.refreshRows) {
            // rebuildWidgets replaces the search box, so the caret index is saved and put back.
            // The highlight is placed at the same spot so no text ends up selected.
            final int cursor = this.search.getCursorPosition();
            this.refreshRows = false;
            this.rebuildWidgets();
            this.search.setCursorPosition(cursor);
            this.search.setHighlightPos(cursor);
        }

        final int left = this.left();
        final int right = left + this.panelWidth();
        final List<RoomMarker> allMarkers = RoomFinderClient.currentMarkers();
        final List<RoomMarker> markers = this.filteredMarkers();
        graphics.text(this.font, this.title, left, 20, 0xFFFFFFFF);
        // A blank query shows a plain total; otherwise the label shows matches out of all rooms.
        final Component count = this.query.isBlank()
                ? Component.translatable("label.roomfinder.room_count", markers.size())
                : Component.translatable("label.roomfinder.filtered_count",
                        markers.size(), allMarkers.size());
        graphics.text(this.font, count, left, 34, 0xFFB8C2CF);
        graphics.text(this.font, Component.translatable("label.roomfinder.search"),
                left, 48, 0xFFB8C2CF);

        // The panel is filled before super draws the widgets, so the row buttons stay visible on
        // top of it.
        graphics.fill(left, this.listTop(), right, this.listBottom(), 0xAA101820);
        // Distinguishes an empty store from a query with no matches.
        if (markers.isEmpty()) {
            graphics.centeredText(this.font,
                    Component.translatable(allMarkers.isEmpty()
                            ? "empty.roomfinder.no_rooms"
                            : "empty.roomfinder.no_matches"),
                    this.width / 2, (this.listTop() + this.listBottom()) / 2 - 5, 0xFFFFFFFF);
        } else {
            // The text column starts at left+30 and must stop before the action buttons, so 138 px
            // of the panel are reserved for the swatch and buttons.
            final int textWidth = this.panelWidth() - 138;
            for (int i = this.firstVisible;
                    i < Math.min(markers.size(), this.firstVisible + this.visibleRows()); i++) {
                final RoomMarker marker = markers.get(i);
                final int y = this.listTop() + (i - this.firstVisible) * ROW_HEIGHT;
                graphics.fill(left + 2, y + 1, right - 4, y + ROW_HEIGHT - 2,
                        i % 2 == 0 ? 0xAA27323B : 0xAA1D2730);
                graphics.outline(left + 8, y + 7, 15, 15, 0xFFFFFFFF);
                // Alpha is forced on so the swatch is opaque whatever the stored colour's top byte
                // holds.
                graphics.fill(left + 10, y + 9, left + 21, y + 20,
                        marker.color() | 0xFF000000);
                graphics.text(this.font, this.clipped(marker.name(), textWidth),
                        left + 30, y + 4, 0xFFFFFFFF);
                // Coordinates are rounded to whole blocks for the summary line.
                final String details = Component.translatable("label.roomfinder.marker_summary",
                        marker.range(),
                        Math.round(marker.x()), Math.round(marker.y()),
                        Math.round(marker.z())).getString();
                graphics.text(this.font, this.clipped(details, textWidth),
                        left + 30, y + 16, 0xFFB8C2CF);
            }
            // The scrollbar appears only when the rows overflow.
            if (markers.size() > this.visibleRows()) {
                final int track = this.visibleRows() * ROW_HEIGHT;
                // The thumb is proportional to the visible share, with a 12 px minimum. For
                // example, 20 markers and 6 rows give a 174 px track and a 52 px thumb.
                final int thumb = Math.max(12, track * this.visibleRows() / markers.size());
                // The thumb travels over track minus thumb in step with firstVisible. At index 7
                // of a maximum 14 it sits (174-52)*7/14 = 61 px down; at 14 its bottom meets the
                // track end. The divisor is positive because size exceeds visibleRows here.
                final int thumbY = this.listTop() + (track - thumb) * this.firstVisible
                        / (markers.size() - this.visibleRows());
                graphics.fill(right - 2, this.listTop(), right, this.listTop() + track, 0xFF33404A);
                graphics.fill(right - 2, thumbY, right, thumbY + thumb, 0xFFB8C2CF);
            }
        }

        graphics.centeredText(this.font, this.status, this.width / 2,
                this.footerTop() - 13, 0xFFFFCC66);
        // Widgets are drawn last, over the panel and rows.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /**
     * Returns the text unchanged when it fits. Otherwise it cuts the text to maxWidth minus the
     * width of "..." and appends the dots, so the total still fits.
     */
    private String clipped(final String value, final int maxWidth) {
        if (this.font.width(value) <= maxWidth) {
            return value;
        }
        return this.font.plainSubstrByWidth(value, maxWidth - this.font.width("...")) + "...";
    }

    private int panelWidth() {
        // At most 360 px wide, leaving at least 12 px margins on narrow screens.
        return Math.min(360, this.width - 24);
    }

    private int left() {
        return (this.width - this.panelWidth()) / 2;
    }

    private int listTop() {
        return 70;
    }

    private int listBottom() {
        // Ends 12 px above the footer, leaving a line for the status text.
        return this.footerTop() - 12;
    }

    private int footerTop() {
        // The footer holds two 20 px button rows, 24 px apart.
        return this.height - 58;
    }

    private int visibleRows() {
        // At least one row, even on very short screens. A 480 px high screen gives footerTop 422,
        // listBottom 410 and (410-70)/29 = 11 rows.
        return Math.max(1, (this.listBottom() - this.listTop()) / ROW_HEIGHT);
    }
}
