// Stand-in for Minecraft's Level: the dimension keys and what every level answers.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.phys.HitResult;

public abstract class Level implements BlockGetter {
    private static final Identifier DIMENSION = Identifier.withDefaultNamespace("dimension");
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("overworld"));

    public abstract ResourceKey<Level> dimension();

    public abstract HitResult clip(ClipContext context);
}
