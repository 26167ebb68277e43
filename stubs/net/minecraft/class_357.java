// Stand-in for Minecraft's slider (intermediary class_357): a click or drag sets the value 0..1 from
// the mouse x across the track (4 pixels in from each end), then applies it and updates the label.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();
    protected abstract void method_25344();

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        setFromMouse(click.comp_4798());
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        setFromMouse(click.comp_4798());
        return true;
    }

    private void setFromMouse(double mouseX) {
        field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - (x + 4)) / (width - 8)));
        // Applied even when the value did not change, unlike Minecraft.
        method_25344();
        method_25346();
    }
}
