/*
 * Finds a walking path between two block cells with an A* search over the client's loaded world,
 * run in slices through advance until finished reports a result or a failure text. Each cell
 * stands for the player's feet, and moves go to the four horizontal neighbours at the same level
 * or one up or down, plus straight up or down in water or on ladders. cost holds the cheapest
 * known cost per cell and parent the step that reached it, which reconstruct walks back from the
 * goal. Callers also use traversable, closedDoor and footHeight to inspect cells of a finished
 * route.
 */
package io.github.telretra.roomfinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RouteSearch {
    /**
     * Caps the number of cells that have been given a cost; reaching it ends the search with a
     * failure.
     */
    private static final int MAX_VISITED = 40_000;

    private final ClientLevel level;
    private final BlockPos start;
    private final BlockPos goal;
    /**
     * Ordered by score, the cost so far plus the heuristic estimate to the goal.
     */
    private final PriorityQueue<Entry> frontier = new PriorityQueue<>(Comparator.comparingDouble(Entry::score));
    private final Map<BlockPos, Double> cost = new HashMap<>();
    private final Map<BlockPos, BlockPos> parent = new HashMap<>();
    /**
     * Set when an expansion reaches an unloaded chunk, so a search that runs out of cells can
     * report that instead of no route.
     */
    private boolean sawUnloaded;
    private String failure;
    private List<BlockPos> result;

    public RouteSearch(ClientLevel level, BlockPos start, BlockPos goal) {
        this.level = level;
        this.start = start;
        this.goal = goal;
        // When the constructor sets failure the frontier stays empty, so finished is true at once.
        if (!loaded(start) || !loaded(goal)) {
            failure = RoomFinderClient.text("error.roomfinder.start_or_room_unloaded");
        } else if (start.distSqr(goal) > 512.0 * 512.0) {
            failure = RoomFinderClient.text("error.roomfinder.destination_too_far");
        } else {
            frontier.add(new Entry(start, 0, heuristic(start)));
            cost.put(start, 0.0);
        }
    }

    public void advance(int maxNodes) {
        // Each iteration polls one entry, stale ones included, so maxNodes bounds the work per
        // call; the loop also stops as soon as a result or failure exists.
        for (int i = 0; i < maxNodes && result == null && failure == null; i++) {
            Entry current = frontier.poll();
            if (current == null) {
                failure = RoomFinderClient.text(sawUnloaded
                    ? "error.roomfinder.route_unloaded"
                    : "error.roomfinder.no_route_found");
                return;
            }
            // Skip queue entries superseded by a cheaper path
            if (current.cost() > cost.getOrDefault(current.pos(), Double.POSITIVE_INFINITY))
                continue;
            if (current.pos().equals(goal)) {
                result = reconstruct(goal);
                return;
            }
            // cost.size counts every cell given a cost, including cells not yet expanded.
            if (cost.size() >= MAX_VISITED) {
                failure = RoomFinderClient.text("error.roomfinder.search_limit");
                return;
            }
            expand(current);
        }
    }

    public boolean finished() {
        return result != null || failure != null;
    }

    public List<BlockPos> result() {
        return result;
    }

    public String failure() {
        return failure;
    }

    /**
     * A cell is walkable when its chunk is loaded, none of the feet, head and floor blocks is a
     * hazard, the feet and head cells can both be passed through, and the player stands on a floor
     * or is held by water or a ladder.
     */
    public boolean traversable(BlockPos cell) {
        if (!loaded(cell) || !loaded(cell.above()) || !loaded(cell.below())) return false;
        BlockState feet = level.getBlockState(cell);
        BlockState head = level.getBlockState(cell.above());
        if (hazard(feet) || hazard(head) || hazard(level.getBlockState(cell.below())))
            return false;
        if (!passable(cell, feet) || !passable(cell.above(), head)) return false;
        return supported(cell) || water(cell) || ladder(cell);
    }

    /**
     * Doors that cannot be opened by hand are never reported.
     */
    public boolean closedDoor(BlockPos cell) {
        BlockState state = level.getBlockState(cell);
        return state.getBlock() instanceof DoorBlock door
            && door.type().canOpenByHand() && !state.getValue(DoorBlock.OPEN);
    }

    /**
     * The quarter-block height in water or on a ladder is an assumed foot level; otherwise the
     * height is the top of the collision shape below, e.g. cell y 64 over a slab gives 63.5, and
     * an empty shape below gives 64.
     */
    public double footHeight(BlockPos cell) {
        if (water(cell) || ladder(cell))
            return cell.getY() + 0.25;
        VoxelShape floor = level.getBlockState(cell.below())
            .getCollisionShape(level, cell.below());
        return cell.getY() - 1 + (floor.isEmpty() ? 1 : floor.bounds().maxY);
    }

    private void expand(Entry current) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos horizontal = current.pos().relative(direction);
            for (int deltaY : new int[] {0, 1, -1}) {
                // The body passes through the lower column one block above that cell's head: the
                // jump of a step up, the walk in before a step down.
                BlockPos clearance = deltaY > 0 ? current.pos().above(2) : horizontal.above();
                // Level moves need no extra check; for a step up or down, the clearance cell must
                // be passable as well as the target itself.
                if (deltaY == 0 || passable(clearance, level.getBlockState(clearance)))
                    consider(current, horizontal.offset(0, deltaY, 0), false);
            }
        }
        // Water and ladders also allow straight vertical moves.
        if (water(current.pos()) || ladder(current.pos())) {
            consider(current, current.pos().above(), true);
            consider(current, current.pos().below(), true);
        }
    }

    private void consider(Entry current, BlockPos next, boolean vertical) {
        if (!loaded(next)) {
            sawUnloaded = true;
            return;
        }
        // Cells more than 512 blocks from the start along x or z are never entered.
        if (Math.abs(next.getX() - start.getX()) > 512
            || Math.abs(next.getZ() - start.getZ()) > 512
            || !traversable(next)) return;
        // A vertical move must enter water or a ladder, or leave a ladder, which lets the top of a
        // ladder be left upward.
        if (vertical && !water(next) && !ladder(next) && !ladder(current.pos()))
            return;
        // Horizontal moves reject a foot height change above about one block, e.g. from a slab top
        // at 63.5 to a full-block floor at 65 (a change of 1.5).
        if (!vertical && Math.abs(footHeight(next) - footHeight(current.pos())) > 1.01)
            return;
        // Each step costs 1, plus 0.2 for a vertical move and 0.5 for entering water, so paths
        // that avoid climbing and swimming are preferred.
        double newCost = current.cost() + 1
            + (vertical ? 0.2 : 0)
            + (water(next) ? 0.5 : 0);
        // A path no cheaper than the known one is dropped; a cheaper one adds a new entry and
        // leaves the old entry to be skipped in advance.
        if (newCost >= cost.getOrDefault(next, Double.POSITIVE_INFINITY)) return;
        cost.put(next, newCost);
        parent.put(next, current.pos());
        frontier.add(new Entry(next, newCost, newCost + heuristic(next)));
    }

    private boolean loaded(BlockPos cell) {
        return level.hasChunk(cell.getX() >> 4, cell.getZ() >> 4);
    }

    private boolean water(BlockPos cell) {
        return level.getFluidState(cell).is(FluidTags.WATER);
    }

    private boolean ladder(BlockPos cell) {
        return level.getBlockState(cell).is(Blocks.LADDER);
    }

    /**
     * Needs a floor shape no taller than about one block, so taller shapes such as fences do not
     * count as floor.
     */
    private boolean supported(BlockPos cell) {
        VoxelShape floor = level.getBlockState(cell.below())
            .getCollisionShape(level, cell.below());
        return !floor.isEmpty() && floor.bounds().maxY <= 1.01;
    }

    /**
     * Ladders and hand-openable doors count as passable even though they may have collision
     * shapes; any other block must have none.
     */
    private boolean passable(BlockPos cell, BlockState state) {
        if (state.is(Blocks.LADDER)) return true;
        if (state.getBlock() instanceof DoorBlock door && door.type().canOpenByHand())
            return true;
        return state.getCollisionShape(level, cell).isEmpty();
    }

    private boolean hazard(BlockState state) {
        return state.getFluidState().is(FluidTags.LAVA)
            || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)
            || state.is(Blocks.CACTUS) || state.is(Blocks.MAGMA_BLOCK)
            || state.is(Blocks.SWEET_BERRY_BUSH) || state.is(Blocks.POWDER_SNOW);
    }

    /**
     * The larger of the horizontal Manhattan distance and the vertical gap, e.g. 3 east, 4 north
     * and 10 down gives 10.
     */
    private double heuristic(BlockPos cell) {
        int horizontal = Math.abs(cell.getX() - goal.getX())
            + Math.abs(cell.getZ() - goal.getZ());
        return Math.max(horizontal, Math.abs(cell.getY() - goal.getY()));
    }

    /**
     * Follows parent links from the goal until the start, which has no parent, then reverses them
     * so the list runs from start to goal.
     */
    private List<BlockPos> reconstruct(BlockPos end) {
        List<BlockPos> path = new ArrayList<>();
        for (BlockPos cell = end; cell != null; cell = parent.get(cell))
            path.add(cell);
        Collections.reverse(path);
        return List.copyOf(path);
    }

    private record Entry(BlockPos pos, double cost, double score) {}
}
