// Stand-in for Minecraft's Block: a block type with its collision box (null when nothing collides) and its fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Block {
    private final AABB collision;
    private final FluidState fluid;

    public Block(AABB collision, FluidState fluid) { this.collision = collision; this.fluid = fluid; }
    public AABB collision() { return collision; }
    public FluidState fluid() { return fluid; }
    public BlockState defaultBlockState() { return new BlockState(this, false); }
}
