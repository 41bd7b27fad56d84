/*
 * Keeps every stored room in memory and mirrors the whole list to one JSON file. The constructor
 * reads the file once. Each of put and remove builds a new list from a copy, writes it, and only
 * after the write succeeds swaps it in and runs the change callback. markers() returns an
 * unmodifiable list that is replaced, never edited, so a list a caller obtained earlier keeps its
 * old contents. An unreadable file leaves the store empty, and a failed write leaves both the list
 * and the callback untouched.
 */
package io.github.telretra.roomfinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The rooms of every world, kept in one JSON file; each change is written before it takes effect. */
public final class MarkerStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path file;
    private final Runnable onChange;
    private List<RoomMarker> markers = List.of();

    public MarkerStore(final Path file, final Runnable onChange) {
        this.file = file;
        this.onChange = onChange;
        if (Files.exists(file)) {
            try {
                // An empty file makes Gson return null, and List.of throws on a null array or a
                // null element; both land in the catch, so the store starts empty as on any read
                // failure.
                this.markers = List.of(GSON.fromJson(Files.readString(file), RoomMarker[].class));
            } catch (IOException | RuntimeException exception) {
                RoomFinderClient.LOGGER.error("Could not read the rooms from {}", file, exception);
            }
        }
    }

    public List<RoomMarker> markers() {
        return this.markers;
    }

    /** Adds the room, or replaces the one with its id; false when the file could not be written. */
    public boolean put(final RoomMarker marker) {
        final List<RoomMarker> next = new ArrayList<>(this.markers);
        // Ids are matched over a snapshot of the current list; if ids ever repeat, indexOf finds
        // only the first, so only that one is replaced.
        final int index = next.stream().map(RoomMarker::id).toList().indexOf(marker.id());
        if (index < 0) {
            next.add(marker);
        } else {
            next.set(index, marker);
        }
        return this.write(next);
    }

    public boolean remove(final String id) {
        final List<RoomMarker> next = new ArrayList<>(this.markers);
        // An id that matches nothing still rewrites the file and runs the callback.
        next.removeIf(existing -> existing.id().equals(id));
        return this.write(next);
    }

    private boolean write(final List<RoomMarker> next) {
        try {
            Files.createDirectories(this.file.getParent());
            Files.writeString(this.file, GSON.toJson(next), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            RoomFinderClient.LOGGER.error("Could not save the rooms to {}", this.file, exception);
            return false;
        }
        // The swap comes before the callback, so a callback that reads markers() already sees the
        // written list.
        this.markers = List.copyOf(next);
        this.onChange.run();
        return true;
    }
}
