// Stand-in for Minecraft's LocalPlayer: the player entity and its connection.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public final ClientPacketListener connection;
    private final GameProfile profile;

    /**
     * The game builds the player from the client, level and connection, not from a profile alone.
     */
    public LocalPlayer(GameProfile profile, ClientPacketListener connection) {
        super(profile.id());
        this.profile = profile;
        this.connection = connection;
    }

    public GameProfile getGameProfile() { return profile; }
}
