// Stand-in for Minecraft's Camera: at the player's eye, facing the player's yaw and pitch.
package net.minecraft.client;

import org.joml.Vector3f;
import org.joml.Vector3fc;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) { this.minecraft = minecraft; }

    public boolean isInitialized() { return minecraft.player != null; }

    /**
     * Always the player's eye in this stub, with no partial-tick smoothing or third-person offset,
     * unlike Minecraft's camera.
     */
    public Vec3 position() { return minecraft.player.getEyePosition(); }

    public Vector3fc forwardVector() {
        double yaw = Math.toRadians(minecraft.player.getYRot());
        double pitch = Math.toRadians(minecraft.player.getXRot());
        return new Vector3f((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch),
                (float) (Math.cos(yaw) * Math.cos(pitch)));
    }

    public Vector3fc rightVector() {
        double yaw = Math.toRadians(minecraft.player.getYRot());
        return new Vector3f((float) -Math.cos(yaw), 0, (float) -Math.sin(yaw));
    }
}
