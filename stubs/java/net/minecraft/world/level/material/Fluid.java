// Stand-in for Minecraft's Fluid: only named, for the fluid tags.
package net.minecraft.world.level.material;

public final class Fluid {
    private Fluid() {}
}
