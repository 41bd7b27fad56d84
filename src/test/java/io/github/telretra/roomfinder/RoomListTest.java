/*
 * Drives the room list through game console commands and checks the text of what it draws: which
 * rooms it lists, scrolling, the name search, and creating, editing and deleting rooms. Each test
 * joins its own world name first. seen matches pieces of the returned output.
 * RoomFinderClient.currentMarkers shows the saved rooms behind the screen.
 */
package io.github.telretra.roomfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 3, 4 and 7: the room list, search, create, edit and delete. */
class RoomListTest extends GameTest {
    @Test
    void listShowsThisWorldAndDimensionAndScrollsOneRow() {
        // Elsewhere is saved in world Other, so the list in world List must leave it out.
        game.join("Other");
        game.room("Elsewhere", 0.5, 64, 0.5);
        game.join("List");
        // Before anything is saved in this world, the list shows the empty text.
        seen(game.run(OPEN, "screen"), "\"0 rooms\"", "No rooms saved yet");
        game.run("dimension the_nether");
        game.room("Nether", 0.5, 64, 0.5);
        game.run("dimension overworld");
        // Four rooms at z 1 to 4, one more than the three rows that fit, so the list must scroll.
        for (int i = 1; i <= 4; i++) {
            game.room("Room" + i, 0.5, 64, i);
        }
        final String out = game.run(OPEN, "screen");
        // Three rows fit: the track and a thumb of 3/4 of it at the right edge.
        seen(out, "\"4 rooms\"", "Room1", "Room3", "fill  at 391,70 2x87 #FF33404A", "fill  at 391,70 2x65 #FFB8C2CF");
        assertFalse(out.contains("Room4") || out.contains("Nether") || out.contains("Elsewhere"), out);
        // One wheel notch down moves the list one row. The thumb moves from y 70 to 92, which is
        // 22 pixels, the track's 87 less the thumb's 65. That puts the thumb at the end of the
        // track, and Room2 to Room4 show.
        final String scrolled = game.run("scroll 200 100 -1", "screen");
        seen(scrolled, "Room2", "Room4", "fill  at 391,92 2x65 #FFB8C2CF");
        assertFalse(scrolled.contains("Room1"), scrolled);
    }

    @Test
    void searchFiltersByNameIgnoringCase() {
        game.join("Search");
        game.room("Great Hall", 0.5, 64, 0.5);
        game.room("Kitchen", 0.5, 64, 3);
        // Field 1 is the search box. The mixed-case hALL still matches Great Hall, and the count
        // reads as matches of total.
        final String out = game.run(OPEN, "type 1 hALL", "screen");
        seen(out, "\"1 of 2 rooms\"", "Great Hall");
        assertFalse(out.contains("Kitchen"), out);
        seen(game.run("type 1 attic", "screen"), "\"0 of 2 rooms\"", "No rooms match your search");
    }

    @Test
    void createdRoomIsListedAndSurvivesRestart() throws Exception {
        game.join("Keep");
        // Fields 0, 1 and 2 take the name, range and label height. The player's position 3.5 70
        // -7.5 is shown rounded as 4, 70, -7.
        seen(game.run("tp 3.5 70 -7.5", OPEN, "click New room", "type 0 Vault", "type 1 120", "type 2 2.5",
                "click Save", "screen"), "\"1 rooms\"", "\"Vault\"", "Range 120, at 4, 70, -7");
        assertEquals(2.5, RoomFinderClient.currentMarkers().get(0).labelHeight());
        // Restarting from the same dir still shows Vault, so the room was written out and read
        // back.
        seen(Game.restart(dir, "join Keep", OPEN, "screen"), "\"1 rooms\"", "\"Vault\"", "Range 120, at 4, 70, -7");
    }

    @Test
    void editSavesInPlace() {
        game.join("Edit");
        game.room("Cellar", 0.5, 64, 0.5);
        game.room("Porch", 0.5, 64, 0.5);
        // Cellar is the first room, so its id is taken before the edit.
        final String id = RoomFinderClient.currentMarkers().get(0).id();
        // The position 0.5 64 0.5 is shown rounded as 1, 64, 1. The count stays at 2, so the edit
        // replaces the room rather than adding one.
        seen(game.run(OPEN, "click Edit Cellar", "type 0 Wine cellar", "type 1 300", "click Save", "screen"),
                "\"2 rooms\"", "\"Wine cellar\"", "Range 300, at 1, 64, 1");
        final RoomMarker room = RoomFinderClient.currentMarkers().get(0);
        // The id is kept, so the edit changes the same room.
        assertEquals(id, room.id());
        assertEquals(300, room.range());
    }

    @Test
    void deleteAsksAndYesRemoves() {
        game.join("Delete");
        game.room("Attic", 0.5, 64, 0.5);
        // Delete first asks to confirm. No keeps the room, and only Yes removes it.
        seen(game.run(OPEN, "click Delete Attic", "screen"), "Delete room Attic?", "This cannot be undone.");
        seen(game.run("click No", "screen"), "\"1 rooms\"", "\"Attic\"");
        seen(game.run("click Delete Attic", "click Yes", "screen"), "Room deleted", "No rooms saved yet");
        assertTrue(RoomFinderClient.currentMarkers().isEmpty());
    }
}
