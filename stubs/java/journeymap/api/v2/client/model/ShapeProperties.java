// Stand-in for JourneyMap's client API v2: fill and stroke style of a map shape.
package journeymap.api.v2.client.model;

public final class ShapeProperties {
    private int fillColor;
    private float fillOpacity = 1.0F;
    private int strokeColor;
    private float strokeOpacity = 1.0F;
    private float strokeWidth = 1.0F;

    public int getFillColor() { return fillColor; }
    public float getFillOpacity() { return fillOpacity; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeOpacity() { return strokeOpacity; }

    public ShapeProperties setFillColor(int color) { this.fillColor = color; return this; }
    public ShapeProperties setFillOpacity(float opacity) { this.fillOpacity = opacity; return this; }
    public ShapeProperties setStrokeColor(int color) { this.strokeColor = color; return this; }
    public ShapeProperties setStrokeOpacity(float opacity) { this.strokeOpacity = opacity; return this; }
    public ShapeProperties setStrokeWidth(float width) { this.strokeWidth = width; return this; }
}
