// Stand-in for Fabric's KeyMappingHelper: a registered key mapping can be pressed by its name.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) { return keyMapping; }
}
