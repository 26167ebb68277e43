/*
 * Tests XbowStats and XbowChallenge directly: points by frame band, each challenge type judged
 * against a small history, and a challenge paying only once across reloads. Game.wipe() runs
 * before any stats are saved here.
 */
package com.cynevel;

import static org.junit.jupiter.api.Assertions.*;

import com.cynevel.config.CyneVelConfig;
import com.cynevel.data.XbowChallenge;
import com.cynevel.data.XbowHistory;
import com.cynevel.data.XbowRecord;
import com.cynevel.data.XbowStats;

import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Points, challenges and the per-server stats. */
class StatsTest {

    @BeforeAll
    static void clean() {
        Game.wipe();
    }

    /**
     * Arguments go oldest first and each add puts its record at the front, so the last argument is
     * the newest.
     */
    private static XbowHistory history(int... framesNewestLast) {
        XbowHistory h = new XbowHistory();
        for (int f : framesNewestLast) h.add(new XbowRecord(f, 0, System.currentTimeMillis(), "s", "Crossbow"));
        return h;
    }

    private static boolean done(XbowChallenge.Type type, int threshold, int count, XbowHistory h) {
        return new XbowChallenge("t", "c", "n", "d", type, threshold, count, 1).isComplete(h, null);
    }

    @Test
    void pointsFollowTheFrameBands() {
        // The bands are traced at their edges: under 12 frames pays 5, 12 to 14 pays 2, 15 to 19
        // pays 1, and 20 or more pays 0.
        int[][] bands = {{0, 5}, {11, 5}, {12, 2}, {14, 2}, {15, 1}, {19, 1}, {20, 0}, {60, 0}};
        for (int[] b : bands) assertEquals(b[1], XbowStats.pointsForFrames(b[0]), b[0] + " frames");
    }

    @Test
    void eachChallengeTypeJudgesTheHistory() {
        // Newest first: 11, 14, 16, 13
        XbowHistory h = history(13, 16, 14, 11);
        // SPEED passes at threshold 12 with the 11 but fails at 11, so a count equal to the
        // threshold fails.
        assertTrue(done(XbowChallenge.Type.SPEED, 12, 1, h));
        assertFalse(done(XbowChallenge.Type.SPEED, 11, 1, h));
        assertTrue(done(XbowChallenge.Type.CONSISTENCY, 15, 3, h));
        assertFalse(done(XbowChallenge.Type.CONSISTENCY, 15, 4, h));
        // STREAK 16 holds only if the 16 itself counts, which gives all four. At 14 the 16 ends
        // the run after two shots.
        assertTrue(done(XbowChallenge.Type.STREAK, 16, 4, h));
        assertFalse(done(XbowChallenge.Type.STREAK, 14, 3, h));
        // COMBO 15 finds 11 then 14 in a row. At 14 the 14 no longer counts, so no pair is left.
        assertTrue(done(XbowChallenge.Type.COMBO, 15, 2, h));
        assertFalse(done(XbowChallenge.Type.COMBO, 14, 2, h));
    }

    @Test
    void aChallengePaysOnceAlsoAfterAReloadAndServerStatsReset() {
        CyneVelConfig config = new CyneVelConfig();
        XbowHistory h = history(21);
        XbowStats stats = new XbowStats();
        stats.recordShot(21, 20, h, config);
        // 21 frames earn 0 by the bands, so all 8 points come from the speed_22 challenge.
        assertEquals(8, stats.totalPoints);
        assertEquals(Set.of("speed_22"), stats.completedChallenges);
        stats.recordShot(21, 20, h, config);
        assertEquals(8, stats.totalPoints);

        XbowStats reloaded = new XbowStats();
        // A fresh instance reads 8 from the file the shots saved.
        reloaded.load();
        assertEquals(8, reloaded.totalPoints);
        // A truncated file must leave the loaded 8 in place, not 3.
        Game.write("cynevel-stats.json", "{\"totalPoints\": 3,");
        reloaded.load();
        assertEquals(8, reloaded.totalPoints);
        // Completed ids are expected to survive load, so checking again pays nothing.
        reloaded.checkChallenges(h, config);
        assertEquals(8, reloaded.totalPoints);

        assertEquals(2, stats.serverShots);
        stats.resetServerStats();
        assertEquals(0, stats.serverShots);
        assertEquals(Integer.MAX_VALUE, stats.serverBest);
        assertEquals(0, stats.serverWorst);
        assertEquals(0, stats.serverSum);
        // Only per-server values reset, and session shots stay at 2.
        assertEquals(2, stats.sessionShots);
    }
}
