// Stand-in for JourneyMap's client API v2: an icon with a label at one block.
package journeymap.api.v2.client.display;

import journeymap.api.v2.client.model.MapImage;
import journeymap.api.v2.common.Context;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class MarkerOverlay extends Displayable {
    private final BlockPos position;
    private final MapImage icon;
    private String label;

    public MarkerOverlay(String modId, BlockPos position, MapImage icon) {
        super(modId);
        this.position = position;
        this.icon = icon;
    }

    public BlockPos getPosition() { return position; }
    public MapImage getIcon() { return icon; }
    public String getLabel() { return label; }

    public MarkerOverlay setLabel(String label) { this.label = label; return this; }
    public MarkerOverlay setDimension(ResourceKey<Level> dimension) { this.dimension = dimension; return this; }
    public MarkerOverlay setTitle(String title) { this.title = title; return this; }
    public MarkerOverlay setOverlayGroupName(String name) { this.overlayGroupName = name; return this; }
    public MarkerOverlay setActiveUIs(Context.UI[] uis) { this.activeUIs = uis; return this; }
}
