/*
 * Offers two clipboard actions for the current world and a way back. Export collects every stored
 * room whose world equals the current world key and places MarkerSetTransfer's encoding on the
 * clipboard. Import parses the clipboard, asks the parsed result for the rooms meant for this
 * world, and saves them one at a time through the store. Each action ends by writing its outcome
 * into the status field, which is drawn under the buttons every frame and, being a field, survives
 * a re-init.
 */
package io.github.telretra.roomfinder;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen that backs up the current world's rooms to the clipboard and imports a backup from it as
 * new rooms.
 */
public final class MarkerTransferScreen extends Screen {
    private final Screen parent;
    /**
     * A resolved translation string rather than a Component; empty until an action runs.
     */
    private String status = "";

    public MarkerTransferScreen(Screen parent) {
        super(Component.translatable("screen.roomfinder.transfer"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The 200-pixel column is centred, with its top 50 pixels above the middle; buttons sit at
        // +30, +56 and +82, and the status line at +110 uses the same top.
        int left = width / 2 - 100;
        int top = height / 2 - 50;
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.export_rooms"),
                button -> export()).bounds(left, top + 30, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.import_rooms"),
                button -> importRooms()).bounds(left, top + 56, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.back"),
                button -> minecraft.gui.setScreen(parent)).bounds(left + 50, top + 82, 100, 20).build());
    }

    private void export() {
        String world = RoomFinderClient.worldKey(minecraft);
        if (world == null) {
            status = RoomFinderClient.text("error.roomfinder.world_unavailable");
            return;
        }
        // Every dimension of the world; each room keeps its dimension in the code.
        List<RoomMarker> rooms = RoomFinderClient.store().markers().stream()
                .filter(marker -> marker.world().equals(world)).toList();
        // With no rooms in this world the clipboard is still overwritten, and the status reports
        // 0.
        minecraft.keyboardHandler.setClipboard(MarkerSetTransfer.encode(rooms));
        status = RoomFinderClient.text("status.roomfinder.exported", rooms.size());
    }

    private void importRooms() {
        String world = RoomFinderClient.worldKey(minecraft);
        if (world == null) {
            status = RoomFinderClient.text("error.roomfinder.world_unavailable");
            return;
        }
        MarkerSetTransfer.Parsed parsed = MarkerSetTransfer.parse(minecraft.keyboardHandler.getClipboard());
        if (parsed == null) {
            status = RoomFinderClient.text("error.roomfinder.invalid_backup");
            return;
        }
        List<RoomMarker> rooms = parsed.forWorld(world);
        // Rooms are saved one by one, so on the first failed write the loop stops: rooms already
        // put stay saved, and the status shows the save error instead of a count.
        for (RoomMarker room : rooms) {
            if (!RoomFinderClient.store().put(room)) {
                status = RoomFinderClient.text("error.roomfinder.marker_save");
                return;
            }
        }
        // The count is of the rooms forWorld returned, all of which were saved by this point.
        status = RoomFinderClient.text("status.roomfinder.imported", rooms.size());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int top = height / 2 - 50;
        graphics.centeredText(font, title, width / 2, top + 5, -1);
        // 0xFFFFCC66 is a fully opaque colour, since the top byte is FF.
        graphics.centeredText(font, status, width / 2, top + 110, 0xFFFFCC66);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
