// Stand-in for Minecraft's entities removed packet, server to client (intermediary class_2716).
package net.minecraft;

public class class_2716 implements class_2596<Object> {
    private final int[] ids;

    public class_2716(int... ids) { this.ids = ids; }

    public int[] method_36548() { return ids; }
}
