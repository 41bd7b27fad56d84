/*
 * Decouples common client code from the JourneyMap plugin. Callers publish a route or a marker
 * set, which is kept in static fields and forwarded to the registered listener when there is one.
 * Clearing nulls the stored snapshot and forwards the clear. Because registration replays whatever
 * is stored, publishing works whether it happens before or after the plugin loads.
 */
package io.github.telretra.roomfinder.integrations.journeymap;

import io.github.telretra.roomfinder.RoomMarker;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Platform-neutral contract used by common client code to publish a route path and room markers.
 * The JourneyMap integration registers one listener from its optional plugin entrypoint.
 */
public final class JourneyMapRouteBridge {
    /**
     * Null until the JourneyMap plugin registers; while it is null, the show and clear calls only
     * update the stored snapshots.
     */
    private static Listener listener;
    private static RouteSnapshot current;
    private static MarkerSetSnapshot markerSet;

    private JourneyMapRouteBridge() {
    }

    public static void show(List<BlockPos> path, ResourceKey<Level> dimension, String destination, int color) {
        // List.copyOf takes a snapshot, so later changes to the caller's list don't alter what is
        // replayed; it throws on null elements.
        current = new RouteSnapshot(List.copyOf(path), dimension, destination, color);
        if (listener != null) {
            listener.show(current);
        }
    }

    public static void clear() {
        current = null;
        if (listener != null) {
            listener.clear();
        }
    }

    public static void showMarkers(List<RoomMarker> source, ResourceKey<Level> dimension) {
        // Invisible markers are dropped, and coordinates are floored, so x = -0.5 becomes block -1
        // rather than the 0 a plain int cast would give.
        List<MarkerSnapshot> markers = source.stream()
                .filter(RoomMarker::visible)
                .map(marker -> new MarkerSnapshot(
                        marker.id(),
                        marker.name(),
                        new BlockPos(
                                (int) Math.floor(marker.x()),
                                (int) Math.floor(marker.y()),
                                (int) Math.floor(marker.z())),
                        marker.color()))
                .toList();
        markerSet = new MarkerSetSnapshot(markers, dimension);
        if (listener != null) {
            listener.showMarkers(markerSet);
        }
    }

    public static void clearMarkers() {
        markerSet = null;
        if (listener != null) {
            listener.clearMarkers();
        }
    }

    /**
     * Replaces any earlier listener and replays the stored route, then the marker set, so state
     * published before registration still appears.
     */
    static void register(Listener registered) {
        listener = registered;
        if (current != null) {
            listener.show(current);
        }
        if (markerSet != null) {
            listener.showMarkers(markerSet);
        }
    }

    public record RouteSnapshot(List<BlockPos> path, ResourceKey<Level> dimension, String destination, int color) {
    }

    public record MarkerSetSnapshot(List<MarkerSnapshot> markers, ResourceKey<Level> dimension) {
    }

    public record MarkerSnapshot(String id, String name, BlockPos position, int color) {
    }

    interface Listener {
        void show(RouteSnapshot route);

        void clear();

        void showMarkers(MarkerSetSnapshot markers);

        void clearMarkers();
    }
}
