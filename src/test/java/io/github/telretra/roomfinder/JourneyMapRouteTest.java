/*
 * Checks through the console game that room markers and the route reach the map and leave it
 * again. The first test follows one play session from join to leave. The other three pass
 * hand-built paths straight to JourneyMapRouteBridge.show and compare the polygon text the map
 * reports.
 */
package io.github.telretra.roomfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.telretra.roomfinder.integrations.journeymap.JourneyMapRouteBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Job 13: the route and the rooms on the console's stand-in JourneyMap. */
class JourneyMapRouteTest extends GameTest {
    /** Hands the path to the map as the mod does and returns what the map shows. */
    private static String show(final List<BlockPos> path) {
        // Always the overworld, name "Line" and colour 0xFF0000, so the map lists the route as
        // "Route to Line".
        JourneyMapRouteBridge.show(path, Level.OVERWORLD, "Line", 0xFF0000);
        return game.run("map");
    }

    private static List<BlockPos> cells(final int... xz) {
        // Reads the numbers as x,z pairs at y 64: cells(0, 3, 1, 3) gives (0,64,3) and (1,64,3);
        // an odd last number is dropped by the integer division.
        return IntStream.range(0, xz.length / 2).mapToObj(i -> new BlockPos(xz[2 * i], 64, xz[2 * i + 1])).toList();
    }

    @Test
    void routeAndRoomsFollowTheGameAndAreCleared() {
        game.join("Atlas");
        game.room("Vault", 0.5, 64, 12.5);
        assertTrue(game.run("map").contains("marker \"Vault\" at 0 64 12"));
        game.run("tp 0.5 64 0.5", OPEN, "click Route to Vault", "click Start route", "tick 5");
        assertTrue(game.run("map").contains("route \"Route to Vault\""));
        game.room("Hall", 0.5, 64, 2.5);
        final String both = game.run("map");
        assertTrue(both.contains("marker \"Hall\" at 0 64 2") && both.contains("route \"Route to Vault\""), both);
        // Standing on Vault for one tick ends the route, while the room markers stay.
        game.run("tp 0.5 64 12.5", "tick");
        final String arrived = game.run("map");
        assertTrue(arrived.contains("marker \"Vault\"") && !arrived.contains("route \""), arrived);
        // Leaving and ticking makes the place null, which clears the map.
        game.run("leave", "tick");
        assertEquals("map: nothing shown\n", game.run("map"));
    }

    @Test
    void cellsInARowMergeIntoOneRunUpToAGap() {
        // Cells x 0 to 3 at z 3 merge into one run whose corners lie on cell edges, 0,3 to 4,4.
        // The gap at x 4 and 5 leaves x 6 as its own run, 6,3 to 7,4.
        final String map = show(cells(0, 3, 1, 3, 2, 3, 3, 3, 6, 3));
        assertTrue(map.contains(" hull 0,3 0,4 4,4 4,3\n") && map.contains(" hull 6,3 6,4 7,4 7,3\n"), map);
    }

    @Test
    void routeRoundABlockLeavesAHole() {
        // Eight cells ringing the empty cell (1,1) give an outer hull from 0,0 to 3,3 and a hole
        // around that one cell, 1,1 to 2,2.
        final String map = show(cells(0, 0, 1, 0, 2, 0, 2, 1, 2, 2, 1, 2, 0, 2, 0, 1));
        assertTrue(map.contains(" hull 0,0 0,1 0,2 0,3 3,3 3,2 3,1 3,0 hole 2,1 2,2 1,2 1,1\n"), map);
    }

    @Test
    void routeOverTheMapCellLimitShowsNoPolygon() {
        // 8192 cells in a row plus a repeat of the first still draw, showing a repeat is not
        // counted. The 8193rd distinct cell makes the route vanish.
        final List<BlockPos> path = new ArrayList<>(IntStream.range(0, 8192).mapToObj(x -> new BlockPos(x, 64, 0)).toList());
        path.add(path.getFirst());
        assertTrue(show(path).contains("route \"Route to Line\""), "a revisited cell is not counted");
        path.add(new BlockPos(0, 64, 1));
        assertFalse(show(path).contains("route \""));
    }
}
