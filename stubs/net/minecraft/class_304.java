// Stand-in for Minecraft's key binding (intermediary class_304). press() is the host's part: it
// counts a press that method_1436 then reports once.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private int timesPressed;

    /**
     * Type, code and category are ignored here, unlike Minecraft.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
    }

    public String method_1431() { return translationKey; }

    public void press() { timesPressed++; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** A key binding category, named by an identifier. */
    public static class class_11900 {
        private final class_2960 id;

        private class_11900(class_2960 id) { this.id = id; }

        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
