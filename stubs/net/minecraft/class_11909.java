// Stand-in for Minecraft's mouse click (intermediary class_11909): position and button.
package net.minecraft;

public class class_11909 {
    private final double x, y;
    private final int button;

    public class_11909(double x, double y, int button) { this.x = x; this.y = y; this.button = button; }

    public double comp_4798() { return x; }
    public double comp_4799() { return y; }
    public int method_74245() { return button; }
}
