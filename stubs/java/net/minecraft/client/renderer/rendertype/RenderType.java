// Stand-in for Minecraft's RenderType: only named.
package net.minecraft.client.renderer.rendertype;

/**
 * This holds only a name, while the game's RenderType also carries a vertex format and render
 * state.
 */
public record RenderType(String name) {}
