// Stand-in for JourneyMap's client API v2: the map views an overlay can appear in.
package journeymap.api.v2.common;

public interface Context {
    enum UI { Minimap, Fullscreen }
}
