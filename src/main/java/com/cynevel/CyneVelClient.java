/*
 * Wires the mod into the client at startup. It loads the settings, both persisted histories and
 * the stats, builds the two trackers around them, and publishes everything through static fields.
 * After setup, three event hooks drive the trackers. Every client tick checks the GUI key, then
 * ticks both trackers. A disconnect clears per-server stats and tracker state. Each HUD frame
 * draws both overlays.
 */
package com.cynevel;

import com.cynevel.config.CyneVelConfig;
import com.cynevel.data.AnchorHistory;
import com.cynevel.data.XbowHistory;
import com.cynevel.data.XbowStats;
import com.cynevel.gui.XbowConfigScreen;
import com.cynevel.timer.AnchorTracker;
import com.cynevel.timer.CyneVelTracker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class CyneVelClient implements ClientModInitializer {
    public static CyneVelConfig config;
    public static XbowHistory history;
    public static XbowStats stats;
    public static CyneVelTracker tracker;
    public static AnchorHistory anchorHistory;
    public static AnchorTracker anchorTracker;

    private static class_304 openGuiKey;

    @Override
    public void onInitializeClient() {
        // The config is loaded first, and the histories and stats are loaded before use, because
        // the tracker constructors take them as arguments.
        config = CyneVelConfig.load();
        history = new XbowHistory();
        history.load();
        stats = new XbowStats();
        stats.load();
        tracker = new CyneVelTracker(config, history, stats);

        anchorHistory = new AnchorHistory();
        anchorHistory.load();
        anchorTracker = new AnchorTracker(config, anchorHistory);

        // Scales drawing around the anchor point (ax, ay) rather than the origin: translate to the
        // anchor, scale, then translate back. With s = 2, a point 10 units right of the anchor is
        // drawn 20 units right, while the anchor itself stays put. The pop restores the matrix
        // after draw runs.
        CyneVelTracker.scaler = (ctx, ax, ay, s, draw) -> {
            ctx.method_51448().pushMatrix();
            ctx.method_51448().translate(ax, ay);
            ctx.method_51448().scale(s, s);
            ctx.method_51448().translate(-ax, -ay);
            draw.run();
            ctx.method_51448().popMatrix();
        };

        // Unbound by default (-1)
        openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cynevel.open_gui",
                class_3675.class_307.field_1668,
                -1,
                class_304.class_11900.method_74698(class_2960.method_60655("cynevel", "category"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The key is checked before the trackers tick, and the screen opens with a null
            // parent.
            if (openGuiKey.method_1436()) {
                client.method_1507(new XbowConfigScreen(null));
            }
            tracker.tick();
            anchorTracker.tick();
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            stats.resetServerStats();
            tracker.reset();
            anchorTracker.reset();
        });

        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            class_310 client = class_310.method_1551();
            // Both trackers render only while neither of these client fields is null.
            if (client.field_1724 == null || client.field_1687 == null) return;
            tracker.renderHud(drawContext, client);
            anchorTracker.renderHud(drawContext, client);
        });
    }
}
