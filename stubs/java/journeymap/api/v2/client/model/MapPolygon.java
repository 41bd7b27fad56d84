// Stand-in for JourneyMap's client API v2: one closed ring of block positions.
package journeymap.api.v2.client.model;

import java.util.List;

import net.minecraft.core.BlockPos;

public record MapPolygon(List<BlockPos> points) {
    public List<BlockPos> getPoints() { return points; }
}
