// Stand-in for Minecraft's FluidState: the fluid in a block, if any, by its tag.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(TagKey<Fluid> fluid) {
    public static final FluidState EMPTY = new FluidState(null);

    public boolean is(TagKey<Fluid> tag) { return tag.equals(fluid); }
}
