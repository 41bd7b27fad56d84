// Stand-in for JourneyMap's client API v2: a console map that keeps the shown overlays and describes them.
package journeymap.api.v2.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import journeymap.api.v2.client.display.Displayable;
import journeymap.api.v2.client.display.MarkerOverlay;
import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.client.model.MapPolygon;
import journeymap.api.v2.client.model.ShapeProperties;

import net.minecraft.core.BlockPos;

public final class ConsoleMap implements IClientAPI {
    private final List<Displayable> shown = new ArrayList<>();

    @Override
    public void show(Displayable overlay) {
        // Nothing is drawn on any map here: the overlay is only kept in a list, and one equal to a
        // kept overlay replaces it in place.
        int index = shown.indexOf(overlay);
        if (index >= 0) {
            shown.set(index, overlay);
        } else {
            shown.add(overlay);
        }
    }

    @Override
    public void remove(Displayable overlay) {
        shown.remove(overlay);
    }

    public List<Displayable> shown() {
        return List.copyOf(shown);
    }

    public List<String> describe() {
        if (shown.isEmpty()) {
            return List.of("map: nothing shown");
        }
        List<String> lines = new ArrayList<>();
        for (Displayable overlay : shown) {
            lines.add(switch (overlay) {
                case PolygonOverlay polygon -> describe(polygon);
                case MarkerOverlay marker -> describe(marker);
            });
        }
        return lines;
    }

    private static String describe(PolygonOverlay polygon) {
        ShapeProperties style = polygon.getStyle();
        MapPolygon hull = polygon.getPolygon().getHull();
        StringBuilder line = new StringBuilder(String.format(Locale.ROOT,
                "route \"%s\" [%s] fill %s %.2f stroke %s %.2f y %d hull%s",
                polygon.getTitle(), polygon.getOverlayGroupName(), hex(style.getFillColor()), style.getFillOpacity(),
                hex(style.getStrokeColor()), style.getStrokeOpacity(), hull.getPoints().getFirst().getY(), points(hull)));
        for (MapPolygon hole : polygon.getPolygon().getHoles()) {
            line.append(" hole").append(points(hole));
        }
        return line.toString();
    }

    private static String describe(MarkerOverlay marker) {
        BlockPos pos = marker.getPosition();
        return String.format(Locale.ROOT, "marker \"%s\" at %d %d %d icon %s in %s", marker.getLabel(),
                pos.getX(), pos.getY(), pos.getZ(), hex(marker.getIcon().getColor()), marker.getDimension().identifier());
    }

    private static String hex(int color) {
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    private static String points(MapPolygon polygon) {
        StringBuilder text = new StringBuilder();
        for (BlockPos point : polygon.getPoints()) {
            text.append(' ').append(point.getX()).append(',').append(point.getZ());
        }
        return text.toString();
    }
}
