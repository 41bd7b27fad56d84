/*
 * Holds the user's settings as plain fields that Gson reads and writes by reflection. load starts
 * from the initializer defaults and replaces them with the file's contents when it parses. Gson
 * creates the object through the implicit no-argument constructor, so a key missing from the file
 * keeps its default. Changes go through a copy: the setters fill a JSON round-tripped copy, and
 * save writes that copy. Only after the write succeeds does save copy the values back into this
 * instance, so callers see either all old or all new values.
 */
package io.github.telretra.roomfinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

/** Settings saved as JSON in the config folder; the defaults apply when there is no file. */
public final class RoomFinderSettings {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private int defaultMarkerRange = 64;
    private boolean showHolograms = true;
    private double trailHeight = 0.1D;
    private double trailWidth = 0.3D;
    /** Percent, 0 to 100. */
    private int trailOpacity = 80;
    /** Points drawn ahead of the player. */
    private int trailVisibleDistance = 24;
    /** Points behind the player over which the trail fades out. */
    private int trailFadeLength = 4;
    /**
     * Being transient, the path is skipped both in the file and in copy(), which is why load sets
     * it afterwards and why save uses this.file, never next.file.
     */
    private transient Path file;

    public static RoomFinderSettings load(final Path file) {
        RoomFinderSettings settings = new RoomFinderSettings();
        if (Files.exists(file)) {
            try {
                // An empty file reads as null and keeps the defaults.
                settings = Objects.requireNonNullElse(
                        GSON.fromJson(Files.readString(file), RoomFinderSettings.class), settings);
            } catch (IOException | RuntimeException exception) {
                RoomFinderClient.LOGGER.error("Could not read the settings from {}", file, exception);
            }
        }
        // The parsed object comes back without a path, so it is attached here whatever branch was
        // taken.
        settings.file = file;
        return settings;
    }

    public int defaultMarkerRange() {
        return this.defaultMarkerRange;
    }

    public boolean showHolograms() {
        return this.showHolograms;
    }

    public double trailHeight() {
        return this.trailHeight;
    }

    public double trailWidth() {
        return this.trailWidth;
    }

    public int trailOpacity() {
        return this.trailOpacity;
    }

    public int trailVisibleDistance() {
        return this.trailVisibleDistance;
    }

    public int trailFadeLength() {
        return this.trailFadeLength;
    }

    /** Returns whether the choice was saved; on failure the old choice stays. */
    public boolean setShowHolograms(final boolean show) {
        final RoomFinderSettings next = this.copy();
        next.showHolograms = show;
        return this.save(next);
    }

    /** Saves the values of the settings screen; on failure the old values stay. */
    public boolean update(final int range, final double height, final double width, final int opacity,
                          final int visibleDistance, final int fadeLength) {
        final RoomFinderSettings next = this.copy();
        next.defaultMarkerRange = range;
        next.trailHeight = height;
        next.trailWidth = width;
        next.trailOpacity = opacity;
        next.trailVisibleDistance = visibleDistance;
        next.trailFadeLength = fadeLength;
        return this.save(next);
    }

    private RoomFinderSettings copy() {
        // A deep copy made by writing and reading JSON; the transient path is dropped on the way.
        return GSON.fromJson(GSON.toJson(this), RoomFinderSettings.class);
    }

    /**
     * Every persisted field must be copied back below; a field left out would reach the file but
     * not this instance until the next start.
     */
    private boolean save(final RoomFinderSettings next) {
        try {
            Files.createDirectories(this.file.getParent());
            Files.writeString(this.file, GSON.toJson(next), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            RoomFinderClient.LOGGER.error("Could not save the settings to {}", this.file, exception);
            return false;
        }
        this.defaultMarkerRange = next.defaultMarkerRange;
        this.showHolograms = next.showHolograms;
        this.trailHeight = next.trailHeight;
        this.trailWidth = next.trailWidth;
        this.trailOpacity = next.trailOpacity;
        this.trailVisibleDistance = next.trailVisibleDistance;
        this.trailFadeLength = next.trailFadeLength;
        return true;
    }
}
