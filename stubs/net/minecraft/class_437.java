// Stand-in for Minecraft's screen (intermediary class_437): children in the order added, the first
// under the mouse takes a click and then receives the drag and release; render draws the background
// and then each child.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class class_437 {
    public int field_22789, field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    protected final class_2561 field_22785;

    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** Called by the client when the screen is shown. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {}

    public class_2561 method_25440() { return field_22785; }

    public List<class_339> method_25396() { return Collections.unmodifiableList(children); }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        for (class_339 child : List.copyOf(children)) child.method_25394(ctx, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) { method_57734(ctx); }

    protected void method_57734(class_332 ctx) {}

    /**
     * Scrolling reaches no child here; Minecraft passes it to the child under the mouse.
     */
    public boolean method_25401(double mouseX, double mouseY, double hAmount, double vAmount) { return false; }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25402(click, doubled)) {
                // A click that rebuilt the screen leaves nothing focused.
                focused = children.contains(child) ? child : null;
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(class_11909 click) {
        class_339 released = focused;
        return released != null && released.method_25406(click);
    }

    public boolean method_25403(class_11909 click, double dx, double dy) {
        return focused != null && focused.method_25403(click, dx, dy);
    }

    public boolean method_25421() { return true; }
}
