// Stand-in for Minecraft's ClientLevel: a flat world (stone below y 64) in the loaded chunks, changed by set blocks.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<Long> chunks = new HashSet<>();

    public ClientLevel(ResourceKey<Level> dimension) { this.dimension = dimension; }

    @Override public ResourceKey<Level> dimension() { return dimension; }

    public boolean hasChunk(int chunkX, int chunkZ) { return chunks.contains(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL)); }

    public void setChunkLoaded(int chunkX, int chunkZ, boolean loaded) {
        long key = ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
        if (loaded) chunks.add(key); else chunks.remove(key);
    }

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (!hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) return Blocks.AIR.defaultBlockState();
        return blocks.getOrDefault(pos, (pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /** Walks the line in steps of 1/32 block and stops at the first point inside a block's collision box. */
    @Override
    public HitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        int steps = (int) Math.ceil(from.distanceTo(to) * 32);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = steps == 0 ? from : from.lerp(to, (double) i / steps);
            BlockPos pos = new BlockPos(Mth.floor(point.x), Mth.floor(point.y), Mth.floor(point.z));
            // Ignores the ClipContext's block and fluid modes and tests sampled points against the
            // collision shape's bounds; the game's clip follows those modes and intersects the
            // exact ray with each shape.
            AABB box = getBlockState(pos).getCollisionShape(this, pos).bounds();
            if (box != null && point.x - pos.getX() >= box.minX && point.x - pos.getX() <= box.maxX
                    && point.y - pos.getY() >= box.minY && point.y - pos.getY() <= box.maxY
                    && point.z - pos.getZ() >= box.minZ && point.z - pos.getZ() <= box.maxZ) {
                return new HitResult(HitResult.Type.BLOCK);
            }
        }
        return new HitResult(HitResult.Type.MISS);
    }
}
