// Stand-in for Minecraft's draw context (intermediary class_332). Nothing is rasterised: each text
// is recorded with its position through the matrix, its colour and shadow flag, and each fill with
// its corners and colour, so a run can print what was drawn and a test can read it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    public record Text(String text, float x, float y, int color, boolean shadow) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public Matrix3x2fStack method_51448() { return matrices; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f b = matrices.transformPosition(x2, y2, new Vector2f());
        fills.add(new int[] {(int) a.x, (int) a.y, (int) b.x, (int) b.y, color});
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        // colorBottom is ignored; Minecraft draws a gradient from top to bottom colour.
        method_25294(x1, y1, x2, y2, colorTop);
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        method_51433(renderer, text, x, y, color, true);
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        Vector2f p = matrices.transformPosition(x, y, new Vector2f());
        texts.add(new Text(text, p.x, p.y, color, shadow));
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_25303(renderer, text, centerX - renderer.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_25300(renderer, text.method_10851(), centerX, y, color);
    }

    /**
     * Scissor does nothing here; Minecraft clips drawing to the box.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {}

    public void method_44380() {}

    /** The recorded texts, in drawing order. */
    public List<String> strings() {
        return texts.stream().map(Text::text).toList();
    }
}
