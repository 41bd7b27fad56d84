// Stand-in for Minecraft's SubmitNodeCollector: runs each custom geometry at once and keeps its quads
// (four vertices each, camera-relative, with colour and alpha) for the console to print.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    public record Vertex(Vector3f position, int red, int green, int blue, int alpha) {}

    public final List<Vertex> vertices = new ArrayList<>();

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        renderer.render(poseStack.last(), new VertexConsumer() {
            private Vector3f position;

            @Override
            public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                position = pose.pose().transformPosition(new Vector3f(x, y, z));
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                // A vertex is kept only when its colour is set, so addVertex alone records
                // nothing, unlike the game.
                vertices.add(new Vertex(position, red, green, blue, alpha));
                return this;
            }
        });
    }

    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer vertices);
    }
}
