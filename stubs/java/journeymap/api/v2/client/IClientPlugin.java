// Stand-in for JourneyMap's client API v2: a plugin the map initialises with its API.
package journeymap.api.v2.client;

public interface IClientPlugin {
    void initialize(IClientAPI api);

    String getModId();
}
