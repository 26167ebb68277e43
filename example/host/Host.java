package host;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2596;
import net.minecraft.class_2604;
import net.minecraft.class_2664;
import net.minecraft.class_2716;
import net.minecraft.class_2885;
import net.minecraft.class_2886;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3965;
import net.minecraft.class_437;

/**
 * The host's part, shared by the example and the tests: starts the mod as Fabric Loader does, and
 * plays ticks, packets, key presses and clicks on the stand-in client.
 */
public final class Host {
    /**
     * One client is shared by the example and every test class, so state carries over between
     * tests in the same JVM.
     */
    public static final class_310 client = class_310.method_1551();
    /** One game tick at 20 ticks per second. */
    public static final long TICK_MS = 50;

    private Host() {}

    /** Creates every client entry point that fabric.mod.json names and initialises it. */
    public static void startMod() {
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
    }

    /** Runs n client ticks, each after a real tick's wait. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Sleeping before each tick keeps at least TICK_MS of wall time between two waited
            // ticks. The tests' offset bounds rely on this.
            sleep(TICK_MS);
            client.method_1574();
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set; the tick then runs early.
            Thread.currentThread().interrupt();
        }
    }

    public static void send(class_2596<?> packet) { client.method_1562().method_52787(packet); }

    /** Uses the item in the main hand on the top face of a block. */
    public static void useOn(class_1792 item, int x, int y, int z) {
        // The hand is filled before the packet is built, so the packet goes out with this item
        // already held.
        client.field_1724.method_6122(class_1268.field_5808, new class_1799(item));
        send(new class_2885(class_1268.field_5808, new class_3965(new class_2338(x, y, z), class_2350.field_11036)));
    }

    /** Uses the item in the main hand in the air. */
    public static void useItem(class_1792 item) {
        client.field_1724.method_6122(class_1268.field_5808, new class_1799(item));
        send(new class_2886(class_1268.field_5808));
    }

    public static void spawn(int id, class_1299 type, double x, double y, double z) {
        // Spawn, explosion and removal are handed to the network handler directly rather than
        // through send.
        client.method_1562().method_11112(new class_2604(id, type, x, y, z));
    }

    public static void explode(double x, double y, double z) {
        client.method_1562().method_11124(new class_2664(new class_243(x, y, z)));
    }

    /**
     * With no ids the packet names no entity.
     */
    public static void remove(int... ids) { client.method_1562().method_11095(new class_2716(ids)); }

    public static class_304 key(String translationKey) {
        // Returns the first binding whose translation key equals the argument, and throws
        // NoSuchElementException if none does.
        return KeyBindingHelper.REGISTERED.stream().filter(k -> k.method_1431().equals(translationKey)).findFirst().orElseThrow();
    }

    /** What a frame draws: the HUD, then the open screen if any. */
    public static List<String> hud() { return client.render().strings(); }

    /** What the current screen draws this frame. */
    public static class_332 drawScreen() {
        // A fresh context per call, so its strings and fills hold only this draw.
        class_332 ctx = new class_332();
        // Throws NullPointerException when no screen is open.
        client.field_1755.method_25394(ctx, 0, 0, 0f);
        return ctx;
    }

    public static class_339 widget(String label) {
        class_437 screen = client.field_1755;
        // Labels must match exactly, formatting codes included, as in "HUD Overlay: §aON".
        return screen.method_25396().stream().filter(w -> w.method_25369().method_10851().equals(label))
                .findFirst().orElseThrow(() -> new IllegalStateException("No widget labelled " + label));
    }

    /** Left-clicks the widget with this label, inside its top-left corner. */
    public static void click(String label) {
        class_339 w = widget(label);
        clickAt(w.method_46426() + 1, w.method_46427() + 1);
    }

    public static void clickAt(double x, double y) {
        // Sends only the press; a drag or a release needs its own call, as ScreensTest makes.
        client.field_1755.method_25402(new class_11909(x, y, 0), false);
    }
}
