/*
 * Times a run from a rail placement packet to the cart's explosion, labels it by projectile and
 * saves it to XbowHistory and XbowStats. onRailPacketSent opens a run, and onCartSpawned binds the
 * first cart spawned within 5 blocks. Explosion, removal and fallback callbacks only set stamps or
 * flags, which tick() turns into a call to onExplosion; that call computes frames, saves an
 * XbowRecord and resets. Bow draws and flint-and-steel uses are remembered between runs, so a rail
 * placed soon after can start earlier or be accepted.
 */
package com.cynevel.timer;

import com.cynevel.config.CyneVelConfig;
import com.cynevel.data.XbowHistory;
import com.cynevel.data.XbowRecord;
import com.cynevel.data.XbowStats;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_642;

public class CyneVelTracker {

    private static final double MS_PER_FRAME = 1000.0 / 60.0;
    /**
     * Optional hook that draws a runnable at a scale around a centre point; it is shared with
     * AnchorTracker, and while it is null HUD scaling is skipped.
     */
    public static HudScaler scaler = null;

    private final CyneVelConfig config;
    private final XbowHistory     history;
    private final XbowStats       stats;

    private volatile boolean tracking        = false;
    /**
     * Entity id of the cart bound to this run; -1 means no cart is bound yet, and several checks
     * depend on that.
     */
    private volatile int     trackedCartId  = -1;
    private volatile double  railX, railY, railZ;

    private volatile long explosionPendingNanos = -1L;
    private volatile long cartSpawnNanos        = -1L;

    private long startNanos = 0L;
    private long startTick  = 0L;

    /**
     * Projectile label stored in the record; it defaults to "Crossbow" and is restored to that on
     * every reset.
     */
    private String pendingProjectile  = "Crossbow";
    private long   projectileFiredNanos = -1L;
    private long   pendingRailOffsetMs = -1L;

    // Bow draw
    private long bowDrawNanos = -1L;
    /**
     * A bow draw up to 15 seconds before the rail packet moves the run's start back to the draw
     * time.
     */
    private static final long BOW_DRAW_WINDOW_NS = 15_000_000_000L;

    // Flint and Steel association
    private long    lastFlintAndSteelNanos = -1L;
    private boolean hadFlintAndSteel       = false;
    /**
     * Flint and steel used up to 5 seconds before the rail packet counts toward the run.
     */
    private static final long FS_PRE_RAIL_WINDOW_NS = 5_000_000_000L;

    // Deferred actions
    private volatile boolean cartRemovedPending     = false;
    /**
     * Set by callbacks and consumed by tick(), which then finalises the run.
     */
    private volatile boolean explosionFallbackPending = false;

    // HUD overlay
    private int hudFrames         = 0;
    private int hudTickFrames     = 0;
    private int hudTicksRemaining = 0;

    public CyneVelTracker(CyneVelConfig config, XbowHistory history, XbowStats stats) {
        this.config  = config;
        this.history = history;
        this.stats   = stats;
    }

    // =========================================================================
    // TRACK: RAIL
    // =========================================================================

    public void onRailPacketSent(long worldTick, double blockX, double blockY, double blockZ) {
        long now = System.nanoTime();

        // Read before resetTracking, which clears bowDrawNanos, so a draw made during a previous
        // run can still start this one.
        long capturedBowDraw = bowDrawNanos;
        boolean hasBowDraw = (capturedBowDraw >= 0)
            && (now - capturedBowDraw <= BOW_DRAW_WINDOW_NS);

        // A new rail packet abandons any unfinished run without recording it.
        if (tracking) resetTracking();

        tracking              = true;
        startTick             = worldTick;
        trackedCartId         = -1;
        explosionPendingNanos = -1L;
        cartSpawnNanos        = -1L;
        projectileFiredNanos  = -1L;
        railX = blockX; railY = blockY; railZ = blockZ;

        // Worked example: a draw 2.5 s before the packet sets startNanos to the draw time and
        // pendingRailOffsetMs to 2500.
        if (hasBowDraw) {
            startNanos          = capturedBowDraw;
            pendingProjectile   = "Bow";
            pendingRailOffsetMs = (now - capturedBowDraw) / 1_000_000L;
        } else {
            startNanos          = now;
            pendingRailOffsetMs = -1L;
        }

        // Checked against lastFlintAndSteelNanos, which resetTracking does not clear, so a use
        // just before the packet still counts.
        hadFlintAndSteel = (lastFlintAndSteelNanos >= 0)
            && (now - lastFlintAndSteelNanos <= FS_PRE_RAIL_WINDOW_NS);
    }

    public void onFlintAndSteelUsed() {
        lastFlintAndSteelNanos = System.nanoTime();
        // A use during a run counts at once, whatever the 5-second window says.
        if (tracking) hadFlintAndSteel = true;
    }

    public void onCartSpawned(int entityId, double x, double y, double z) {
        // Only the first cart in range is bound; later spawns are ignored for the rest of the run.
        if (!tracking || trackedCartId != -1) return;
        double dx = x - railX, dy = y - railY, dz = z - railZ;
        // A squared distance under 25 means the cart spawned less than 5 blocks from the rail.
        if (dx*dx + dy*dy + dz*dz < 25.0) {
            trackedCartId  = entityId;
            cartSpawnNanos = System.nanoTime();
        }
    }

    public void onExplosionSeen() {
        // Each explosion seen overwrites the stamp, so the last one before finalisation sets the
        // end time.
        if (tracking && trackedCartId != -1) explosionPendingNanos = System.nanoTime();
    }

    public void onEntityRemoved(int entityId) {
        if (!tracking || entityId != trackedCartId) return;
        // Only flags the removal; tick() stamps the time and finalises.
        cartRemovedPending = true;
    }

    public int getTrackedCartId() { return trackedCartId; }

    // =========================================================================
    // TICK + FINALISE
    // =========================================================================

    public void onExplosion() {
        if (!tracking) return;

        // A run still labelled Crossbow with no flint and steel is discarded and no record is
        // made.
        if ("Crossbow".equals(pendingProjectile) && !hadFlintAndSteel) {
            resetTracking();
            return;
        }

        // Uses the current time when no explosion was stamped, as on the fallback path.
        long endNanos = explosionPendingNanos >= 0 ? explosionPendingNanos : System.nanoTime();

        class_310 client = class_310.method_1551();
        long endTick = client.field_1687 != null ? client.field_1687.method_75260() : startTick;

        double deltaMs     = (endNanos - startNanos) / 1_000_000.0;
        // Worked example: 150 ms elapsed gives 150 / 16.667 = 9.0, so 9 frames; 3 world ticks also
        // give 9 tick-frames.
        int    frames      = (int) Math.round(deltaMs / MS_PER_FRAME);
        // One game tick spans three 60 fps frames
        int    tickFrames  = (int)((endTick - startTick) * 3L);

        long cartSpawnOffsetMs = -1L;
        // Offsets are whole milliseconds after startNanos, which may be a bow draw time; -1 marks
        // an event that never happened.
        if (cartSpawnNanos >= 0) cartSpawnOffsetMs = (cartSpawnNanos - startNanos) / 1_000_000L;

        long projectileOffsetMs = -1L;
        if (projectileFiredNanos >= 0) projectileOffsetMs = (projectileFiredNanos - startNanos) / 1_000_000L;

        String server = getServerName();
        XbowRecord record = new XbowRecord(frames, tickFrames, System.currentTimeMillis(),
            server, pendingProjectile, cartSpawnOffsetMs, projectileOffsetMs);
        // Set after construction; it stays -1 unless a bow draw started the run.
        record.railOffsetMs = pendingRailOffsetMs;

        history.add(record);
        history.save();

        // Stats exceptions are caught and printed, so the HUD update and reset below still run.
        try {
            if (stats != null) stats.recordShot(frames, config.successThreshold, history, config);
        } catch (Exception e) {
            System.err.println("[CyneVel] Stats error: " + e);
        }

        if (config.showHudOverlay) {
            hudFrames         = frames;
            hudTickFrames     = tickFrames;
            hudTicksRemaining = config.hudDisplayTicks;
        }

        // The reset also restores pendingProjectile to Crossbow and clears bowDrawNanos, so a
        // later bow run needs a new draw.
        resetTracking();
    }

    private void resetTracking() {
        tracking              = false;
        trackedCartId         = -1;
        explosionPendingNanos = -1L;
        cartSpawnNanos        = -1L;
        projectileFiredNanos  = -1L;
        pendingRailOffsetMs   = -1L;
        hadFlintAndSteel      = false;
        cartRemovedPending    = false;
        explosionFallbackPending = false;
        pendingProjectile     = "Crossbow";
        bowDrawNanos          = -1L;
    }

    public void reset() {
        // Unlike resetTracking, this also forgets the last flint-and-steel use, so no earlier use
        // can validate the next run.
        lastFlintAndSteelNanos = -1L;
        resetTracking();
    }

    public void signalExplosionFallback() {
        // Only takes effect while no cart is bound; with a bound cart the explosion or removal
        // paths finalise the run.
        if (tracking && trackedCartId == -1) explosionFallbackPending = true;
    }

    public void tick() {
        if (tracking) {
            // The order sets priority: cart removal, then the fallback flag, then an explosion
            // stamp older than 250 ms, and only then the timeout.
            if (cartRemovedPending) {
                cartRemovedPending = false;
                // Removal replaces any earlier explosion stamp with the current time before
                // finalising.
                explosionPendingNanos = System.nanoTime();
                onExplosion();
                return;
            }
            if (explosionFallbackPending) {
                explosionFallbackPending = false;
                onExplosion();
                return;
            }
            if (explosionPendingNanos >= 0) {
                // A stamped explosion is only finalised once 250 ms have passed, and later
                // explosions can still move its stamp.
                if (System.nanoTime() - explosionPendingNanos > 250_000_000L) { onExplosion(); return; }
            }
            class_310 client = class_310.method_1551();
            // With no finishing event, the run is dropped unrecorded once more than
            // config.timeoutTicks world ticks have passed since the rail packet.
            if (client.field_1687 != null && client.field_1687.method_75260() - startTick > config.timeoutTicks) resetTracking();
        }
        if (hudTicksRemaining > 0) hudTicksRemaining--;
    }

    public void setProjectile(String type) {
        // "Bow" records only the draw time, even with no run, so a rail packet within 15 s can use
        // it; it does not set projectileFiredNanos.
        if ("Bow".equals(type)) {
            bowDrawNanos = System.nanoTime();
            if (!tracking) return;
            pendingProjectile = "Bow";
            return;
        }
        if (!tracking) return;
        // Any other type relabels the run and stamps its fire time, replacing an earlier stamp.
        pendingProjectile    = type;
        projectileFiredNanos = System.nanoTime();
    }

    public void onBowReleased() {
        // Only the first release in a bow run sets the fire time.
        if (!tracking || !"Bow".equals(pendingProjectile)) return;
        if (projectileFiredNanos < 0) projectileFiredNanos = System.nanoTime();
    }

    public boolean isTracking() { return tracking; }

    // =========================================================================
    // HUD RENDER
    // =========================================================================

    public void renderHud(class_332 ctx, class_310 client) {
        if (hudTicksRemaining <= 0) return;

        String text = buildHudText();
        class_327 tr = client.field_1772;

        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();
        int tw = tr.method_1727(text);

        int x = (int)(config.hudX * sw) - tw / 2;
        // The text sits 4 pixels above the configured point, and the scaler pivots on that point
        // itself.
        int y = (int)(config.hudY * sh) - 4;

        // Same fade as the anchor HUD: full alpha above 20 ticks left, then 255 * remaining / 20.
        int alpha = hudTicksRemaining < 20 ? (int)(255.0 * (hudTicksRemaining / 20.0)) : 255;

        Runnable draw = () -> {
            if (config.showHudBackground) {
                int bgA = (int)(0xAA * (alpha / 255.0));
                ctx.method_25294(x - 6, y - 4, x + tw + 6, y + 12, bgA << 24);
            }
            int color = (alpha << 24) | (config.hudColor & 0x00FFFFFF);
            if (config.hudTextShadow) ctx.method_25303(tr, text, x, y, color);
            else                      ctx.method_51433(tr, text, x, y, color, false);
        };

        if (config.hudScale != 1.0f && scaler != null) {
            scaler.apply(ctx, config.hudX * sw, config.hudY * sh, config.hudScale, draw);
        } else {
            draw.run();
        }
    }

    /**
     * Example: 7 frames over 3 ticks with both options on gives "7/60 (9t)"; with both off it
     * gives just "7".
     */
    private String buildHudText() {
        StringBuilder sb = new StringBuilder();
        sb.append(hudFrames);
        if (config.showFrameSuffix) sb.append("/60");
        if (config.showTickFrames)  sb.append(" (").append(hudTickFrames).append("t)");
        return sb.toString();
    }

    public void renderHudPreview(class_332 ctx, class_310 client, float posX, float posY, float scale) {
        // Fixed sample in the live format; it draws at full alpha, always with the call used when
        // config.hudTextShadow is on, and at the caller's position and scale.
        String text = "7/60 (9t)";
        class_327 tr = client.field_1772;

        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();
        int tw = tr.method_1727(text);

        int x = (int)(posX * sw) - tw / 2;
        int y = (int)(posY * sh) - 4;

        Runnable draw = () -> {
            if (config.showHudBackground) ctx.method_25294(x - 6, y - 4, x + tw + 6, y + 12, 0xAA << 24);
            ctx.method_25303(tr, text, x, y, 0xFF000000 | (config.hudColor & 0x00FFFFFF));
        };

        if (scale != 1.0f && scaler != null) {
            scaler.apply(ctx, posX * sw, posY * sh, scale, draw);
        } else {
            draw.run();
        }
    }

    private static String getServerName() {
        class_310 mc = class_310.method_1551();
        class_642 si = mc.method_1558();
        return si != null ? si.field_3761 : "Singleplayer";
    }

    /**
     * Callers pass the screen-space pivot and the scale; nothing is drawn unless the
     * implementation runs draw.
     */
    @FunctionalInterface
    public interface HudScaler {
        void apply(class_332 ctx, float cx, float cy, float scale, Runnable draw);
    }
}
