/*
 * Checks the respawn anchor timer end to end. Before each test an anchor is placed by clicking the
 * top of (0,64,0). Glowstone use, explosions and ticks are then played through Host, and results
 * are read from CyneVelClient.anchorHistory, its JSON file and the rendered HUD. Game.start runs
 * once for the class, so records pile up across tests and are compared with the count taken at the
 * start of each test.
 */
package com.cynevel;

import static host.Host.client;
import static org.junit.jupiter.api.Assertions.*;

import com.cynevel.data.AnchorRecord;

import host.Host;

import java.util.List;

import net.minecraft.class_1802;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J3 respawn anchor timing and the anchor tracker's rules. */
class AnchorTimingTest {

    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void placeAnchor() {
        // Clicking the top of (0,64,0) puts the anchor at (0,65,0)
        Host.useOn(class_1802.field_23141, 0, 64, 0);
    }

    private static int records() { return CyneVelClient.anchorHistory.size(); }

    @Test
    void anchorRunIsRecordedAndShownBelowTheCrossbowReadout() {
        long t0 = System.nanoTime();
        Host.tick(1);
        Host.useOn(class_1802.field_8801, 0, 65, 0);
        Host.tick(1);
        Host.explode(0.5, 65.5, 0.5);
        double elapsedMs = (System.nanoTime() - t0) / 1e6;
        Host.tick(1);

        AnchorRecord r = CyneVelClient.anchorHistory.getRecords().get(0);
        // Frames are bounded by the wall clock: at least 5, and at most the elapsed milliseconds
        // at 60 frames per second plus one.
        assertTrue(r.frames >= 5 && r.frames <= Math.round(elapsedMs * 60 / 1000) + 1, "frames " + r.frames);
        // Counted as 3 frames per game tick: three ticks pass between placing the anchor and the
        // end tick, giving 9.
        assertEquals(9, r.tickFrames);
        // Glowstone came one real tick after placement, so its offset is at least 50 ms (less 1)
        // and no more than the run's elapsed time.
        assertTrue(r.glowstoneOffsetMs >= Host.TICK_MS - 1 && r.glowstoneOffsetMs <= elapsedMs);
        assertEquals("mc.example.org", r.server);
        assertTrue(Game.read("cynevel-anchor-history.json").contains("\"tickFrames\": 9"));

        class_332 frame = client.render();
        assertEquals(List.of(r.frames + "/60 [A]"), frame.strings());
        // The anchor line is drawn 12 px below hudY * 360, while the crossbow readout in
        // CrossbowTimingTest sits 4 px above that point.
        assertEquals((int) (CyneVelClient.config.hudY * 360) + 12, (int) frame.texts.get(0).y());

        // A truncated history file must not replace the list in memory: after load, the same
        // record object is still first.
        Game.write("cynevel-anchor-history.json", "{\"records\": [");
        CyneVelClient.anchorHistory.load();
        assertSame(r, CyneVelClient.anchorHistory.getRecords().get(0));
    }

    @Test
    void explosionsBeforeGlowstoneFarAwayOrAfterFarGlowstoneAreIgnored() {
        int before = records();
        // An explosion before any glowstone is used does not end the run.
        Host.explode(0.5, 65.5, 0.5);
        Host.tick(1);
        // Glowstone used on (0,68,0), three blocks above the anchor, does not count as charging
        // it.
        Host.useOn(class_1802.field_8801, 0, 68, 0);
        Host.explode(0.5, 65.5, 0.5);
        Host.tick(1);
        assertEquals(before, records());

        Host.useOn(class_1802.field_8801, 0, 65, 0);
        // An explosion nine blocks away on x is ignored, and the run stays open for the next
        // explosion at the anchor.
        Host.explode(9.5, 65.5, 0.5);
        Host.tick(1);
        assertEquals(before, records());
        assertTrue(CyneVelClient.anchorTracker.isTracking());

        Host.explode(0.5, 65.5, 0.5);
        Host.tick(1);
        assertEquals(before + 1, records());
    }
}
