// Stand-in for Minecraft's entity spawn packet, server to client (intermediary class_2604).
package net.minecraft;

/**
 * Unlike Minecraft's packet, this one carries no UUID, velocity, rotation or entity data.
 */
public class class_2604 implements class_2596<Object> {
    private final int id;
    private final class_1299 type;
    private final double x, y, z;

    public class_2604(int id, class_1299 type, double x, double y, double z) {
        this.id = id;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_11167() { return id; }
    public class_1299 method_11169() { return type; }
    public double method_11175() { return x; }
    public double method_11174() { return y; }
    public double method_11176() { return z; }
}
