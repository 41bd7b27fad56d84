// Stand-in for JourneyMap's client API v2: a styled polygon (with holes) drawn on the map.
package journeymap.api.v2.client.display;

import journeymap.api.v2.client.model.MapPolygonWithHoles;
import journeymap.api.v2.client.model.ShapeProperties;
import journeymap.api.v2.common.Context;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class PolygonOverlay extends Displayable {
    private final ShapeProperties style;
    private final MapPolygonWithHoles polygon;

    public PolygonOverlay(String modId, ResourceKey<Level> dimension, ShapeProperties style, MapPolygonWithHoles polygon) {
        super(modId);
        this.dimension = dimension;
        this.style = style;
        this.polygon = polygon;
    }

    public ShapeProperties getStyle() { return style; }
    public MapPolygonWithHoles getPolygon() { return polygon; }

    public PolygonOverlay setTitle(String title) { this.title = title; return this; }
    public PolygonOverlay setOverlayGroupName(String name) { this.overlayGroupName = name; return this; }
    public PolygonOverlay setActiveUIs(Context.UI[] uis) { this.activeUIs = uis; return this; }
}
