/*
 * Converts whole room sets to and from a text code. encode writes a schema-1 JSON object with a
 * markers array, then URL-safe Base64 without padding behind a fixed prefix. parse reverses this
 * and returns null for the whole set, never a partial list, on any malformed field, wrong type,
 * failed check or over-limit size. Entries carry no identifier or world; Parsed.forWorld assigns
 * each a new random UUID and the target world.
 */
package io.github.telretra.roomfinder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/** Encoded backups for exporting and importing complete room sets. */
public final class MarkerSetTransfer {
    private static final String PREFIX = "RFS1:";
    /**
     * Caps on the entry count and on the code length from the prefix onward; both are checked
     * before any per-entry work.
     */
    private static final int MAX_MARKERS = 10_000;
    private static final int MAX_ENCODED_LENGTH = 4_000_000;
    /**
     * A lower-case namespace, a colon, then a lower-case path that may contain dots, dashes and
     * slashes.
     */
    private static final Pattern DIMENSION = Pattern.compile(
            "[a-z0-9_.-]+:[a-z0-9_./-]+");
    private static final Gson GSON = new Gson();

    private MarkerSetTransfer() {
    }

    /** Encodes a room set as a prefixed Base64 JSON export. */
    public static String encode(final List<RoomMarker> markers) {
        final JsonObject root = new JsonObject();
        root.addProperty("schema", 1);
        final JsonArray entries = new JsonArray();
        for (final RoomMarker marker : markers) {
            final JsonObject entry = new JsonObject();
            entry.addProperty("name", marker.name());
            entry.addProperty("dimension", marker.dimension());
            entry.addProperty("x", marker.x());
            entry.addProperty("y", marker.y());
            entry.addProperty("z", marker.z());
            entry.addProperty("labelHeight", marker.labelHeight());
            entry.addProperty("range", marker.range());
            // Only the 24 RGB bits are written, because valid rejects any colour above 0xFFFFFF on
            // import.
            entry.addProperty("color", marker.color() & 0xFFFFFF);
            entry.addProperty("visible", marker.visible());
            entries.add(entry);
        }
        root.add("markers", entries);
        return PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(
                GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
    }

    /** Parses an export and rejects the whole set if any entry is corrupt or invalid. */
    public static Parsed parse(final String value) {
        // lastIndexOf lets the code follow other pasted text; the last occurrence of the prefix
        // wins.
        final String trimmed = value.trim();
        final int prefixIndex = trimmed.lastIndexOf(PREFIX);
        // The length is counted from the prefix to the end, including the prefix itself.
        if (prefixIndex < 0 || trimmed.length() - prefixIndex > MAX_ENCODED_LENGTH) {
            return null;
        }
        try {
            final byte[] decoded = Base64.getUrlDecoder().decode(
                    trimmed.substring(prefixIndex + PREFIX.length()));
            final JsonObject root = JsonParser.parseString(
                    new String(decoded, StandardCharsets.UTF_8)).getAsJsonObject();
            // get returns null for a missing key, and the resulting exception is caught below, so
            // a missing field rejects the set.
            if (root.get("schema").getAsInt() != 1) {
                return null;
            }
            final JsonArray entries = root.getAsJsonArray("markers");
            // An empty array is accepted and yields a set with no markers.
            if (entries.size() > MAX_MARKERS) {
                return null;
            }
            final List<PortableMarker> markers = new ArrayList<>(entries.size());
            for (final JsonElement element : entries) {
                final JsonObject entry = element.getAsJsonObject();
                final PortableMarker marker = new PortableMarker(
                        entry.get("name").getAsString(),
                        entry.get("dimension").getAsString(),
                        entry.get("x").getAsDouble(),
                        entry.get("y").getAsDouble(),
                        entry.get("z").getAsDouble(),
                        entry.get("labelHeight").getAsDouble(),
                        entry.get("range").getAsInt(),
                        entry.get("color").getAsInt(),
                        entry.get("visible").getAsBoolean());
                // One bad entry aborts the whole import.
                if (!valid(marker)) {
                    return null;
                }
                markers.add(marker);
            }
            return new Parsed(List.copyOf(markers));
        } catch (final RuntimeException exception) {
            return null;
        }
    }

    /**
     * Name must be non-blank, at most 32 characters and free of control characters. x and z must
     * be within 3.0E7, y within -2048 to 2048, label height 0 to 8, range 1 to 1024 and colour 0
     * to 0xFFFFFF.
     */
    private static boolean valid(final PortableMarker marker) {
        return marker.name() != null
                && !marker.name().isBlank()
                && marker.name().length() <= 32
                && marker.name().chars().noneMatch(Character::isISOControl)
                && marker.dimension() != null
                && DIMENSION.matcher(marker.dimension()).matches()
                && Double.isFinite(marker.x())
                && Double.isFinite(marker.y())
                && Double.isFinite(marker.z())
                && Math.abs(marker.x()) <= 3.0E7
                && Math.abs(marker.z()) <= 3.0E7
                && marker.y() >= -2048.0D
                && marker.y() <= 2048.0D
                && Double.isFinite(marker.labelHeight())
                && marker.labelHeight() >= 0.0D
                && marker.labelHeight() <= 8.0D
                && marker.range() >= 1
                && marker.range() <= 1024
                && marker.color() >= 0
                && marker.color() <= 0xFFFFFF;
    }

    /** Portable room data without a world binding or identifier. */
    public record PortableMarker(
            String name, String dimension, double x, double y, double z,
            double labelHeight, int range, int color, boolean visible) {
    }

    /** A validated room set. */
    public record Parsed(List<PortableMarker> markers) {
        /** Creates rooms with fresh identifiers bound to the given world. */
        public List<RoomMarker> forWorld(final String world) {
            // Ids are generated fresh on every call, so importing the same set twice creates
            // distinct rooms.
            return this.markers.stream().map(marker -> new RoomMarker(
                    UUID.randomUUID().toString(), marker.name(), world, marker.dimension(),
                    marker.x(), marker.y(), marker.z(), marker.labelHeight(), marker.range(),
                    marker.color(), marker.visible())).toList();
        }
    }
}
