/*
 * Runs RouteSearch directly on a ClientLevel built block by block, with no game console.
 * traversable and closedDoor are asked about single cells. The search helper advances a search
 * until it finishes, then result gives the list of cells or null, and failure gives a message.
 * Each test marks chunks loaded first, since the distance and loaded-area checks fail a search at
 * once. The cases cover hazards, doors, slabs and steps, fences, headroom, water and ladders, and
 * every way a search fails.
 */
package io.github.telretra.roomfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.minecraft.world.level.block.Blocks.*;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** RouteSearch on a stand-in level: what it walks, what it refuses, and how it fails. */
class RouteSearchTest {
    /**
     * JUnit makes a new instance for each test, so each test starts from an empty level.
     */
    private final ClientLevel level = new ClientLevel(Level.OVERWORLD);

    /** Loads chunks -radius..radius on both axes. */
    private void load(final int radius) {
        // Radius 0 marks only chunk 0,0, the blocks x and z 0 to 15. Radius 10 marks 21 by 21
        // chunks.
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                this.level.setChunkLoaded(x, z, true);
            }
        }
    }

    private void set(final int x, final int y, final int z, final Block block) {
        this.level.setBlock(at(x, y, z), block.defaultBlockState());
    }

    /**
     * Advances in slices of 1000 until the search reports it is finished, so callers read only the
     * final result or failure.
     */
    private RouteSearch search(final BlockPos start, final BlockPos goal) {
        final RouteSearch search = new RouteSearch(this.level, start, goal);
        while (!search.finished()) {
            search.advance(1000);
        }
        return search;
    }

    private static BlockPos at(final int x, final int y, final int z) {
        return new BlockPos(x, y, z);
    }

    @Test
    void hazardsAreNotTraversable() {
        load(0);
        final Block[] atFeet = {LAVA, FIRE, SOUL_FIRE, SWEET_BERRY_BUSH, POWDER_SNOW};
        final Block[] asFloor = {CACTUS, MAGMA_BLOCK};
        final RouteSearch search = new RouteSearch(this.level, at(0, 64, 0), at(1, 64, 0));
        // A cell with nothing set around it is traversable, the baseline for the hazards below.
        assertTrue(search.traversable(at(0, 64, 9)));
        // Each hazard gets its own x along z 3 and is tested in the same cell it fills, at the
        // feet.
        for (int i = 0; i < atFeet.length; i++) {
            set(i, 64, 3, atFeet[i]);
            assertFalse(search.traversable(at(i, 64, 3)), atFeet[i] + " at the feet");
        }
        // Floor hazards sit at y 63, under the tested cell at 64.
        for (int i = 0; i < asFloor.length; i++) {
            set(i, 63, 6, asFloor[i]);
            assertFalse(search.traversable(at(i, 64, 6)), asFloor[i] + " as the floor");
        }
    }

    @Test
    void closedOakDoorIsPassedAndReportedWhileAnIronDoorBlocks() {
        load(0);
        set(2, 64, 2, OAK_DOOR);
        set(4, 64, 2, IRON_DOOR);
        final RouteSearch search = new RouteSearch(this.level, at(0, 64, 0), at(1, 64, 0));
        // A closed oak door is both passable and reported, so a route can go through it and warn
        // about it.
        assertTrue(search.traversable(at(2, 64, 2)) && search.closedDoor(at(2, 64, 2)));
        // With the second BlockState argument true, closedDoor no longer reports the door.
        this.level.setBlock(at(2, 64, 2), new BlockState(OAK_DOOR, true));
        assertFalse(search.closedDoor(at(2, 64, 2)));
        assertFalse(search.traversable(at(4, 64, 2)));
    }

    @Test
    void slabsAndOneBlockStepsAreClimbedButAFenceIsNoFooting() {
        load(0);
        set(5, 64, 5, STONE);
        set(5, 65, 5, STONE);
        set(4, 64, 5, STONE);
        set(4, 65, 5, OAK_SLAB);
        set(3, 64, 5, OAK_SLAB);
        // The tops are the slab at x 3 at 64.5, the slab on stone at x 4 at 65.5 and the stone at
        // x 5 at 66. Each rise is at most one block, and each feet cell is the one above its
        // floor.
        final List<BlockPos> path = search(at(1, 64, 5), at(5, 66, 5)).result();
        assertEquals(List.of(at(3, 65, 5), at(4, 66, 5), at(5, 66, 5)), path.subList(path.size() - 3, path.size()));
        // From the slab's top (64.5) a step onto stone at 66 is 1.5 blocks: too high.
        set(4, 65, 5, STONE);
        assertEquals(null, search(at(1, 64, 5), at(5, 66, 5)).result());
        set(3, 64, 5, OAK_FENCE);
        // A fence at x 3 gives no footing for the cell above it at 65.
        assertFalse(new RouteSearch(this.level, at(1, 64, 5), at(5, 66, 5)).traversable(at(3, 65, 5)));
    }

    @Test
    void aStepNeedsHeadroomAboveTheLowerCell() {
        load(0);
        // A closed pocket: floor at 64 in x 1, a one-block step up to 65 in x 2.
        for (int y = 64; y <= 66; y++) {
            for (int x = 0; x <= 3; x++) {
                set(x, y, 4, STONE);
                set(x, y, 6, STONE);
            }
            set(0, y, 5, STONE);
            set(3, y, 5, STONE);
        }
        set(2, 64, 5, STONE);
        set(1, 66, 5, STONE);
        // The stone at (1,66,5) fills the space over the lower cell's head. A jump from x 1 up to
        // x 2 needs that space, so there is no route.
        assertEquals(null, search(at(1, 64, 5), at(2, 65, 5)).result(), "no room to jump up");
        // Coming down takes the same space over the lower cell, so the reverse route fails too.
        assertEquals(null, search(at(2, 65, 5), at(1, 64, 5)).result(), "no room to walk in before stepping down");
        set(1, 66, 5, AIR);
        // Once that space is clear, the route is just the two cells.
        assertEquals(List.of(at(1, 64, 5), at(2, 65, 5)), search(at(1, 64, 5), at(2, 65, 5)).result());
    }

    @Test
    void waterAndLaddersAreClimbedStraightUp() {
        load(0);
        // Four-high columns of water and of ladder stand against four-high stone walls. The goal
        // at y 68 is on top of each wall.
        for (int y = 64; y < 68; y++) {
            set(5, y, 5, STONE);
            set(4, y, 5, WATER);
            set(5, y, 10, STONE);
            set(4, y, 10, LADDER);
        }
        // The route must rise through the column at x 4, so it holds the cell at y 66 halfway up.
        assertTrue(search(at(1, 64, 5), at(5, 68, 5)).result().contains(at(4, 66, 5)));
        assertTrue(search(at(1, 64, 10), at(5, 68, 10)).result().contains(at(4, 66, 10)));
    }

    @Test
    void tooFarAndUnloadedEndsFailAtOnce() {
        load(0);
        // Chunk 40 holds x 640 to 655, so the goal at 645 is loaded and only its distance fails.
        this.level.setChunkLoaded(40, 0, true);
        assertEquals("The room is more than 512 blocks away",
                new RouteSearch(this.level, at(0, 64, 0), at(645, 64, 0)).failure());
        // x 100 lies in chunk 6, which is not loaded. Either end lying there fails before any
        // search.
        assertEquals("You or the room are in an unloaded area",
                new RouteSearch(this.level, at(0, 64, 0), at(100, 64, 0)).failure());
        assertEquals("You or the room are in an unloaded area",
                new RouteSearch(this.level, at(100, 64, 0), at(0, 64, 0)).failure());
    }

    @Test
    void searchFailsOnUnloadedChunksNoWayOrTheLimit() {
        load(0);
        // Chunks 0 and 2 are loaded but chunk 1, x 16 to 31, is not. A route to x 40 would have to
        // cross the gap.
        this.level.setChunkLoaded(2, 0, true);
        assertEquals("No route found in loaded areas; move closer to the room",
                search(at(8, 64, 8), at(40, 64, 8)).failure());
        // Two-high stone walls close a square from 6 to 10 around the start at 8,8, so nothing
        // leads out.
        for (int i = 6; i <= 10; i++) {
            for (int y = 64; y <= 65; y++) {
                set(i, y, 6, STONE);
                set(i, y, 10, STONE);
                set(6, y, i, STONE);
                set(10, y, i, STONE);
            }
        }
        assertEquals("No walkable route to the room was found", search(at(8, 64, 8), at(1, 64, 1)).failure());
        load(10);
        // The goal floats 16 blocks straight up in open air and cannot be reached. The search
        // keeps spreading over the 21 by 21 loaded chunks until its size limit stops it.
        assertEquals("Route search stopped: the area is too large", search(at(-50, 64, 0), at(-50, 80, 0)).failure());
    }
}
