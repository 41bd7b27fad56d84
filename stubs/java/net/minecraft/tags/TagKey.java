// Stand-in for Minecraft's TagKey: a named tag of a registry's entries.
package net.minecraft.tags;

public record TagKey<T>(String name) {}
