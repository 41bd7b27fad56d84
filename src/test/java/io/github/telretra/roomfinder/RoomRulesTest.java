/*
 * Checks the create/edit room screen and its colour picker. It covers choosing a hue by dragging,
 * refusing a bad hex code, keeping the old colour on Cancel, refusing a bad name, range or height,
 * and saving a new room as hidden. Each test starts with CREATE, which opens the list and clicks
 * New room. Some then read the saved room back from RoomFinderClient.currentMarkers.
 */
package io.github.telretra.roomfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 5 and the checks of the create/edit screen and the colour picker. */
class RoomRulesTest extends GameTest {
    /**
     * Passed to run as its list of commands.
     */
    private static final String[] CREATE = {OPEN, "click New room"};
    /**
     * The drag from x 103 to 213 covers 110 of the strip's 219 pixels. That is about 0.502 of 360
     * degrees, which gives hue 181. The colour then shows in the edit screen's diamond and is
     * saved with alpha 0xFF.
     */
    @Test
    void hueStripDragPicksColourForTheRoom() {
        game.join("Paint");
        game.run(CREATE);
        // The strip spans x 103..322 at y 82..88: from hue 0 dragged half way across.
        seen(game.run("type 0 Blue", "click Pick color", "press 103 85", "drag 213 85", "release 213 85", "screen"),
                "\"Hue: 181 degrees\"", "value \"#61F9FB\"", "fill  at 269,37 52x40 #FF61F9FB");
        seen(game.run("click Use color", "screen"), "screen MarkerEditScreen", "text \"◆\" at 211,131 6x9 #FF61F9FB");
        game.run("click Save");
        assertEquals(0xFF61F9FB, RoomFinderClient.currentMarkers().get(0).color());
    }

    @Test
    void invalidHexShowsErrorAndIsNotHandedBack() {
        game.join("BadHex");
        game.run(CREATE);
        // Field 3 is the hex box. #12zz45 is not hex, so Use color stays on the picker with the
        // error.
        seen(game.run("click Pick color", "type 3 #12zz45", "click Use color", "screen"),
                "screen ColorPickerScreen", "\"Enter a color as #RRGGBB\"");
    }

    @Test
    void cancelKeepsOldColour() {
        game.join("Cancel");
        game.run(CREATE);
        // Cancel drops #123456, and the diamond keeps the colour the new room started with.
        seen(game.run("click Pick color", "type 3 #123456", "click Cancel", "screen"),
                "screen MarkerEditScreen", "text \"◆\" at 211,131 6x9 #FF61DAFB");
    }

    @Test
    void editScreenRefusesBadFields() {
        game.join("Checks");
        game.run(CREATE);
        // With no name typed, the name error comes first.
        seen(game.run("click Save", "screen"), "\"Enter a room name\"");
        // A range of 1025 is one over the limit.
        seen(game.run("type 0 Den", "type 1 1025", "click Save", "screen"), "\"Range must be 1-1024 and height 0-8\"");
        // With the range back at 64, a height of 8.5 fails the same range check.
        seen(game.run("type 1 64", "type 2 8.5", "click Save", "screen"), "\"Range must be 1-1024 and height 0-8\"");
        // A height that is no number gets its own message.
        seen(game.run("type 2 high", "click Save", "screen"), "\"Range and height must be numbers\"");
        assertTrue(RoomFinderClient.currentMarkers().isEmpty());
    }

    @Test
    void newRoomSavedAsHiddenStaysHidden() {
        game.join("Hidden");
        game.run(CREATE);
        // Visible is clicked before Save. The details screen then offers Show room, so the room
        // was saved hidden.
        seen(game.run("type 0 Safe", "click Visible", "click Save", "click View Safe", "screen"), "\"Show room\"");
        assertFalse(RoomFinderClient.currentMarkers().get(0).visible());
    }
}
