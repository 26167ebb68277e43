// Stand-in for Minecraft's entity type (intermediary class_1299): told apart by identity.
package net.minecraft;

public class class_1299 {
    /** The TNT minecart type, the one the mod times. */
    public static final class_1299 field_6053 = new class_1299();
}
