/*
 * Turns one room into a chat line carrying a Base64 code, and reads such codes back out of
 * received messages. The code wraps a pipe-separated payload of dimension, coordinates, colour,
 * range, label height and the Base64-encoded name. parse also accepts a five-field form under
 * another prefix and fills the absent fields with fixed defaults. Decoded values must pass the
 * same limits as imported rooms, or parse returns null.
 */
package io.github.telretra.roomfinder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;

/** Encodes rooms into chat messages and parses shared rooms from them. */
public final class MarkerShare {
    private static final Pattern DIMENSION = Pattern.compile(
            "[a-z0-9_.-]+:[a-z0-9_./-]+");

    private MarkerShare() {
    }

    public static String message(final RoomMarker marker) {
        // Control characters become spaces, so the name stays on one chat line.
        final String name = marker.name().replaceAll("[\\r\\n\\p{Cntrl}]", " ").trim();
        final String payload = marker.dimension() + '|'
                + marker.x() + '|'
                + marker.y() + '|'
                + marker.z() + '|'
                + (marker.color() & 0xFFFFFF) + '|'
                + marker.range() + '|'
                + marker.labelHeight() + '|'
                + Base64.getUrlEncoder().withoutPadding().encodeToString(
                        name.getBytes(StandardCharsets.UTF_8));
        final String code = Base64.getUrlEncoder().withoutPadding().encodeToString(
                payload.getBytes(StandardCharsets.UTF_8));
        final String full = RoomFinderClient.text("share.roomfinder.full", name,
                Math.round(marker.x()), Math.round(marker.y()), Math.round(marker.z()),
                marker.dimension(), code);
        // Falls back to the short template, which omits coordinates and dimension, when the full
        // text exceeds 256 characters.
        return full.length() <= 256 ? full
                : RoomFinderClient.text("share.roomfinder.short", name, code);
    }

    public static Shared parse(final String message) {
        // RF2: is preferred; RF1: is searched for only when no RF2: appears anywhere in the
        // message.
        int start = message.lastIndexOf("RF2:");
        final boolean legacy = start < 0;
        if (legacy) {
            start = message.lastIndexOf("RF1:");
        }
        if (start < 0) {
            return null;
        }

        // The code runs from just after the four-character prefix up to the first whitespace.
        final String code = message.substring(start + 4).split("\\s", 2)[0];
        if (code.length() > 300 || !code.matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        try {
            final String payload = new String(Base64.getUrlDecoder().decode(code),
                    StandardCharsets.UTF_8);
            // The split limit keeps any extra '|' in the last field, where Base64 decoding then
            // fails. Fewer fields than required returns null.
            final String[] parts = payload.split("\\|", legacy ? 5 : 8);
            final int required = legacy ? 5 : 8;
            if (parts.length != required || !DIMENSION.matcher(parts[0]).matches()) {
                return null;
            }
            final double x = Double.parseDouble(parts[1]);
            final double y = Double.parseDouble(parts[2]);
            final double z = Double.parseDouble(parts[3]);
            // RF1 payloads hold only dimension, coordinates and name, so colour, range and height
            // take these defaults.
            final int color = legacy ? 0x61DAFB : Integer.parseInt(parts[4]);
            final int range = legacy ? 200 : Integer.parseInt(parts[5]);
            final double height = legacy ? 1.8D : Double.parseDouble(parts[6]);
            final String name = new String(
                    Base64.getUrlDecoder().decode(parts[legacy ? 4 : 7]),
                    StandardCharsets.UTF_8).trim();
            if (name.isEmpty() || name.length() > 32
                    || name.chars().anyMatch(Character::isISOControl)
                    || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
                    || Math.abs(x) > 3.0E7
                    || Math.abs(z) > 3.0E7
                    || y < -2048.0D
                    || y > 2048.0D
                    || color < 0 || color > 0xFFFFFF
                    || range < 1
                    || range > 1024
                    || !Double.isFinite(height)
                    || height < 0.0D
                    || height > 8.0D) {
                return null;
            }
            return new Shared(name, parts[0], x, y, z, color, range, height);
        } catch (final IllegalArgumentException exception) {
            return null;
        }
    }

    /**
     * Field order differs from PortableMarker: colour comes before range, and label height is
     * last.
     */
    public record Shared(String name, String dimension, double x, double y, double z,
                         int color, int range, double labelHeight) {
    }
}
