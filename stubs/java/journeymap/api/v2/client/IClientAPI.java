// Stand-in for JourneyMap's client API v2: shows overlays on the map and removes them.
package journeymap.api.v2.client;

import journeymap.api.v2.client.display.Displayable;

public interface IClientAPI {
    void show(Displayable overlay) throws Exception;

    void remove(Displayable overlay);
}
