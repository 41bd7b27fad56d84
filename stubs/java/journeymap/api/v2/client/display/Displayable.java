// Stand-in for JourneyMap's client API v2: what every map overlay carries.
package journeymap.api.v2.client.display;

import journeymap.api.v2.common.Context;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Sealed to two kinds here; JourneyMap's Displayable has more, such as ImageOverlay.
 */
public abstract sealed class Displayable permits MarkerOverlay, PolygonOverlay {
    protected final String modId;
    protected ResourceKey<Level> dimension;
    protected String title;
    protected String overlayGroupName;
    protected Context.UI[] activeUIs = Context.UI.values();

    protected Displayable(String modId) { this.modId = modId; }

    public ResourceKey<Level> getDimension() { return dimension; }
    public String getTitle() { return title; }
    public String getOverlayGroupName() { return overlayGroupName; }
}
