// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static int floor(double value) { return (int) Math.floor(value); }
    public static double clamp(double value, double min, double max) { return Math.max(min, Math.min(max, value)); }
}
