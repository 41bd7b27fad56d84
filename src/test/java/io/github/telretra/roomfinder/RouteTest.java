/*
 * Plays whole routes through the game console. A test opens the route screen from the room list,
 * types a duration in seconds and starts the route. It then moves the player with tp, advances
 * tick and wait, and reads chat lines, the render output, the map text and navigation().status().
 * The helpers build on one another: vault joins and places Vault, open goes through the list, and
 * route opens and starts. The tests cover the trail and its fading, the duration check, expiry,
 * leaving the world or dimension, rerouting, and routes refused at once.
 */
package io.github.telretra.roomfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 12 played at the console: a route from the room list, its trail, and each way it ends. */
class RouteTest extends GameTest {
    /** Joins the world with the room Vault at 0.5 64 z and stands at spawn. */
    private static void vault(final String world, final double z) {
        game.join(world);
        game.room("Vault", 0.5, 64, z);
        game.run("tp 0.5 64 0.5");
    }

    /** Opens the route screen of Vault from the list's route icon. */
    private static String open() {
        return game.run(OPEN, "click Route to Vault");
    }

    private static String route(final String seconds) {
        // Field 0 is the duration. The output of opening and starting is joined so chat lines from
        // both can be checked.
        return open() + game.run("type 0 " + seconds, "click Start route");
    }

    private static String status() {
        return RoomFinderClient.navigation().status();
    }

    @Test
    void routeIsAnnouncedDrawnFadedBehindWarnsOfADoorOnceAndArrives() {
        vault("Trail", 12.5);
        // The oak door stands on the straight way from spawn at z 0.5 to Vault at z 12.5.
        game.run("setblock 0 64 6 oak_door");
        assertTrue(route("60").contains("[chat] Finding a route..."));
        // The route is announced as being searched when started. It is announced as found only
        // after ticks have let the search finish.
        assertTrue(game.run("tick 5").contains("[chat] Follow the trail to Vault"));
        // 204 is 4/5 of 255. Every quad of the fresh trail keeps that alpha from start to end.
        assertTrue(game.run("render").contains("quads #61DAFB alpha 204->204"));
        final String walked = game.run("tp 0.5 64 4.5", "tick", "render", "tp 0.5 64 5.5", "tick 3");
        // Once the player has passed z 5.5, a quad behind them fades from alpha 0 to 51, a fifth
        // of 255.
        assertTrue(walked.contains("quads #61DAFB alpha 0->51"), walked);
        // Splitting with limit -1 gives one more piece than there are matches. Two pieces mean the
        // door warning came exactly once over both steps near it.
        assertEquals(1, walked.split("Open the door ahead on the way to Vault", -1).length - 1, walked);
        assertTrue(game.run("tp 0.5 64 12.5", "tick").contains("[chat] You have arrived at Vault"));
        // Arriving removes the trail.
        assertTrue(game.run("render").contains("world: 0 quads"));
    }

    @Test
    void durationMustBeAWholeNumberAboveZeroAndStopEndsTheRoute() {
        vault("Screen", 12.5);
        // Both 2.5 and 0 are refused and the screen stays open. The ticks after show that no
        // search began.
        final String refused = route("2.5") + route("0") + game.run("screen", "tick 5");
        assertTrue(refused.contains("Enter a whole number of seconds above 0"), refused);
        assertFalse(refused.contains("Finding a route") || refused.contains("Follow the trail"), refused);
        // The route screen is still open, so typing 60 and starting works without reopening it.
        game.run("type 0 60", "click Start route", "tick 5");
        open();
        assertTrue(game.run("screen").contains("Follow the trail to Vault"));
        game.run("click Stop route");
        assertTrue(game.run("screen").contains("No active route"));
        assertTrue(game.run("render").contains("world: 0 quads"));
        // "route \"" is how the map text begins a route polygon, so none is left.
        assertFalse(game.run("map").contains("route \""));
    }

    @Test
    void expiryCountsFromTheFirstRouteFound() {
        vault("Expiry", 12.5);
        route("1");
        // After 1.1 s the one-second route has only just been found and has not expired. The time
        // counts from when it is found.
        final String found = game.run("wait 1.1", "tick 5");
        assertTrue(found.contains("Follow the trail to Vault") && !found.contains("time is up"), found);
        assertTrue(game.run("wait 1.1", "tick").contains("[chat] Route to Vault ended: time is up"));
    }

    @Test
    void changingDimensionOrWorldEndsTheRoute() {
        vault("Nether", 12.5);
        route("60");
        // Moving to the nether while routing ends the route.
        game.run("tick 5", "dimension the_nether", "tick");
        assertEquals("Route ended: you left the room's world or dimension", status());
        game.run("dimension overworld");
        route("60");
        game.run("tick 5");
        assertEquals("Follow the trail to Vault", status());
        // So does joining another world, checked after returning to the overworld with a new
        // route.
        game.run("join Elsewhere", "tick");
        assertEquals("Route ended: you left the room's world or dimension", status());
    }

    @Test
    void blockedRouteIsReroutedOnceTheThrottleAllows() {
        vault("Lava", 12.5);
        route("60");
        // The lava at z 2 lies on the found trail.
        game.run("tick 5", "setblock 0 64 2 lava");
        game.run("tick");
        assertEquals("Follow the trail to Vault", status(), "no reroute within 3 s of the last search");
        // After 3.1 s a new search runs and is announced again.
        assertTrue(game.run("wait 3.1", "tick 6").contains("[chat] Follow the trail to Vault"));
        assertTrue(game.run("map").contains(" 2,2 "), "the new route steps round the lava at x 1");
    }

    @Test
    void unloadedRoomBlockedRoomAndNoGroundEndTheRouteAtOnce() {
        // Vault at z 40.5 lies in chunk 0,2, the one unloaded next.
        vault("Refused", 40.5);
        game.run("unload 0 2");
        assertTrue(route("60").contains("[chat] The room is in an unloaded area"));
        // Stone filling y 64 to 66 at the room's position blocks it.
        game.run("load 0 2", "fill 0 64 40 0 66 40 stone");
        assertTrue(route("60").contains("[chat] The room's position is blocked"));
        // At y 80 there is nothing underfoot, so the route is refused before any search starts.
        game.run("fill 0 64 40 0 66 40 air", "tp 0.5 80 0.5");
        final String air = route("60");
        assertTrue(air.contains("[chat] You are not standing on walkable ground") && !air.contains("Finding"), air);
    }
}
