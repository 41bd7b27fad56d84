/*
 * Draws marker holograms on the HUD. Each frame it keeps the visible markers within their own
 * range of the camera, sorts them nearest first and draws at most 16. Each marker is projected to
 * the screen at its label height and shown as a diamond. The diamond fades over the last 24 blocks
 * of the marker's range and dims when a block or an unloaded chunk blocks the line of sight. Only
 * markers in sight get a name and distance label.
 */
package io.github.telretra.roomfinder;

import java.util.Comparator;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

public final class HologramHud {
    private HologramHud() {}

    public static void register() {
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("roomfinder", "markers"),
                (graphics, tickDeltaManager) -> render(graphics));
    }

    public static boolean enabled() {
        return RoomFinderClient.settings().showHolograms();
    }

    public static boolean toggle() {
        return RoomFinderClient.settings().setShowHolograms(!enabled());
    }

    private static void render(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        // Nothing is drawn while any screen is open or when no world is loaded.
        if (!enabled() || client.player == null || client.level == null || client.gui.screen() != null) return;
        GameRenderer renderer = client.gameRenderer;
        Camera camera = renderer.mainCamera();
        if (!camera.isInitialized()) return;
        Vec3 eye = camera.position();
        int width = client.getWindow().getGuiScaledWidth();
        int height = client.getWindow().getGuiScaledHeight();
        RoomFinderClient.currentMarkers().stream()
                .filter(RoomMarker::visible)
                .filter(marker -> eye.distanceToSqr(anchor(marker)) <= (double) marker.range() * marker.range())
                .sorted(Comparator.comparingDouble(marker -> eye.distanceToSqr(anchor(marker))))
                .limit(16)
                .forEach(marker -> drawMarker(graphics, client, renderer, eye, width, height, marker));
    }

    private static void drawMarker(GuiGraphicsExtractor graphics, Minecraft client, GameRenderer renderer,
                                   Vec3 eye, int width, int height, RoomMarker marker) {
        Vec3 anchor = anchor(marker);
        Vec3 direction = anchor.subtract(eye);
        Vector3fc forward = renderer.mainCamera().forwardVector();
        // A dot product of zero or less means the anchor is level with or behind the camera, where
        // projection would mirror it onto the screen.
        if (direction.x * forward.x() + direction.y * forward.y()
                + direction.z * forward.z() <= 0.0) return;
        Vec3 projected = renderer.projectPointToScreen(anchor);
        if (!Double.isFinite(projected.x) || !Double.isFinite(projected.y)
                || Math.abs(projected.x) > 1 || Math.abs(projected.y) > 1) return;
        // Maps normalised coordinates to GUI pixels with y flipped, so projected (0, 1) lands at
        // the top centre.
        int x = (int) Math.round((projected.x + 1) * width / 2);
        int y = (int) Math.round((1 - projected.y) * height / 2);
        boolean inSight = lineLoaded(client, eye, anchor)
                && client.level.clip(new ClipContext(eye, anchor, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, client.player)).getType() == HitResult.Type.MISS;
        double distance = Math.sqrt(eye.distanceToSqr(anchor));
        // Fade stays at 1 until the marker is within 24 blocks of its range edge. With range 64 at
        // 52 blocks, fade is 0.5, giving alpha 128 in sight and 51 when blocked.
        double fade = Math.min(1, Math.max(0, (marker.range() - distance) / 24));
        int alpha = (int) Math.round((inSight ? 255 : 102) * fade);
        if (alpha < 8) return;
        // Keeps the marker's RGB and replaces its alpha.
        int colour = (marker.color() & 0x00FFFFFF) | (alpha << 24);
        graphics.centeredText(client.font, "◆", x, y - 4, colour);
        if (!inSight) return;
        Component label = Component.translatable("hud.roomfinder.marker",
                marker.name(), Math.round(distance));
        int labelWidth = client.font.width(label);
        graphics.fill(x - labelWidth / 2 - 4, y + 8,
                x + labelWidth / 2 + 4, y + 22, ((int) (153 * fade) << 24) | 0x000A1020);
        graphics.centeredText(client.font, label, x, y + 11, (alpha << 24) | 0x00FFFFFF);
    }

    private static Vec3 anchor(RoomMarker marker) {
        // The hologram floats labelHeight blocks above the stored position.
        return new Vec3(marker.x(), marker.y() + marker.labelHeight(), marker.z());
    }

    private static boolean lineLoaded(Minecraft client, Vec3 start, Vec3 end) {
        double distance = start.distanceTo(end);
        if (distance < 0.001) return true;
        // Samples every 16 blocks, one chunk width, so no chunk along the line is skipped. The end
        // point is checked separately because the last step can stop short of it.
        for (double travelled = 0; travelled <= distance; travelled += 16.0) {
            Vec3 point = start.lerp(end, travelled / distance);
            if (!client.level.hasChunk((int) Math.floor(point.x) >> 4,
                    (int) Math.floor(point.z) >> 4)) return false;
        }
        return client.level.hasChunk((int) Math.floor(end.x) >> 4,
                (int) Math.floor(end.z) >> 4);
    }
}
