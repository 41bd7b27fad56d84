// Stand-in for JourneyMap's client API v2: a tinted icon texture with its display size and anchor.
package journeymap.api.v2.client.model;

import net.minecraft.resources.Identifier;

public final class MapImage {
    private final Identifier location;
    private int color = 0xFFFFFF;
    private double displayWidth;
    private double displayHeight;
    private double anchorX;
    private double anchorY;

    public MapImage(Identifier location, int width, int height) {
        this.location = location;
        this.displayWidth = width;
        this.displayHeight = height;
    }

    public int getColor() { return color; }

    public MapImage setColor(int color) { this.color = color; return this; }
    public MapImage setDisplayWidth(double width) { this.displayWidth = width; return this; }
    public MapImage setDisplayHeight(double height) { this.displayHeight = height; return this; }
    public MapImage centerAnchors() { anchorX = displayWidth / 2; anchorY = displayHeight / 2; return this; }
}
