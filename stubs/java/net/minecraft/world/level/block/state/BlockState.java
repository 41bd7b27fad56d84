// Stand-in for Minecraft's BlockState: a block and, for doors, whether it is open.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block getBlock, boolean open) {
    public boolean is(Block block) { return getBlock == block; }
    /**
     * Ignores the property and gives the open flag; Minecraft throws for absent properties.
     */
    public boolean getValue(BooleanProperty property) { return open; }
    public FluidState getFluidState() { return getBlock.fluid(); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getBlock.collision() == null ? VoxelShape.EMPTY : new VoxelShape(getBlock.collision());
    }
}
