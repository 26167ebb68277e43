// Stand-in for Minecraft's game client (intermediary class_310). Besides the members the mod reads,
// it holds the host's part that a run or a test drives: joining and leaving a world, a client tick
// (world time, then Fabric API's end-tick event), and a frame (Fabric API's HUD callback, then the
// current screen) drawn into a recording draw context.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    /**
     * Fixed 640 by 360 here; Minecraft's size follows the real window.
     */
    private final class_1041 window = new class_1041(640, 360);
    private class_642 serverEntry;
    private class_634 networkHandler;

    public static class_310 method_1551() { return INSTANCE; }

    public class_642 method_1558() { return serverEntry; }
    public class_1041 method_22683() { return window; }
    public class_634 method_1562() { return networkHandler; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** Joins a world on the given server address (null for single player). */
    public void joinWorld(String serverAddress) {
        field_1724 = new class_746();
        field_1687 = new class_638();
        serverEntry = serverAddress != null ? new class_642(serverAddress) : null;
        networkHandler = new class_634();
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        field_1724 = null;
        field_1687 = null;
        serverEntry = null;
        networkHandler = null;
    }

    public void method_1574() {
        if (field_1687 != null) field_1687.time++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public class_332 render() {
        class_332 ctx = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(ctx, new class_9779());
        if (field_1755 != null) field_1755.method_25394(ctx, 0, 0, 0f);
        return ctx;
    }
}
