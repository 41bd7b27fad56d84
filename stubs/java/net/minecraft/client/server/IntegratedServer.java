// Stand-in for Minecraft's IntegratedServer: only the saved world it runs.
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(WorldData worldData) { this.worldData = worldData; }
    public WorldData getWorldData() { return worldData; }
}
