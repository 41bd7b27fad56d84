// Stand-in for Minecraft's HitResult: whether a clipped line hit a block.
package net.minecraft.world.phys;

public record HitResult(Type getType) {
    public enum Type { MISS, BLOCK }
}
