/*
 * When JourneyMap initializes the plugin, it registers a bridge listener whose four callbacks turn
 * route and room-marker snapshots into minimap and fullscreen overlays. Each show first clears
 * what this plugin showed before, so at most one route and one marker set are on the map; two
 * lists track them and are emptied by the clear methods. A route's blocks are flattened to x/z
 * cells, merged into row runs and drawn as polygons. Any failure while showing removes what was
 * already added and is logged.
 */
package io.github.telretra.roomfinder.integrations.journeymap;

import io.github.telretra.roomfinder.RoomFinderClient;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.client.display.MarkerOverlay;
import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.client.model.MapImage;
import journeymap.api.v2.client.model.MapPolygonWithHoles;
import journeymap.api.v2.client.model.ShapeProperties;
import journeymap.api.v2.client.util.PolygonHelper;
import journeymap.api.v2.common.Context;
import journeymap.api.v2.common.JourneyMapPlugin;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

@JourneyMapPlugin(apiVersion = "2.0.0")
public final class JourneyMapRoutePlugin implements IClientPlugin {
    /**
     * Limit on the distinct x/z cells in one route; a larger route gets no polygon overlay at all.
     */
    private static final int MAX_MAP_CELLS = 8192;

    /**
     * Overlays this plugin has passed to JourneyMap, kept so that clearRoute and clearRoomMarkers
     * remove exactly these.
     */
    private final List<PolygonOverlay> shown = new ArrayList<>();
    private final List<MarkerOverlay> shownMarkers = new ArrayList<>();
    private IClientAPI api;

    @Override
    public void initialize(IClientAPI jmApi) {
        // The API must be stored before registering, because register may call showRoute at once
        // with a stored snapshot.
        api = jmApi;
        JourneyMapRouteBridge.register(new JourneyMapRouteBridge.Listener() {
            @Override
            public void show(JourneyMapRouteBridge.RouteSnapshot route) {
                showRoute(route);
            }

            @Override
            public void clear() {
                clearRoute();
            }

            @Override
            public void showMarkers(JourneyMapRouteBridge.MarkerSetSnapshot markers) {
                showRoomMarkers(markers);
            }

            @Override
            public void clearMarkers() {
                clearRoomMarkers();
            }
        });
    }

    @Override
    public String getModId() {
        return "roomfinder";
    }

    private void showRoute(JourneyMapRouteBridge.RouteSnapshot route) {
        // Any earlier route overlay is removed first, so an empty path simply clears the map.
        clearRoute();
        if (route.path().isEmpty()) {
            return;
        }
        try {
            Area area = routeArea(route.path());
            if (area == null) {
                RoomFinderClient.LOGGER.warn("JourneyMap route exceeds {} distinct map cells; skipping its map overlay", MAX_MAP_CELLS);
                return;
            }
            // The mask keeps only the RGB bytes and drops any alpha in the packed color;
            // transparency comes from the opacities set below.
            int color = route.color() & 0xFFFFFF;
            ShapeProperties style = new ShapeProperties()
                    .setFillColor(color)
                    .setFillOpacity(0.55F)
                    .setStrokeColor(color)
                    .setStrokeOpacity(0.9F)
                    .setStrokeWidth(1.5F);
            // The area may split into several polygons, each with its own overlay, and all of them
            // are placed at the Y of the path's first point.
            for (MapPolygonWithHoles shape : PolygonHelper.createPolygonFromArea(area, route.path().getFirst().getY())) {
                PolygonOverlay overlay = new PolygonOverlay(getModId(), route.dimension(), style, shape);
                overlay.setOverlayGroupName(RoomFinderClient.text("journeymap.roomfinder.group"));
                overlay.setTitle(RoomFinderClient.text("journeymap.roomfinder.route", route.destination()));
                overlay.setActiveUIs(new Context.UI[]{Context.UI.Minimap, Context.UI.Fullscreen});
                api.show(overlay);
                shown.add(overlay);
            }
        } catch (Exception exception) {
            // Removes the overlays already shown for this route, so a failure leaves no partial
            // path on the map.
            clearRoute();
            RoomFinderClient.LOGGER.error("Could not show the active route in JourneyMap", exception);
        }
    }

    private void clearRoute() {
        for (PolygonOverlay overlay : shown) {
            // Each removal is guarded on its own, so one failure doesn't stop the rest, and the
            // list is emptied either way.
            try {
                api.remove(overlay);
            } catch (RuntimeException exception) {
                RoomFinderClient.LOGGER.warn("Could not remove a JourneyMap route overlay", exception);
            }
        }
        shown.clear();
    }

    private void showRoomMarkers(JourneyMapRouteBridge.MarkerSetSnapshot markerSet) {
        clearRoomMarkers();
        try {
            for (JourneyMapRouteBridge.MarkerSnapshot marker : markerSet.markers()) {
                // Each marker gets its own 32x32 icon image tinted with the marker color,
                // displayed at 14x14 and centered on the block position.
                MapImage image = new MapImage(Identifier.fromNamespaceAndPath(
                        "roomfinder",
                        "textures/gui/sprites/marker/light/pathfind.png"), 32, 32)
                        .setColor(marker.color())
                        .setDisplayWidth(14.0)
                        .setDisplayHeight(14.0)
                        .centerAnchors();
                MarkerOverlay overlay = new MarkerOverlay(getModId(), marker.position(), image);
                overlay.setDimension(markerSet.dimension())
                        .setOverlayGroupName(RoomFinderClient.text("journeymap.roomfinder.group"))
                        .setTitle(marker.name())
                        .setLabel(marker.name())
                        .setActiveUIs(new Context.UI[]{Context.UI.Minimap, Context.UI.Fullscreen});
                api.show(overlay);
                shownMarkers.add(overlay);
            }
        } catch (Exception exception) {
            // Markers added before the failure are removed, as for routes.
            clearRoomMarkers();
            RoomFinderClient.LOGGER.error("Could not show room markers in JourneyMap", exception);
        }
    }

    private void clearRoomMarkers() {
        for (MarkerOverlay marker : shownMarkers) {
            try {
                api.remove(marker);
            } catch (RuntimeException exception) {
                RoomFinderClient.LOGGER.warn("Could not remove a JourneyMap room marker", exception);
            }
        }
        shownMarkers.clear();
    }

    /**
     * Merges the path's distinct x/z cells into horizontal runs per row; returns null when
     * there are more than {@link #MAX_MAP_CELLS} distinct cells.
     */
    private static Area routeArea(List<BlockPos> path) {
        // TreeMap and TreeSet keep the rows in z order and each row's x values sorted, which the
        // run merge below relies on.
        Map<Integer, TreeSet<Integer>> rows = new TreeMap<>();
        int cells = 0;
        for (BlockPos point : path) {
            // The counter grows only when the x is new for its row, so revisited cells count once;
            // the 8193rd distinct cell returns null.
            if (rows.computeIfAbsent(point.getZ(), ignored -> new TreeSet<>()).add(point.getX())
                    && ++cells > MAX_MAP_CELLS) {
                return null;
            }
        }

        Area area = new Area();
        for (Map.Entry<Integer, TreeSet<Integer>> row : rows.entrySet()) {
            // Integer.MIN_VALUE marks that no run has started yet in this row.
            int start = Integer.MIN_VALUE;
            int end = Integer.MIN_VALUE;
            for (int x : row.getValue()) {
                if (start == Integer.MIN_VALUE) {
                    start = x;
                } else if (x != end + 1) {
                    area.add(new Area(new Rectangle(start, row.getKey(), end - start + 1, 1)));
                    start = x;
                }
                end = x;
            }
            // Flushes the row's last run.
            if (start != Integer.MIN_VALUE) {
                area.add(new Area(new Rectangle(start, row.getKey(), end - start + 1, 1)));
            }
        }
        return area;
    }
}
