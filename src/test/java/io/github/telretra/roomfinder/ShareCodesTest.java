/*
 * Checks the two text codes without running the game. MarkerShare.message writes a chat line for
 * one room ending in an RF2: code. MarkerShare.parse reads that back into a Shared record and also
 * accepts the older RF1: form. MarkerSetTransfer.encode and parse carry a list of rooms as RFS1:
 * followed by Base64url JSON. Damaged, out-of-range or unknown-schema input makes parse return
 * null, and for a set one bad room rejects all of it.
 */
package io.github.telretra.roomfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The share line of one room and the backup code of a room set. */
class ShareCodesTest {
    /**
     * The name holds the same bar the code fields are split on, and the colour has alpha 0xFF.
     */
    private static final RoomMarker HALL = new RoomMarker("id", "Hall | East", "w", "minecraft:the_end",
            -12.25, 70, 33.75, 3.5, 300, 0xFF123456, false);

    /**
     * URL-safe Base64 without padding, used here to build codes by hand.
     */
    private static String b64(final String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void shareRoundTripKeepsEveryField() {
        final String message = MarkerShare.message(HALL);
        // The readable part rounds -12.25 to -12 and 33.75 to 34. The code keeps the exact values,
        // and parse still finds it after a chat prefix such as <Bob>. The shared colour drops the
        // alpha.
        assertTrue(message.startsWith("[Room Finder] Hall | East at -12 70 34 (minecraft:the_end) RF2:"), message);
        assertEquals(new MarkerShare.Shared("Hall | East", "minecraft:the_end", -12.25, 70, 33.75, 0x123456, 300, 3.5),
                MarkerShare.parse("<Bob> " + message));
    }

    @Test
    void olderRf1ShareParsesWithDefaults() {
        // An RF1 payload is dimension, x, y and z, then the name in its own Base64. The missing
        // colour, range and height become 0x61DAFB, 200 and 1.8.
        assertEquals(new MarkerShare.Shared("Old", "minecraft:overworld", 1.5, 64, 2.5, 0x61DAFB, 200, 1.8),
                MarkerShare.parse("RF1:" + b64("minecraft:overworld|1.5|64.0|2.5|" + b64("Old"))));
    }

    @Test
    void damagedShareIsRefused() {
        final String message = MarkerShare.message(HALL);
        // Ending at the index of RF2: plus 24 keeps the four prefix characters and only 20 of the
        // code.
        assertNull(MarkerShare.parse(message.substring(0, message.indexOf("RF2:") + 24)));
    }

    @Test
    void shareWithRangeOverLimitIsRefused() {
        // An RF2 payload is dimension, x, y, z, colour, range, height and name. A range of 1025 is
        // over 1024.
        assertNull(MarkerShare.parse("RF2:" + b64("minecraft:overworld|0|64|0|255|1025|1.8|" + b64("Big"))));
    }

    @Test
    void longShareFallsBackToShortFormThatStillParses() {
        // A 32-character name and far positions with long decimals make the full line too long.
        // The message falls back to the name and code alone, within 256 characters, and all values
        // still parse back.
        final RoomMarker far = RoomMarker.create("A".repeat(32), "w", "minecraft:overworld",
                -29999999.123456, 2047.123456, 29999999.123456, 7.123456789, 1024, 0xABCDEF);
        final String message = MarkerShare.message(far);
        assertTrue(message.startsWith("[Room Finder] " + far.name() + " RF2:") && message.length() <= 256, message);
        assertEquals(new MarkerShare.Shared(far.name(), "minecraft:overworld", far.x(), far.y(), far.z(),
                0xABCDEF, 1024, 7.123456789), MarkerShare.parse(message));
    }

    @Test
    void backupRoundTripKeepsRoomsWithoutAlpha() {
        final RoomMarker den = RoomMarker.create("Den", "w", "minecraft:overworld", 1.5, 64, -3, 2, 100, 0x00FF00);
        // The set keeps only RGB, so HALL's 0xFF123456 returns as 0x123456. Den, made by create,
        // comes back visible.
        assertEquals(List.of(
                new MarkerSetTransfer.PortableMarker("Hall | East", "minecraft:the_end", -12.25, 70, 33.75, 3.5, 300,
                        0x123456, false),
                new MarkerSetTransfer.PortableMarker("Den", "minecraft:overworld", 1.5, 64, -3, 2, 100, 0x00FF00,
                        true)),
                MarkerSetTransfer.parse(MarkerSetTransfer.encode(List.of(HALL, den))).markers());
    }

    @Test
    void oneBadEntryRejectsTheWholeSet() {
        // A height of 9.0 is over the 0-8 the edit screen allows.
        final RoomMarker bad = HALL.withDetails("Bad", 9.0, 300, 0, true);
        assertNull(MarkerSetTransfer.parse(MarkerSetTransfer.encode(List.of(HALL, bad))));
    }

    @Test
    void otherSchemaIsRefused() {
        // Dropping the 5 characters of RFS1: leaves the Base64 of the JSON, whose schema number is
        // then changed to 2.
        final String code = MarkerSetTransfer.encode(List.of(HALL)).substring(5);
        final String json = new String(Base64.getUrlDecoder().decode(code), StandardCharsets.UTF_8);
        assertNull(MarkerSetTransfer.parse("RFS1:" + b64(json.replace("\"schema\":1", "\"schema\":2"))));
    }
}
