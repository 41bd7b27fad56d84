// Stand-in for Minecraft's GameRenderer: the camera and a perspective projection (70 degree field of view).
package net.minecraft.client.renderer;

import org.joml.Vector3f;
import org.joml.Vector3fc;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera camera;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.camera = new Camera(minecraft);
    }

    public Camera mainCamera() { return camera; }

    /** Projects a world point to -1..1 on both axes, y pointing up; points behind the camera give NaN. */
    public Vec3 projectPointToScreen(Vec3 point) {
        Vec3 eye = camera.position();
        Vector3f offset = new Vector3f((float) (point.x - eye.x), (float) (point.y - eye.y), (float) (point.z - eye.z));
        Vector3fc forward = camera.forwardVector();
        Vector3fc right = camera.rightVector();
        Vector3f up = new Vector3f(right).cross(forward);
        float depth = offset.dot(forward);
        if (depth <= 0) return new Vec3(Double.NaN, Double.NaN, Double.NaN);
        // The field of view is fixed at 70 degrees, while the game uses the player's setting.
        double tan = Math.tan(Math.toRadians(35));
        double aspect = (double) minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getGuiScaledHeight();
        return new Vec3(offset.dot(right) / (depth * tan * aspect), offset.dot(up) / (depth * tan), depth);
    }
}
