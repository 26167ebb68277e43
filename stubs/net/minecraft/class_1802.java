// Stand-in for Minecraft's item registry holder (intermediary class_1802): the items the mod
// compares against, plus air for empty hands.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792();  // air
    public static final class_1792 field_8634 = new class_1792();  // ender pearl
    public static final class_1792 field_49098 = new class_1792(); // wind charge
    public static final class_1792 field_8803 = new class_1792();  // egg
    public static final class_1792 field_8543 = new class_1792();  // snowball
    public static final class_1792 field_8102 = new class_1792();  // bow
    public static final class_1792 field_8399 = new class_1792();  // crossbow
    public static final class_1792 field_8436 = new class_1792();  // splash potion
    public static final class_1792 field_8150 = new class_1792();  // lingering potion
    public static final class_1792 field_8884 = new class_1792();  // flint and steel
    public static final class_1792 field_8129 = new class_1792();  // rail
    public static final class_1792 field_8848 = new class_1792();  // powered rail
    public static final class_1792 field_8655 = new class_1792();  // detector rail
    public static final class_1792 field_8211 = new class_1792();  // activator rail
    public static final class_1792 field_23141 = new class_1792(); // respawn anchor
    public static final class_1792 field_8801 = new class_1792();  // glowstone

    private class_1802() {}
}
