// Stand-in for Minecraft's RenderPipeline: only named.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
