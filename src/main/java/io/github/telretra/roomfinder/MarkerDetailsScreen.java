/*
 * Shows one marker's dimension, position, range, label height and colour. Its buttons move the
 * marker to the player, share it in chat, copy the share text, toggle its visibility and go back.
 * Each change builds a new RoomMarker and saves it through the store. The screen's marker field is
 * replaced only when put reports success; otherwise the status line shows a save error.
 */
package io.github.telretra.roomfinder;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public final class MarkerDetailsScreen extends Screen {
    private final Screen parent;
    /**
     * Not final, because moves and visibility changes swap in the saved copy so the panel shows
     * current values.
     */
    private RoomMarker marker;
    private String status = "";

    public MarkerDetailsScreen(Screen parent, RoomMarker marker) {
        super(Component.translatable("screen.roomfinder.marker_details"));
        this.parent = parent;
        this.marker = marker;
    }

    @Override
    protected void init() {
        int left = width / 2 - 110;
        int top = height / 2 - 100;
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.move_here"),
                button -> moveHere()).bounds(left, top + 120, 105, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.share_chat"),
                button -> share()).bounds(left + 115, top + 120, 105, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.copy_share"),
                button -> copy()).bounds(left, top + 146, 105, 20).build());
        // The same button flips the flag on each press, so its label is reset from the saved state
        // after every successful save and left unchanged on failure.
        addRenderableWidget(Button.builder(Component.translatable(marker.visible()
                ? "button.roomfinder.hide_marker" : "button.roomfinder.show_marker"), button -> {
            RoomMarker updated = marker.withDetails(marker.name(), marker.labelHeight(),
                    marker.range(), marker.color(), !marker.visible());
            if (RoomFinderClient.store().put(updated)) {
                marker = updated;
                button.setMessage(Component.translatable(marker.visible()
                        ? "button.roomfinder.hide_marker" : "button.roomfinder.show_marker"));
                status = RoomFinderClient.text(marker.visible()
                        ? "status.roomfinder.marker_shown" : "status.roomfinder.marker_hidden");
            } else {
                status = RoomFinderClient.text("error.roomfinder.marker_save_short");
            }
        }).bounds(left + 115, top + 146, 105, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.back"),
                button -> minecraft.gui.setScreen(parent)).bounds(left + 58, top + 172, 104, 20).build());
    }

    private void moveHere() {
        // Needs a player for its position; share needs one for its chat connection.
        if (minecraft.player == null) return;
        Vec3 position = minecraft.player.position();
        RoomMarker updated = marker.at(position.x, position.y, position.z);
        if (RoomFinderClient.store().put(updated)) {
            marker = updated;
            status = RoomFinderClient.text("status.roomfinder.arrival_moved");
        } else {
            status = RoomFinderClient.text("error.roomfinder.marker_save_short");
        }
    }

    private void share() {
        if (minecraft.player == null) return;
        String message = MarkerShare.message(marker);
        // Chat messages longer than 256 characters are refused by the game, so sending is blocked
        // and the screen stays open with an error.
        if (message.length() > 256) {
            status = RoomFinderClient.text("error.roomfinder.share_too_long");
            return;
        }
        minecraft.player.connection.sendChat(message);
        // Closes straight to gameplay after sending rather than returning to the parent.
        minecraft.gui.setScreen(null);
    }

    private void copy() {
        // Copies the same text that share would send.
        minecraft.keyboardHandler.setClipboard(MarkerShare.message(marker));
        status = RoomFinderClient.text("status.roomfinder.share_copied");
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int left = width / 2 - 110;
        int top = height / 2 - 100;
        graphics.centeredText(font, marker.name(), width / 2, top + 4, -1);
        graphics.fill(left, top + 25, left + 220, top + 111, 0xAA101820);
        graphics.outline(left + 10, top + 36, 20, 20, -1);
        // Forces full alpha so that a colour stored without alpha still shows.
        graphics.fill(left + 12, top + 38, left + 28, top + 54, marker.color() | 0xFF000000);
        graphics.text(font, marker.dimension(), left + 38, top + 39, -1);
        // Coordinates are rounded to whole blocks for display.
        graphics.text(font, Component.translatable("label.roomfinder.position",
                        Math.round(marker.x()), Math.round(marker.y()), Math.round(marker.z())),
                left + 10, top + 67, 0xFFB8C2CF);
        graphics.text(font, Component.translatable("label.roomfinder.range", marker.range()),
                left + 10, top + 82, 0xFFB8C2CF);
        graphics.text(font, Component.translatable("label.roomfinder.height_value",
                marker.labelHeight()), left + 10, top + 97, 0xFFB8C2CF);
        graphics.centeredText(font, status, width / 2, top + 200, 0xFFFFCC66);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
