// Stand-in for Minecraft's player action packet, client to server (intermediary class_2846).
package net.minecraft;

public class class_2846 implements class_2596<Object> {
    private final class_2847 action;

    public class_2846(class_2847 action) { this.action = action; }

    public class_2847 method_12363() { return action; }

    /** field_12968 starts breaking a block; field_12974 releases the item in use. */
    public enum class_2847 { field_12968, field_12974 }
}
