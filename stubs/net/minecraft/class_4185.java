// Stand-in for Minecraft's button (intermediary class_4185): a left click inside runs its action.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 action;

    private class_4185(int x, int y, int width, int height, class_2561 message, class_4241 action) {
        super(x, y, width, height, message);
        this.action = action;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 action) { return new class_7840(message, action); }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // No active or visible check and no click sound, unlike Minecraft's button.
        if (click.method_74245() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        action.method_25345(this);
        return true;
    }

    public interface class_4241 {
        void method_25345(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 action;
        private int x, y, width = 150, height = 20;

        private class_7840(class_2561 message, class_4241 action) { this.message = message; this.action = action; }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, action); }
    }
}
