/*
 * Plays crossbow cart runs through Host and checks what CyneVelClient.tracker writes to
 * CyneVelClient.history. It covers frame bounds against real time, the per-record offsets, the
 * saved JSON, the points and challenges credited to stats, and the HUD readout with its fade. The
 * tracker is reset before each test, but history, stats and config carry over, so tests compare
 * with values captured at their start. ticksWithoutWait advances game ticks without the 50 ms
 * sleep that Host.tick adds, where only the tick count matters.
 */
package com.cynevel;

import static host.Host.client;
import static org.junit.jupiter.api.Assertions.*;

import com.cynevel.config.CyneVelConfig;
import com.cynevel.data.XbowChallenge;
import com.cynevel.data.XbowChallenges;
import com.cynevel.data.XbowRecord;
import com.cynevel.data.XbowStats;

import host.Host;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2846;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J2 crossbow/cart timing, J11 points of a recorded shot, and the tracker's rules. */
class CrossbowTimingTest {
    /**
     * At 60 fps a frame lasts about 16.67 ms; frame counts are checked against real time with this
     * value.
     */
    private static final double MS_PER_FRAME = 1000.0 / 60.0;
    private static final class_1299 CART = class_1299.field_6053;

    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void idle() {
        // Drops any run a previous test left open; history and stats are not reset here.
        CyneVelClient.tracker.reset();
    }

    private static int records() { return CyneVelClient.history.size(); }

    private static XbowRecord newest() { return CyneVelClient.history.getRecords().get(0); }

    private static void rail() { Host.useOn(class_1802.field_8129, 0, 64, 0); }

    private static void flint() { Host.useOn(class_1802.field_8884, 0, 65, 0); }

    private static void ticksWithoutWait(int n) {
        // Runs the client tick directly, so hundreds of ticks take no real time.
        for (int i = 0; i < n; i++) client.method_1574();
    }

    @Test
    void crossbowRunIsRecordedSavedScoredAndShown() {
        XbowStats stats = CyneVelClient.stats;
        Set<String> doneBefore = new HashSet<>(stats.completedChallenges);
        int pointsBefore = stats.totalPoints, shotsBefore = stats.sessionShots;
        long t0 = System.nanoTime();
        rail();
        Host.tick(1);
        Host.spawn(7, CART, 0.5, 65.0, 0.5);
        flint();
        Host.tick(2);
        Host.explode(0.5, 65.0, 0.5);
        Host.remove(7);
        Host.tick(1);
        double elapsedMs = (System.nanoTime() - t0) / 1e6;

        XbowRecord r = newest();
        // The lower bound is four real ticks (200 ms), which is 12 frames, less one, giving 11.
        // The upper bound is the elapsed time in frames plus one.
        assertTrue(r.frames >= Math.round(4 * Host.TICK_MS / MS_PER_FRAME) - 1 && r.frames <= Math.round(elapsedMs / MS_PER_FRAME) + 1,
                "frames " + r.frames + " for " + elapsedMs + " ms");
        // Each game tick counts as 3 frames: from rail to the end tick the run spans four ticks,
        // giving 12.
        assertEquals(12, r.tickFrames);
        assertEquals("mc.example.org", r.server);
        assertEquals("Crossbow", r.projectile);
        // The cart spawned one real tick after the rail, so its offset is at least 50 ms, less 1.
        assertTrue(r.cartSpawnOffsetMs >= Host.TICK_MS - 1 && r.cartSpawnOffsetMs <= elapsedMs);
        // -1 marks an event that never happened: no projectile was used and no bow was drawn
        // before the rail.
        assertEquals(-1, r.projectileOffsetMs);
        assertEquals(-1, r.railOffsetMs);
        assertTrue(Game.read("cynevel-history.json").contains("\"frames\": " + r.frames));

        // J11: XP by frames plus the reward of each newly completed challenge
        int rewards = 0;
        for (XbowChallenge ch : XbowChallenges.ALL) {
            // Each challenge must be marked complete in stats exactly when its own check on the
            // history and config says so; rewards add up only those completed by this run.
            assertEquals(ch.isComplete(CyneVelClient.history, CyneVelClient.config), stats.completedChallenges.contains(ch.id), ch.id);
            if (stats.completedChallenges.contains(ch.id) && !doneBefore.contains(ch.id)) rewards += ch.rewardPoints;
        }
        // Points gained are the frame-based XP plus those new rewards, and the run adds one
        // session shot.
        assertEquals(XbowStats.pointsForFrames(r.frames) + rewards, stats.totalPoints - pointsBefore);
        assertEquals(shotsBefore + 1, stats.sessionShots);

        // HUD: centred readout, full opacity, then a fade over the last 20 ticks
        CyneVelConfig c = CyneVelClient.config;
        class_332 frame = client.render();
        String text = r.frames + "/60 (12t)";
        assertEquals(List.of(text), frame.strings());
        class_332.Text drawn = frame.texts.get(0);
        // The text is centred on hudX * 640 at 6 px per character. For example, hudX 0.5 and a
        // 9-character text give x = 320 - 27 = 293.
        assertEquals((int) (c.hudX * 640) - text.length() * 6 / 2, (int) drawn.x());
        assertEquals((int) (c.hudY * 360) - 4, (int) drawn.y());
        assertEquals(0xFF000000 | c.hudColor, drawn.color());
        // Ten ticks before the end is halfway through the 20-tick fade, which the test expects as
        // alpha 127; ten more ticks hide the readout.
        ticksWithoutWait(c.hudDisplayTicks - 10);
        assertEquals(127, client.render().texts.get(0).color() >>> 24);
        ticksWithoutWait(10);
        assertTrue(Host.hud().isEmpty());
    }

    @Test
    void bowDrawnBeforeTheRailStartsTheClock() {
        // A bow drawn before any rail is kept, so the run's clock starts at the draw rather than
        // at the rail.
        Host.useItem(class_1802.field_8102);
        Host.sleep(100);
        rail();
        Host.send(new class_2846(class_2846.class_2847.field_12974));
        Host.spawn(8, CART, 0.5, 65.0, 0.5);
        Host.explode(0.5, 65.0, 0.5);
        Host.remove(8);
        Host.tick(1);

        XbowRecord r = newest();
        assertEquals("Bow", r.projectile);
        // The rail came at least 100 ms after the draw, and the shot offset is no earlier than the
        // rail's.
        assertTrue(r.railOffsetMs >= 100, "rail offset " + r.railOffsetMs);
        assertTrue(r.projectileOffsetMs >= r.railOffsetMs);
        // Frames cover at least the time from the draw to the end tick, with one frame of slack.
        assertTrue(r.frames * MS_PER_FRAME >= r.railOffsetMs + Host.TICK_MS - MS_PER_FRAME);
    }

    @Test
    void otherProjectileIsNamedAndAnExplosionWithoutCartEndsByFallback() {
        int before = records();
        rail();
        Host.useItem(class_1802.field_8634);
        // An explosion with no cart does not record at once; the record appears only after the
        // next tick.
        Host.explode(3.0, 64.0, 3.0);
        assertEquals(before, records());
        Host.tick(1);

        XbowRecord r = newest();
        assertEquals(before + 1, records());
        assertEquals("Pearl", r.projectile);
        // No cart ever spawned, so its offset stays -1 while the projectile offset is set.
        assertEquals(-1, r.cartSpawnOffsetMs);
        assertTrue(r.projectileOffsetMs >= 0);
    }

    @Test
    void crossbowRunWithoutFlintAndSteelIsDiscarded() {
        int before = records();
        rail();
        Host.spawn(9, CART, 0.5, 65.0, 0.5);
        // Without flint and steel, the explosion and cart removal leave no record, and the tracker
        // ends idle.
        Host.explode(0.5, 65.0, 0.5);
        Host.remove(9);
        Host.tick(1);
        assertEquals(before, records());
        assertFalse(CyneVelClient.tracker.isTracking());
    }

    @Test
    void runPastTheTimeoutIsDropped() {
        int before = records();
        rail();
        flint();
        // The run survives exactly timeoutTicks ticks and is dropped on the next one, so a later
        // explosion records nothing.
        ticksWithoutWait(CyneVelClient.config.timeoutTicks);
        assertTrue(CyneVelClient.tracker.isTracking());
        ticksWithoutWait(1);
        assertFalse(CyneVelClient.tracker.isTracking());
        Host.explode(0.5, 65.0, 0.5);
        Host.tick(1);
        assertEquals(before, records());
    }

    @Test
    void onlyANearCartOfTheTimedTypeIsTrackedAndItsRemovalEndsTheRun() {
        int before = records();
        rail();
        // The cart five blocks away and the entity of a fresh, unregistered type are both passed
        // over, leaving -1 until the cart three blocks away spawns.
        Host.spawn(1, CART, 5.5, 64.5, 0.5);
        Host.spawn(2, new class_1299(), 0.5, 65.0, 0.5);
        assertEquals(-1, CyneVelClient.tracker.getTrackedCartId());
        Host.spawn(3, CART, 3.5, 64.5, 0.5);
        assertEquals(3, CyneVelClient.tracker.getTrackedCartId());

        flint();
        // Removing untracked entities leaves the run open; only removing cart 3 ends it and writes
        // a record.
        Host.remove(1, 2);
        Host.tick(1);
        assertTrue(CyneVelClient.tracker.isTracking());
        Host.remove(3);
        Host.tick(1);
        assertEquals(before + 1, records());
        assertTrue(newest().cartSpawnOffsetMs >= 0);
    }

    @Test
    void onlyRailItemsStartARun() {
        // A blank item on the same block leaves the tracker idle, while the item used next starts
        // a run just as the usual rail item does.
        Host.useOn(new class_1792(), 0, 64, 0);
        assertFalse(CyneVelClient.tracker.isTracking());
        Host.useOn(class_1802.field_8848, 0, 64, 0);
        assertTrue(CyneVelClient.tracker.isTracking());
    }

    @Test
    void hudFollowsSuffixTickFramesBackgroundAndShadowSettings() {
        CyneVelConfig c = CyneVelClient.config;
        rail();
        flint();
        Host.explode(3.0, 64.0, 3.0);
        Host.tick(1);
        int frames = newest().frames;
        class_332 frame = client.render();
        // One tick of run shows as (3t); the single fill is the background, and the text has a
        // shadow.
        assertEquals(List.of(frames + "/60 (3t)"), frame.strings());
        assertEquals(1, frame.fills.size());
        assertTrue(frame.texts.get(0).shadow());

        // Settings are read at render time, so changing a field alters the next frame without any
        // reload.
        c.showFrameSuffix = false;
        assertEquals(List.of(frames + " (3t)"), Host.hud());
        c.showTickFrames = false;
        c.showHudBackground = false;
        c.hudTextShadow = false;
        frame = client.render();
        assertEquals(List.of(String.valueOf(frames)), frame.strings());
        assertTrue(frame.fills.isEmpty());
        assertFalse(frame.texts.get(0).shadow());
        // Restores the settings for the other tests in this class.
        c.showFrameSuffix = c.showTickFrames = c.showHudBackground = c.hudTextShadow = true;
    }
}
