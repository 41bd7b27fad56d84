/*
 * Shows a marker shared by another player and lets the user import a copy or dismiss it. The share
 * comes from RoomFinderClient.pendingShare unless one is passed in directly. Import checks that
 * the player is in the share's world and dimension and that the store accepts the new marker;
 * otherwise it sets an error line that extractRenderState draws. A successful import and a dismiss
 * both clear the pending share and return to MarkerListScreen.
 */
package io.github.telretra.roomfinder;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SharedMarkerScreen extends Screen {
    /**
     * When this is null, the screen shows only the title and the buttons, and import is disabled.
     */
    private final RoomFinderClient.PendingShare pending;
    private String error = "";

    public SharedMarkerScreen() {
        this(RoomFinderClient.pendingShare());
    }

    public SharedMarkerScreen(RoomFinderClient.PendingShare pending) {
        super(Component.translatable("screen.roomfinder.shared_marker"));
        this.pending = pending;
    }

    @Override
    protected void init() {
        // Centres a 210-pixel-wide panel: two 100-pixel-wide buttons with a 10-pixel gap.
        int left = width / 2 - 105;
        int top = height / 2 - 75;
        addRenderableWidget(Button.builder(
                Component.translatable("button.roomfinder.import_copy"),
                b -> importCopy()
            )
            .bounds(left, top + 96, 100, 20)
            .build())
            .active = pending != null;
        addRenderableWidget(Button.builder(
                Component.translatable("button.roomfinder.dismiss"),
                b -> {
                    // Dismissing clears the share without importing it.
                    RoomFinderClient.clearPendingShare(pending);
                    minecraft.gui.setScreen(new MarkerListScreen());
                }
            )
            .bounds(left + 110, top + 96, 100, 20)
            .build());
    }

    private void importCopy() {
        if (pending == null || minecraft.level == null) return;
        // Importing works only in the world the marker came from, and only while the player is in
        // its dimension.
        if (!pending.world().equals(RoomFinderClient.worldKey(minecraft))) {
            error = RoomFinderClient.text("error.roomfinder.return_to_world");
            return;
        }
        MarkerShare.Shared room = pending.marker();
        if (!room.dimension().equals(RoomFinderClient.dimension(minecraft))) {
            error = RoomFinderClient.text(
                "error.roomfinder.enter_dimension_import", room.dimension()
            );
            return;
        }
        // Builds a local RoomMarker from the shared fields and the share's world key.
        RoomMarker copy = RoomMarker.create(
            room.name(), pending.world(), room.dimension(), room.x(), room.y(), room.z(),
            room.labelHeight(), room.range(), room.color()
        );
        // When put returns false the store did not save the marker, and the share stays pending so
        // the user can try again.
        if (!RoomFinderClient.store().put(copy)) {
            error = RoomFinderClient.text("error.roomfinder.marker_save_short");
            return;
        }
        RoomFinderClient.clearPendingShare(pending);
        minecraft.gui.setScreen(new MarkerListScreen());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
        super.extractRenderState(graphics, mx, my, delta);
        int top = height / 2 - 75;
        // Colours are ARGB with full alpha, and the detail lines are stacked 15 pixels apart under
        // the title.
        graphics.centeredText(font, title, width / 2, top + 5, 0xffffffff);
        if (pending != null) {
            MarkerShare.Shared room = pending.marker();
            graphics.centeredText(font, Component.translatable(
                "label.roomfinder.from_sender", pending.sender()
            ), width / 2, top + 28, 0xffbbbbbb);
            graphics.centeredText(font, room.name(), width / 2, top + 43, 0xffffffff);
            graphics.centeredText(font, room.dimension(), width / 2, top + 58, 0xffaaaaaa);
            graphics.centeredText(
                font,
                Math.round(room.x()) + ", " + Math.round(room.y()) + ", " + Math.round(room.z()),
                width / 2, top + 73, 0xffaaaaaa
            );
        }
        // The error line sits between the coordinates and the buttons at top + 96.
        graphics.centeredText(font, error, width / 2, top + 85, 0xffff7777);
    }
}
