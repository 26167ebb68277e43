// Stand-in for Minecraft's block position (intermediary class_2338).
package net.minecraft;

/**
 * This stub has no equals or hashCode, unlike Minecraft's class, which compares positions by
 * coordinates.
 */
public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    public class_2338 method_10093(class_2350 side) { return new class_2338(x + side.dx, y + side.dy, z + side.dz); }
}
