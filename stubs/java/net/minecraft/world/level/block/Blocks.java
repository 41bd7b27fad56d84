// Stand-in for Minecraft's Blocks: the blocks the route search and the console start know, with their collision boxes.
package net.minecraft.world.level.block;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public final class Blocks {
    private static final AABB FULL = new AABB(0, 0, 0, 1, 1, 1);
    public static final Block AIR = new Block(null, FluidState.EMPTY);
    public static final Block STONE = new Block(FULL, FluidState.EMPTY);
    public static final Block OAK_SLAB = new Block(new AABB(0, 0, 0, 1, 0.5, 1), FluidState.EMPTY);
    public static final Block OAK_FENCE = new Block(new AABB(0.375, 0, 0.375, 0.625, 1.5, 0.625), FluidState.EMPTY);
    public static final Block OAK_DOOR = new DoorBlock(BlockSetType.OAK);
    public static final Block IRON_DOOR = new DoorBlock(BlockSetType.IRON);
    public static final Block WATER = new Block(null, new FluidState(FluidTags.WATER));
    public static final Block LAVA = new Block(null, new FluidState(FluidTags.LAVA));
    /**
     * Collides nowhere here, unlike Minecraft's ladder, a thin facing-dependent box.
     */
    public static final Block LADDER = new Block(null, FluidState.EMPTY);
    public static final Block FIRE = new Block(null, FluidState.EMPTY);
    public static final Block SOUL_FIRE = new Block(null, FluidState.EMPTY);
    public static final Block CACTUS = new Block(new AABB(0.0625, 0, 0.0625, 0.9375, 0.9375, 0.9375), FluidState.EMPTY);
    public static final Block MAGMA_BLOCK = new Block(FULL, FluidState.EMPTY);
    public static final Block SWEET_BERRY_BUSH = new Block(null, FluidState.EMPTY);
    /**
     * Never collides here; Minecraft's powder snow supports entities wearing leather boots.
     */
    public static final Block POWDER_SNOW = new Block(null, FluidState.EMPTY);

    private Blocks() {}
}
