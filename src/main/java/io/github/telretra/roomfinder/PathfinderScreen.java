/*
 * Lets the player choose how many seconds a route to one room should run, start it, or stop the
 * current route. The typed duration is copied into draftDuration by the box's responder, so
 * rebuilding the widgets keeps what was typed. start parses that value and rejects anything
 * unparsable or not positive with an error line. Otherwise it closes the screen and passes the
 * room, the seconds and the client to the route navigation. Each frame redraws the room name in
 * the room's own colour and the navigation's current status.
 */
package io.github.telretra.roomfinder;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen that starts a route to one room for a number of seconds, shows the route status and stops
 * the route.
 */
public final class PathfinderScreen extends Screen {
    private final RoomMarker marker;
    private final Screen parent;
    private EditBox duration;
    /** Keeps the typed duration across init, as the edit screen keeps its drafts. */
    private String draftDuration = "300";
    private String error = "";

    public PathfinderScreen(RoomMarker marker, Screen parent) {
        super(Component.translatable("screen.roomfinder.pathfinder"));
        this.marker = marker;
        this.parent = parent;
    }

    @Override
    protected void init() {
        int left = width / 2 - 100;
        int top = height / 2 - 80;
        duration = addRenderableWidget(new EditBox(font, left, top + 70, 200, 20,
                Component.translatable("label.roomfinder.duration")));
        // Six characters cap the value at 999999 seconds, so parseInt cannot overflow.
        duration.setMaxLength(6);
        duration.setValue(draftDuration);
        duration.setResponder(value -> draftDuration = value);
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.start_route"),
                button -> start()).bounds(left, top + 110, 95, 20).build());
        // Stopping keeps the screen open so the reset status shows.
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.stop_route"),
                button -> RoomFinderClient.navigation().cancel(null)).bounds(left + 105, top + 110, 95, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("button.roomfinder.back"),
                button -> minecraft.gui.setScreen(parent)).bounds(left + 50, top + 136, 100, 20).build());
        setInitialFocus(duration);
    }

    private void start() {
        int seconds;
        try {
            // A trimmed " 60 " parses to 60; "abc" or an empty box throws and becomes 0, and "-5"
            // stays -5, so both fall into the error branch below.
            seconds = Integer.parseInt(duration.getValue().trim());
        } catch (NumberFormatException exception) {
            seconds = 0;
        }
        if (seconds <= 0) {
            error = RoomFinderClient.text("error.roomfinder.duration");
            return;
        }
        // Closes to the game first, so the route's chat lines are seen there.
        minecraft.gui.setScreen(null);
        RoomFinderClient.navigation().start(marker, seconds, minecraft);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int left = width / 2 - 100;
        int top = height / 2 - 80;
        graphics.centeredText(font, title, width / 2, top + 5, -1);
        graphics.centeredText(font, Component.translatable("label.roomfinder.route_to", marker.name()),
                width / 2, top + 22, marker.color() | 0xFF000000);
        // The status is read on every frame, so pressing Stop changes the text without reopening
        // the screen.
        graphics.centeredText(font, RoomFinderClient.navigation().status(), width / 2, top + 40, 0xFFB8C2CF);
        graphics.text(font, Component.translatable("label.roomfinder.duration"), left, top + 59, 0xFFCCCCCC);
        graphics.centeredText(font, error, width / 2, top + 97, 0xFFFF7777);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
