/*
 * Times the span from an anchor placement to a nearby explosion and shows it as a frame count on
 * the HUD. onAnchorPlaced opens a run and stores the position. onGlowstoneCharged arms the run
 * once a charge lands within 2 blocks, and onExplosionAt stamps an explosion within 8 blocks of an
 * armed run. tick() turns that stamp into an AnchorRecord saved to history, or drops the run after
 * config.timeoutTicks, and counts down the HUD display. renderHud draws the last result while that
 * countdown is positive, fading it over its last 20 ticks.
 */
package com.cynevel.timer;

import com.cynevel.config.CyneVelConfig;
import com.cynevel.data.AnchorHistory;
import com.cynevel.data.AnchorRecord;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_642;

public class AnchorTracker {

    /**
     * Length of one frame at 60 fps, about 16.667 ms, used to turn elapsed milliseconds into a
     * frame count.
     */
    private static final double MS_PER_FRAME  = 1000.0 / 60.0;
    /**
     * Squared 8-block radius, so explosion distances are compared without a square root.
     */
    private static final double ANCHOR_RADIUS_SQ = 8.0 * 8.0;

    private volatile boolean tracking = false;
    private volatile double anchorX, anchorY, anchorZ;
    /**
     * Explosion time in System.nanoTime units, or -1 while none is pending; volatile, so a write
     * from any thread is visible to tick().
     */
    private volatile long explosionPendingNanos = -1L;

    private long startNanos = 0L;
    private long startTick  = 0L;

    /**
     * Time of the first accepted charge; later charges in the same run do not move it.
     */
    private long    glowstoneNanos   = -1L;
    private boolean hasGlowstone     = false;

    private final CyneVelConfig config;
    private final AnchorHistory   history;

    // HUD overlay state
    private int hudFrames         = 0;
    /**
     * Ticks left to show the last result; set from config.hudDisplayTicks and lowered once per
     * tick().
     */
    private int hudTicksRemaining = 0;

    public AnchorTracker(CyneVelConfig config, AnchorHistory history) {
        this.config  = config;
        this.history = history;
    }

    // =========================================================================
    // TRACK: ANCHOR
    // =========================================================================

    public void onAnchorPlaced(long worldTick, double x, double y, double z) {
        // Clears any earlier run first, so a new placement discards an unfinished one instead of
        // mixing in its charge or explosion state.
        resetTracking();
        this.tracking  = true;
        this.startNanos   = System.nanoTime();
        this.startTick    = worldTick;
        this.anchorX      = x;
        this.anchorY      = y;
        this.anchorZ      = z;
    }

    // =========================================================================
    // TRACK: GLOWSTONE CHARGING
    // =========================================================================

    public void onGlowstoneCharged(double bx, double by, double bz) {
        if (!tracking) return;
        double dx = bx - anchorX, dy = by - anchorY, dz = bz - anchorZ;
        // Only a charge within 2 blocks (squared distance 4) of the placed anchor arms the run.
        if (dx*dx + dy*dy + dz*dz > 4.0) return;
        hasGlowstone = true;
        if (glowstoneNanos < 0) glowstoneNanos = System.nanoTime();
    }

    // =========================================================================
    // TRACK: EXPLOSION
    // =========================================================================

    public void onExplosionAt(double x, double y, double z) {
        // An explosion with no run, or before any accepted charge, is ignored.
        if (!tracking || !hasGlowstone) return;
        double dx = x - anchorX, dy = y - anchorY, dz = z - anchorZ;
        if (dx*dx + dy*dy + dz*dz > ANCHOR_RADIUS_SQ) return;
        // Keeps the first explosion, so later ones before the next tick do not push the end time
        // back.
        if (explosionPendingNanos < 0) explosionPendingNanos = System.nanoTime();
    }

    // =========================================================================
    // TICK + FINALISE
    // =========================================================================

    public void tick() {
        if (tracking) {
            if (explosionPendingNanos >= 0) {
                // The record is written on the tick after the explosion, but the elapsed time uses
                // the stamped nanos rather than that tick.
                recordResult();
                return;
            }
            class_310 client = class_310.method_1551();
            // A run with no explosion is dropped once more than config.timeoutTicks world ticks
            // pass since placement; with no world loaded the run stays open.
            if (client.field_1687 != null && client.field_1687.method_75260() - startTick > config.timeoutTicks) resetTracking();
        }
        if (hudTicksRemaining > 0) hudTicksRemaining--;
    }

    private void recordResult() {
        long   endNanos      = explosionPendingNanos;
        double deltaMs       = (endNanos - startNanos) / 1_000_000.0;
        // Worked example: 120 ms elapsed gives 120 / 16.667 = 7.2, rounded to 7 frames.
        int    frames        = (int) Math.round(deltaMs / MS_PER_FRAME);
        class_310 client = class_310.method_1551();
        // Without a loaded world the end tick equals the start tick, giving a tick-frame count of
        // 0.
        long endTick = client.field_1687 != null ? client.field_1687.method_75260() : startTick;
        // One game tick spans three 60 fps frames
        int    tickFrames = (int)((endTick - startTick) * 3L);

        // Whole milliseconds from placement to the first charge, or -1 if no charge time was
        // stored.
        long glowstoneOffsetMs = -1L;
        if (glowstoneNanos >= 0) {
            glowstoneOffsetMs = (glowstoneNanos - startNanos) / 1_000_000L;
        }

        AnchorRecord record = new AnchorRecord(frames, tickFrames,
            System.currentTimeMillis(), getServerName(), glowstoneOffsetMs);
        history.add(record);
        history.save();

        // The overlay is only refreshed when enabled; otherwise any running countdown keeps
        // showing its older value.
        if (config.showHudOverlay) {
            hudFrames         = frames;
            hudTicksRemaining = config.hudDisplayTicks;
        }
        resetTracking();
    }

    private void resetTracking() {
        tracking              = false;
        anchorX = anchorY = anchorZ = 0;
        explosionPendingNanos = -1L;
        glowstoneNanos        = -1L;
        hasGlowstone          = false;
        startNanos            = 0L;
        startTick             = 0L;
    }

    /**
     * Clears only the current run; the HUD countdown is left untouched.
     */
    public void reset() { resetTracking(); }
    public boolean isTracking() { return tracking; }

    // =========================================================================
    // HUD RENDER
    // =========================================================================

    public void renderHud(class_332 ctx, class_310 client) {
        if (hudTicksRemaining <= 0) return;

        // Frame count out of 60 with an [A] tag, for example "7/60 [A]".
        String text = hudFrames + "/60 [A]";
        class_327 tr = client.field_1772;

        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();
        int tw = tr.method_1727(text);

        // Centres the text on the configured fraction of the screen width; y sits 12 pixels below
        // the configured fraction of the height.
        int x = (int)(config.hudX * sw) - tw / 2;
        int y = (int)(config.hudY * sh) + 12;

        // Full opacity until the last 20 ticks, then a linear fade: 10 ticks left gives 255 * 0.5
        // = 127.
        int alpha = hudTicksRemaining < 20 ? (int)(255.0 * (hudTicksRemaining / 20.0)) : 255;

        Runnable draw = () -> {
            if (config.showHudBackground) {
                // The background peaks at alpha 0xAA (170) and fades with the text: at text alpha
                // 127 it is 170 * 127 / 255, truncated to 84.
                int bgA = (int)(0xAA * (alpha / 255.0));
                ctx.method_25294(x - 6, y - 4, x + tw + 6, y + 12, bgA << 24);
            }
            // Alpha fills the top byte; only the RGB bytes of config.hudColor are kept.
            int color = (alpha << 24) | (config.hudColor & 0x00FFFFFF);
            if (config.hudTextShadow) {
                ctx.method_25303(tr, text, x, y, color);
            } else {
                ctx.method_51433(tr, text, x, y, color, false);
            }
        };

        // Scaling goes through the shared CyneVelTracker.scaler around the same point the text is
        // placed from; without a scaler the text draws at normal size.
        if (config.hudScale != 1.0f && CyneVelTracker.scaler != null) {
            CyneVelTracker.scaler.apply(ctx, config.hudX * sw, config.hudY * sh + 12.0f, config.hudScale, draw);
        } else {
            draw.run();
        }
    }

    private static String getServerName() {
        class_310 mc = class_310.method_1551();
        class_642 si = mc.method_1558();
        // Returns "Singleplayer" when no server info is available.
        return si != null ? si.field_3761 : "Singleplayer";
    }
}
