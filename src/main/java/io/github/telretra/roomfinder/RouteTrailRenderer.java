/*
 * Draws the current navigation trail as a thin coloured tube in the world. register hooks a level
 * render event that reads navigation.trail() each frame and submits custom quad geometry in
 * camera-relative space. draw walks the segments near the player's progress and emits four quads
 * per segment, using alpha to fade out points behind the progress and points near the far end of
 * the visible window. Trail carries everything draw needs and is rebuilt by RouteNavigation as the
 * player moves.
 */
package io.github.telretra.roomfinder;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class RouteTrailRenderer {
    /**
     * Half of the tube's vertical thickness, in blocks.
     */
    private static final double HALF_HEIGHT = 0.018;

    private RouteTrailRenderer() {}

    public static void register(RouteNavigation navigation) {
        LevelRenderEvents.COLLECT_SUBMITS.register(context -> {
            Trail trail = navigation.trail();
            // Fewer than two points leave no segment to draw.
            if (trail == null || trail.points().size() < 2) return;
            Vec3 camera = context.levelState().cameraRenderState.pos;
            PoseStack pose = context.poseStack();
            pose.pushPose();
            // Trail points are in world coordinates; subtracting the camera position makes them
            // relative to the camera.
            pose.translate(-camera.x, -camera.y, -camera.z);
            context.submitNodeCollector().submitCustomGeometry(
                pose, RenderTypes.debugQuads(),
                (matrix, vertices) -> draw(trail, matrix, vertices)
            );
            pose.popPose();
        });
    }

    private static void draw(Trail trail, PoseStack.Pose matrix, VertexConsumer vertices) {
        List<Vec3> points = trail.points();
        // Only points from fadeLength behind the progress to visibleDistance ahead of it are
        // drawn, clamped to the list.
        int first = Math.max(0, (int) Math.floor(trail.progress()) - trail.fadeLength());
        int last = Math.min(
            points.size() - 1,
            (int) Math.ceil(trail.progress()) + trail.visibleDistance()
        );
        double halfWidth = trail.width() / 2;
        int red = (trail.color() >> 16) & 0xff;
        int green = (trail.color() >> 8) & 0xff;
        int blue = trail.color() & 0xff;
        for (int i = first; i < last; i++) {
            Vec3 start = points.get(i);
            Vec3 end = points.get(i + 1);
            Vec3 direction = end.subtract(start);
            double length = Math.hypot(direction.x, direction.z);
            // side is the horizontal perpendicular that gives the width; a vertical segment, such
            // as a ladder climb, has no horizontal direction, so fixed x and z offsets keep the
            // tube from collapsing.
            Vec3 side = length < 0.001
                ? new Vec3(halfWidth, 0, 0)
                : new Vec3(
                    -direction.z / length * halfWidth, 0,
                    direction.x / length * halfWidth
                );
            Vec3 depth = length < 0.001
                ? new Vec3(0, 0, HALF_HEIGHT) : new Vec3(0, HALF_HEIGHT, 0);
            int startAlpha = alpha(i, trail, points.size());
            int endAlpha = alpha(i + 1, trail, points.size());
            // Fully transparent segments emit nothing.
            if (startAlpha == 0 && endAlpha == 0) continue;
            Vec3 lift = new Vec3(0, trail.height(), 0);
            Vec3 startEast = start.add(lift).add(side).add(depth);
            Vec3 startWest = start.add(lift).subtract(side).add(depth);
            Vec3 startSouth = start.add(lift).subtract(side).subtract(depth);
            Vec3 startNorth = start.add(lift).add(side).subtract(depth);
            Vec3 endEast = end.add(lift).add(side).add(depth);
            Vec3 endWest = end.add(lift).subtract(side).add(depth);
            Vec3 endSouth = end.add(lift).subtract(side).subtract(depth);
            Vec3 endNorth = end.add(lift).add(side).subtract(depth);
            // The four quads form the top, one side, the bottom and the other side of the tube
            // along the segment.
            quad(
                matrix, vertices, startEast, startWest, endWest, endEast,
                red, green, blue, startAlpha, endAlpha
            );
            quad(
                matrix, vertices, startWest, startSouth, endSouth, endWest,
                red, green, blue, startAlpha, endAlpha
            );
            quad(
                matrix, vertices, startSouth, startNorth, endNorth, endSouth,
                red, green, blue, startAlpha, endAlpha
            );
            quad(
                matrix, vertices, startNorth, startEast, endEast, endNorth,
                red, green, blue, startAlpha, endAlpha
            );
        }
    }

    /**
     * Multiplies two fades. leading rises from 0 at fadeLength points behind the progress to 1 at
     * the progress, e.g. progress 10, fadeLength 4 and point 8 give 0.5. ahead falls over the last
     * five points of the visible window, e.g. visibleDistance 20 and point 27 give 0.6, and it
     * stays 1 when the route ends inside the window.
     */
    private static int alpha(int point, Trail trail, int size) {
        double behindFade = point - trail.progress() + trail.fadeLength();
        double leading = Mth.clamp(
            behindFade / trail.fadeLength(), 0, 1
        );
        double ahead = 1;
        if (size - 1 > trail.progress() + trail.visibleDistance()) {
            double distance = trail.progress() + trail.visibleDistance() - point;
            ahead = Mth.clamp(distance / 5, 0, 1);
        }
        return (int) (255 * trail.opacity() * leading * ahead);
    }

    private static void quad(
        PoseStack.Pose matrix, VertexConsumer vertices, Vec3 firstA, Vec3 firstB,
        Vec3 secondB, Vec3 secondA, int red, int green, int blue, int startAlpha,
        int endAlpha
    ) {
        // The start corners take startAlpha and the end corners take endAlpha, so the colour fades
        // along the segment.
        vertex(matrix, vertices, firstA, red, green, blue, startAlpha);
        vertex(matrix, vertices, firstB, red, green, blue, startAlpha);
        vertex(matrix, vertices, secondB, red, green, blue, endAlpha);
        vertex(matrix, vertices, secondA, red, green, blue, endAlpha);
    }

    private static void vertex(
        PoseStack.Pose matrix, VertexConsumer vertices, Vec3 point,
        int red, int green, int blue, int alpha
    ) {
        vertices.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
            .setColor(red, green, blue, alpha);
    }

    public record Trail(
        List<Vec3> points, int color, double progress, double height, double width,
        double opacity, int visibleDistance, int fadeLength
    ) {}
}
