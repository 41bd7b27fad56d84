// Stand-in for Minecraft's DoorBlock: a thin door of a block set type, open or closed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class DoorBlock extends Block {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    private final BlockSetType type;

    public DoorBlock(BlockSetType type) {
        // This is one fixed box; Minecraft's depends on facing, hinge and open state.
        super(new AABB(0, 0, 0, 1, 1, 0.1875), FluidState.EMPTY);
        this.type = type;
    }

    public BlockSetType type() { return type; }
}
