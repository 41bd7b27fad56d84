/*
 * Runs the view, share, receive, backup and import flows through the game console. A share line
 * from MarkerShare.message, fed in as a chat message from Bob, becomes
 * RoomFinderClient.pendingShare. It stays there until it is imported or dismissed, and it can only
 * be imported in the world and dimension it came to. The backup screen copies the current world's
 * rooms to the clipboard, and imports add them elsewhere as new rooms with new ids.
 */
package io.github.telretra.roomfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** Jobs 6, 9 and 10: view and share a room, receive a shared room, back up and import. */
class SharingTest extends GameTest {
    /**
     * The red colour is given without alpha, and the share code holds no world name. Where it may
     * be imported is set by the world it is received in.
     */
    private static final String GIFT = MarkerShare.message(RoomMarker.create(
            "Gift", "any", "minecraft:overworld", 7.5, 64, 3.5, 2.0, 90, 0xFF0000));
    @Test
    void viewShowsDetailsAndActs() {
        game.join("View");
        game.room("Vault", 0.5, 64, 10.5);
        // 0.5 64 10.5 is shown rounded as 1, 64, 11.
        seen(game.run(OPEN, "click View Vault", "screen"), "\"Vault\"", "minecraft:overworld",
                "Position: 1, 64, 11", "Range: 64 blocks", "Hologram height: 1.8");
        // Move here takes the player's 5.5 64 0.5, shown as 6, 64, 1.
        seen(game.run("tp 5.5 64 0.5", "click Move here", "screen"),
                "Room moved to your position", "Position: 6, 64, 1");
        seen(game.run("click Hide room", "screen"), "Room hidden", "\"Show room\"");
        assertFalse(RoomFinderClient.currentMarkers().get(0).visible());
        seen(game.run("click Copy share text", "screen", "clipboard"), "Share text copied",
                "clipboard: [Room Finder] Vault at 6 64 1 (minecraft:overworld) RF2:");
        final String sent = game.run("click Share in chat");
        // The line is sent, comes back as chat from <Player>, and the screen closes.
        seen(sent, "[sent] [Room Finder] Vault at 6 64 1", "[chat] <Player> [Room Finder] Vault", "(no screen open)");
        // The player's own share comes back as a chat line but is no pending share.
        assertFalse(sent.contains("shared the room"), sent);
    }

    @Test
    void shareOver256CharactersIsRefused() {
        game.join("Long");
        // The dimension id is 11 plus 240 characters. Even the short share form holds it
        // Base64-encoded, about 4/3 as long, so it cannot fit in 256.
        Minecraft.getInstance().gui.setScreen(new MarkerDetailsScreen(null, RoomMarker.create(
                "Far", "singleplayer:Long", "roomfinder:" + "deep".repeat(60), 0.5, 64, 0.5, 1.8, 64, 0)));
        final String out = game.run("click Share in chat", "screen");
        seen(out, "Too long to share in chat; copy it instead");
        assertFalse(out.contains("[sent]"), out);
    }

    @Test
    void sharedRoomFromChatIsImported() {
        game.join("Receive");
        seen(game.run("chat Bob " + GIFT), "[chat] Bob shared the room Gift");
        // 7.5 64 3.5 is shown rounded as 8, 64, 4.
        seen(game.run(OPEN, "click Review shared", "screen"), "Shared by Bob", "\"Gift\"", "8, 64, 4");
        game.run("click Import copy");
        final RoomMarker room = RoomFinderClient.currentMarkers().get(0);
        // The imported copy keeps the exact position, range, height and the colour as sent, with
        // no alpha added.
        assertEquals(List.of("Gift", 7.5, 3.5, 90, 0xFF0000, 2.0),
                List.of(room.name(), room.x(), room.z(), room.range(), room.color(), room.labelHeight()));
        assertNull(RoomFinderClient.pendingShare());
    }

    @Test
    void sharedRoomIsRefusedElsewhereAndDismissed() {
        game.join("Abroad");
        game.run("chat Bob " + GIFT);
        game.join("Home");
        // The share arrived in Abroad, so world Home refuses it.
        seen(game.run(OPEN, "click Review shared", "click Import copy", "screen"),
                "Return to the world this room was shared in to import it");
        game.join("Abroad");
        // Back in Abroad but in the nether, the dimension refuses it.
        seen(game.run("dimension the_nether", OPEN, "click Review shared", "click Import copy", "screen"),
                "Go to minecraft:overworld to import this room");
        // Dismiss clears the share and greys out the list's review button.
        seen(game.run("click Dismiss", "screen"), "Button \"Review shared\" at 33,182 (inactive)");
        assertNull(RoomFinderClient.pendingShare());
        // The store holds rooms of all worlds. A Gift is allowed only in world Receive, where
        // sharedRoomFromChatIsImported saves one.
        assertTrue(RoomFinderClient.store().markers().stream().noneMatch(room -> room.name().equals("Gift")
                && !room.world().endsWith(":Receive")));
    }

    @Test
    void backupImportsAsNewRoomsAndBadCodeIsRefused() {
        // Stray is in another world, so the backup counts only the two rooms here.
        game.join("Stray");
        game.room("Stray", 0.5, 64, 0.5);
        game.join("Backup");
        game.room("Forge", 0.5, 64, 2.5);
        game.room("Mine", 0.5, 64, 5.5);
        final List<String> ids = RoomFinderClient.currentMarkers().stream().map(RoomMarker::id).toList();
        seen(game.run(OPEN, "click Import / backup", "click Export to clipboard", "screen"),
                "Copied 2 rooms to the clipboard");
        game.join("Restore");
        seen(game.run(OPEN, "click Import / backup", "click Import from clipboard", "screen"),
                "Imported 2 rooms");
        final List<RoomMarker> rooms = RoomFinderClient.currentMarkers();
        assertEquals(List.of("Forge", "Mine"), rooms.stream().map(RoomMarker::name).toList());
        // Every imported room gets a fresh id.
        assertTrue(rooms.stream().noneMatch(room -> ids.contains(room.id())));
        // A broken code is refused and the room count stays 2.
        seen(game.run("clipboard RFS1:broken", "click Import from clipboard", "screen"),
                "The clipboard holds no valid room backup");
        assertEquals(2, RoomFinderClient.currentMarkers().size());
    }
}
