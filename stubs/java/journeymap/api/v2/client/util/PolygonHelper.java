// Stand-in for JourneyMap's client API v2: turns a 2-D area into map polygons with holes.
package journeymap.api.v2.client.util;

import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import journeymap.api.v2.client.model.MapPolygon;
import journeymap.api.v2.client.model.MapPolygonWithHoles;

import net.minecraft.core.BlockPos;

public final class PolygonHelper {
    private PolygonHelper() {}

    // Area x, y become world x, z. A ring inside an even number of rings is a hull; any other ring
    // is a hole of the ring just around it.
    public static List<MapPolygonWithHoles> createPolygonFromArea(Area area, int y) {
        List<List<BlockPos>> rings = new ArrayList<>();
        double[] coords = new double[6];
        for (PathIterator it = area.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(coords);
            if (type == PathIterator.SEG_MOVETO) {
                rings.add(new ArrayList<>());
            }
            if (type != PathIterator.SEG_CLOSE) {
                List<BlockPos> ring = rings.getLast();
                BlockPos point = new BlockPos((int) Math.round(coords[0]), y, (int) Math.round(coords[1]));
                if (ring.isEmpty() || !point.equals(ring.getLast())) {
                    ring.add(point);
                }
            }
        }
        for (List<BlockPos> ring : rings) {
            if (ring.size() > 1 && ring.getLast().equals(ring.getFirst())) {
                ring.removeLast();
            }
        }
        rings.removeIf(ring -> ring.size() < 3);

        int[] depth = new int[rings.size()];
        for (int i = 0; i < rings.size(); i++) {
            for (int j = 0; j < rings.size(); j++) {
                if (i != j && inside(rings.get(i), rings.get(j))) {
                    depth[i]++;
                }
            }
        }
        List<MapPolygonWithHoles> result = new ArrayList<>();
        for (int i = 0; i < rings.size(); i++) {
            if (depth[i] % 2 == 0) {
                List<MapPolygon> holes = new ArrayList<>();
                for (int j = 0; j < rings.size(); j++) {
                    if (depth[j] == depth[i] + 1 && inside(rings.get(j), rings.get(i))) {
                        holes.add(new MapPolygon(rings.get(j)));
                    }
                }
                result.add(new MapPolygonWithHoles(new MapPolygon(rings.get(i)), holes));
            }
        }
        return result;
    }

    // Rings share no edge, so a cell beside ring's first edge is on ring's side of outer's boundary.
    private static boolean inside(List<BlockPos> ring, List<BlockPos> outer) {
        BlockPos a = ring.get(0);
        BlockPos b = ring.get(1);
        int dx = Integer.signum(b.getX() - a.getX());
        int dz = Integer.signum(b.getZ() - a.getZ());
        double px = a.getX() + 0.5 * (dx + dz);
        double pz = a.getZ() + 0.5 * (dz - dx);
        boolean inside = false;
        for (int i = 0, j = outer.size() - 1; i < outer.size(); j = i++) {
            BlockPos p = outer.get(i);
            BlockPos q = outer.get(j);
            if ((p.getZ() > pz) != (q.getZ() > pz)
                    && px < p.getX() + (double) (q.getX() - p.getX()) * (pz - p.getZ()) / (q.getZ() - p.getZ())) {
                inside = !inside;
            }
        }
        return inside;
    }
}
