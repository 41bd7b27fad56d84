// Stand-in for JourneyMap's client API v2: an outer hull ring and the hole rings cut out of it.
package journeymap.api.v2.client.model;

import java.util.List;

public record MapPolygonWithHoles(MapPolygon hull, List<MapPolygon> holes) {
    public MapPolygon getHull() { return hull; }
    public List<MapPolygon> getHoles() { return holes; }
}
