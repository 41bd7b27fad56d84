/*
 * Describes a room as an immutable record. create assigns a random UUID id and starts the room
 * visible. withDetails and at return copies that keep id, world and dimension, so MarkerStore.put,
 * which matches on id, replaces the edited or moved room instead of adding a second one.
 */
package io.github.telretra.roomfinder;

import java.util.UUID;

/** A saved room: a named, coloured marker at a position in one world and dimension. */
public record RoomMarker(String id, String name, String world, String dimension,
                         double x, double y, double z, double labelHeight, int range, int color,
                         boolean visible) {
    /** A new visible room with a fresh random id. */
    public static RoomMarker create(final String name, final String world, final String dimension,
                                    final double x, final double y, final double z,
                                    final double labelHeight, final int range, final int color) {
        return new RoomMarker(UUID.randomUUID().toString(), name, world, dimension,
                x, y, z, labelHeight, range, color, true);
    }

    /**
     * Changes the name, label height, range, colour and visibility, and keeps the position.
     */
    public RoomMarker withDetails(final String newName, final double newLabelHeight,
                                  final int newRange, final int newColor, final boolean newVisible) {
        return new RoomMarker(this.id, newName, this.world, this.dimension, this.x, this.y, this.z,
                newLabelHeight, newRange, newColor, newVisible);
    }

    /**
     * Only the coordinates change; world and dimension stay, so this cannot move a room to another
     * dimension.
     */
    public RoomMarker at(final double newX, final double newY, final double newZ) {
        return new RoomMarker(this.id, this.name, this.world, this.dimension, newX, newY, newZ,
                this.labelHeight, this.range, this.color, this.visible);
    }
}
