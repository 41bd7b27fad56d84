// Stand-in for Minecraft's VoxelShape: one box inside a block (0..1, fences up to 1.5), or none.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public record VoxelShape(AABB box) {
    public static final VoxelShape EMPTY = new VoxelShape(null);

    public boolean isEmpty() { return box == null; }
    public AABB bounds() { return box; }
}
