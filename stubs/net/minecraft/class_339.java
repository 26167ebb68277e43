// Stand-in for Minecraft's clickable widget (intermediary class_339): bounds, label, and drawing
// the label through the draw context.
package net.minecraft;

public abstract class class_339 {
    protected int x, y, width, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }

    public boolean method_25405(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /**
     * Draws only the label; Minecraft checks visibility, then calls renderWidget.
     */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    /**
     * Always false, unlike Minecraft, which accepts an in-bounds left click.
     */
    public boolean method_25402(class_11909 click, boolean doubled) { return false; }
    public boolean method_25403(class_11909 click, double dx, double dy) { return false; }
    public boolean method_25406(class_11909 click) { return false; }
}
