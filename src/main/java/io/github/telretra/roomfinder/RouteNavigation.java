/*
 * Drives client-side navigation to one RoomMarker. start resolves walkable start and goal cells
 * and creates a RouteSearch; tick, called repeatedly, advances that search a slice at a time,
 * turns its finished path into trail points and a JourneyMap overlay, then watches the player
 * against the route. State is shared across calls: search holds an unfinished search, route and
 * terrain the finished one, and trailPoints and trailProgress feed the Trail that the renderer
 * reads through trail(). Arriving, leaving the world or dimension, expiry and a failed search all
 * end in cancel, which resets everything and sets the ending status, while going off route reuses
 * beginSearch at most once every three seconds.
 */
package io.github.telretra.roomfinder;

import io.github.telretra.roomfinder.integrations.journeymap.JourneyMapRouteBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class RouteNavigation {
    /**
     * Status text shown to the user; each stage and cancel overwrite it.
     */
    private String status = RoomFinderClient.text("status.roomfinder.no_route");
    private RoomMarker destination;
    /**
     * Nanotime deadline, 0 while no route has been found yet; it is set once, when the first
     * search of a navigation succeeds, so reroutes do not extend it.
     */
    private long expiresAt;
    /**
     * Duration in nanoseconds, e.g. 300 seconds becomes 300_000_000_000.
     */
    private long requestedDuration;
    /**
     * Nanotime of the last search start, compared against a three-second gap before rerouting; 0
     * lets the first reroute happen at once.
     */
    private long lastReroute;
    private RouteSearch search;
    /**
     * The finished search, kept to answer traversable, closedDoor and footHeight queries about
     * cells along route.
     */
    private RouteSearch terrain;
    private List<BlockPos> route;
    private List<Vec3> trailPoints;
    private RouteTrailRenderer.Trail trail;
    private double trailProgress;
    /**
     * Door cells already announced, so each closed door gets one message per navigation.
     */
    private final Set<BlockPos> notifiedDoors = new HashSet<>();

    public void start(RoomMarker room, int durationSeconds, Minecraft client) {
        // Clearing first drops any previous navigation, its overlay and its announced doors.
        cancel(null);
        if (client.level == null || client.player == null) return;
        destination = room;
        expiresAt = 0L;
        // The long literal makes the multiplication happen in long, so large durations do not
        // overflow int.
        requestedDuration = durationSeconds * 1_000_000_000L;
        lastReroute = 0L;
        beginSearch(client);
        // beginSearch cancels, nulling destination, when the room is unloaded or no walkable start
        // or goal is found, and in that case it has already posted its own message.
        if (destination != null)
            RoomFinderClient.message(status);
    }

    public void cancel(String endingStatus) {
        JourneyMapRouteBridge.clear();
        destination = null;
        search = null;
        terrain = null;
        route = null;
        trailPoints = null;
        trail = null;
        trailProgress = 0;
        notifiedDoors.clear();
        expiresAt = 0L;
        status = endingStatus == null
            ? RoomFinderClient.text("status.roomfinder.no_route")
            : endingStatus;
    }

    public void tick(Minecraft client) {
        if (destination == null) return;
        // Navigation is tied to the marker's world and dimension; switching either ends it.
        if (client.level == null || client.player == null
            || !destination.dimension().equals(RoomFinderClient.dimension(client))
            || !destination.world().equals(RoomFinderClient.worldKey(client))) {
            cancel(RoomFinderClient.text("status.roomfinder.route_world_changed"));
            return;
        }
        // Expiry counts only once a route exists, because expiresAt stays 0 until then.
        if (expiresAt != 0L && System.nanoTime() >= expiresAt) {
            cancel(RoomFinderClient.text(
                "status.roomfinder.route_expired", destination.name()
            ));
            RoomFinderClient.message(status);
            return;
        }
        Vec3 playerPos = client.player.position();
        Vec3 target = new Vec3(destination.x(), destination.y(), destination.z());
        // A squared distance below 1.0 means the player is within one block of the marker's exact
        // coordinates.
        if (playerPos.distanceToSqr(target) < 1.0) {
            cancel(RoomFinderClient.text(
                "status.roomfinder.arrived", destination.name()
            ));
            RoomFinderClient.message(status);
            return;
        }

        if (search != null) {
            // At most 250 queue entries are polled per tick, so a long search is spread over many
            // ticks.
            search.advance(250);
            if (!search.finished()) return;
            // A finished search has either a result or a failure text.
            if (search.result() == null) {
                String message = search.failure();
                cancel(message);
                RoomFinderClient.message(message);
                return;
            }
            route = search.result();
            terrain = search;
            List<Vec3> points = new ArrayList<>(route.size());
            // Each trail point sits at the cell's horizontal centre and at the height the feet
            // rest there, e.g. cell (10, 64, -3) over a bottom slab gives (10.5, 63.5, -2.5).
            for (BlockPos cell : route)
                points.add(new Vec3(
                    cell.getX() + 0.5, terrain.footHeight(cell), cell.getZ() + 0.5
                ));
            trailPoints = List.copyOf(points);
            trailProgress = 0;
            // Only the first successful search of a navigation starts the timer.
            if (expiresAt == 0L)
                expiresAt = System.nanoTime() + requestedDuration;
            JourneyMapRouteBridge.show(
                route, client.level.dimension(), destination.name(), destination.color()
            );
            status = RoomFinderClient.text("status.roomfinder.follow", destination.name());
            RoomFinderClient.message(status);
            search = null;
        }
        if (route == null) return;

        // -1 means no route cell centre is within three blocks, so the player has left the route.
        int index = nearestPoint(client.player.position());
        if (index < 0) {
            // Rerouting waits three seconds after the previous search started, so at most one new
            // search begins per three seconds.
            if (System.nanoTime() - lastReroute > 3_000_000_000L)
                beginSearch(client);
            return;
        }
        updateTrailProgress(client.player.position());
        // Checks up to five route cells from the player's nearest one: a cell that has become
        // blocked triggers a reroute, and closed doors are announced.
        for (int i = index; i < Math.min(route.size(), index + 5); i++) {
            BlockPos cell = route.get(i);
            if (!terrain.traversable(cell)) {
                if (System.nanoTime() - lastReroute > 3_000_000_000L)
                    beginSearch(client);
                return;
            }
            // Set.add returns false for a door already announced.
            if (terrain.closedDoor(cell) && notifiedDoors.add(cell))
                RoomFinderClient.message(RoomFinderClient.text(
                    "status.roomfinder.open_door", destination.name()
                ));
        }
    }

    public String status() {
        return status;
    }

    public RouteTrailRenderer.Trail trail() {
        return trail;
    }

    /**
     * Starts a fresh search from the player's block toward the marker's block, first moving each
     * endpoint one block down or up when that is needed to reach a walkable cell.
     */
    private void beginSearch(Minecraft client) {
        BlockPos start = block(client.player.position());
        Vec3 worldGoal = new Vec3(destination.x(), destination.y(), destination.z());
        BlockPos goal = block(worldGoal);
        // Shifting by 4 turns block coordinates into chunk coordinates; a destination in an
        // unloaded chunk cannot be searched.
        if (!client.level.hasChunk(goal.getX() >> 4, goal.getZ() >> 4)) {
            cancel(RoomFinderClient.text("error.roomfinder.room_unloaded"));
            RoomFinderClient.message(status);
            return;
        }
        // This instance is used only for its traversable checks; the real search is built after
        // the endpoints are adjusted.
        RouteSearch probe = new RouteSearch(client.level, start, goal);
        start = nearestTraversable(probe, start);
        goal = nearestTraversable(probe, goal);
        if (start == null || goal == null) {
            cancel(RoomFinderClient.text(
                start == null
                    ? "error.roomfinder.no_start"
                    : "error.roomfinder.goal_blocked"
            ));
            RoomFinderClient.message(status);
            return;
        }
        search = new RouteSearch(client.level, start, goal);
        // The old route, overlay and trail are dropped, so tick waits for the new search instead
        // of following stale cells.
        JourneyMapRouteBridge.clear();
        route = null;
        terrain = null;
        trailPoints = null;
        trail = null;
        trailProgress = 0;
        lastReroute = System.nanoTime();
        status = RoomFinderClient.text("status.roomfinder.recalculating");
    }

    /**
     * Scans every route cell and returns the index of the closest centre within squared distance 9
     * (three blocks), or -1.
     */
    private int nearestPoint(Vec3 position) {
        double best = 9;
        int found = -1;
        for (int i = 0; i < route.size(); i++) {
            double distance = position.distanceToSqr(Vec3.atCenterOf(route.get(i)));
            if (distance < best) {
                best = distance;
                found = i;
            }
        }
        return found;
    }

    /**
     * Advances trailProgress as a fractional index along trailPoints and rebuilds the Trail for
     * the renderer. Only points from three behind to eight ahead of the current progress are
     * searched, so a distant part of a path that loops back near the player is not picked.
     */
    private void updateTrailProgress(Vec3 position) {
        double bestDistance = 9;
        int nearest = -1;
        int start = Math.max(0, (int) trailProgress - 3);
        int end = Math.min(trailPoints.size(), (int) trailProgress + 9);
        for (int i = start; i < end; i++) {
            double distance = position.distanceToSqr(trailPoints.get(i));
            if (distance < bestDistance) {
                bestDistance = distance;
                nearest = i;
            }
        }
        if (nearest >= 0) {
            // Projects the player onto the segment to the next point, e.g. nearest 4 with the
            // player halfway to point 5 gives 4.5.
            double projected = nearest;
            if (nearest + 1 < trailPoints.size()) {
                Vec3 first = trailPoints.get(nearest);
                Vec3 direction = trailPoints.get(nearest + 1).subtract(first);
                projected += Mth.clamp(
                    position.subtract(first).dot(direction) / direction.lengthSqr(),
                    0, 1
                );
            }
            // Progress never moves backward.
            trailProgress = Math.max(trailProgress, projected);
        }
        RoomFinderSettings settings = RoomFinderClient.settings();
        trail = new RouteTrailRenderer.Trail(
            trailPoints,
            destination.color() & 0xffffff,
            trailProgress,
            settings.trailHeight(),
            settings.trailWidth(),
            settings.trailOpacity() / 100.0,
            settings.trailVisibleDistance(),
            settings.trailFadeLength()
        );
    }

    /**
     * Floors each coordinate so negative positions land in the correct block, e.g. x = -0.3 gives
     * -1.
     */
    private static BlockPos block(Vec3 vec) {
        return new BlockPos(
            Mth.floor(vec.x), Mth.floor(vec.y), Mth.floor(vec.z)
        );
    }

    /**
     * Tries the cell itself, then the one below, then the one above; null when none is walkable.
     */
    private static BlockPos nearestTraversable(RouteSearch search, BlockPos center) {
        if (search.traversable(center)) return center;
        if (search.traversable(center.below())) return center.below();
        if (search.traversable(center.above())) return center.above();
        return null;
    }
}
