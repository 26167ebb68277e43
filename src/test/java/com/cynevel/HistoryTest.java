/*
 * Checks XbowHistory's counting rules on histories built in memory by the history helper, which
 * adds records oldest first with optional ages. Only the loading test goes through the history
 * file in the wiped config folder.
 */
package com.cynevel;

import static org.junit.jupiter.api.Assertions.*;

import com.cynevel.data.XbowHistory;
import com.cynevel.data.XbowRecord;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The history's rules: streaks, combos, counts, stats and loading. */
class HistoryTest {
    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR;

    @BeforeAll
    static void clean() {
        Game.wipe();
    }

    /** Adds shots oldest first, so the history lists them newest first. */
    private static XbowHistory history(long[] ages, int... framesOldestFirst) {
        XbowHistory h = new XbowHistory();
        long now = System.currentTimeMillis();
        for (int i = 0; i < framesOldestFirst.length; i++) {
            // tickFrames 0, server s and projectile Crossbow are fixed; a null ages array dates
            // every shot now.
            h.add(new XbowRecord(framesOldestFirst[i], 0, now - (ages == null ? 0 : ages[i]), "s", "Crossbow"));
        }
        return h;
    }

    @Test
    void streaksCombosAndCountsUseTheirOwnBounds() {
        // Newest first: 14, 15, 30, 12, 13, 11, 25
        XbowHistory h = history(null, 25, 11, 13, 12, 30, 15, 14);
        // Streaks count shots at or under the bound. At 15, the newest 14 and 15 give 2, and 12,
        // 13, 11 make the best run of 3; at 13, the newest shot, 14, already breaks the streak.
        assertEquals(2, h.computeCurrentStreak(15));
        assertEquals(3, h.computeBestStreak(15));
        assertEquals(0, h.computeCurrentStreak(13));
        // Counts, combos and single shots use strictly under. 15 is left out of the 4, and at
        // bound 13 the 13 breaks the run after 12, so no combo of 2 exists.
        assertEquals(4, h.countShotsUnder(15));
        assertTrue(h.hasCombo(15, 3));
        assertFalse(h.hasCombo(15, 4));
        assertFalse(h.hasCombo(13, 2));
        assertTrue(h.hasShotUnder(12));
        assertFalse(h.hasShotUnder(11));
    }

    @Test
    void statsGiveMedianBucketsAndTimeWindows() {
        // Nine shots: the median is the fifth, 20, and the average is 184/9.
        XbowHistory.AllTimeStats s = history(null, 10, 11, 15, 16, 20, 21, 25, 26, 40).computeStats(20);
        assertEquals(20.0, s.medianFrames);
        assertArrayEquals(new int[] {1, 2, 2, 2, 2}, s.distCount);
        // Success means at or under 20: five shots, with 20 included.
        assertEquals(5, s.successCount);
        assertEquals(10, s.bestFrames);
        assertEquals(40, s.worstFrames);
        assertEquals(184 / 9.0, s.avgFrames, 1e-9);

        s = history(new long[] {40 * DAY, 10 * DAY, 2 * DAY, HOUR}, 5, 30, 9, 12).computeStats(20);
        // With four shots the median averages 9 and 12 to get 10.5. Today holds only the one-hour
        // shot (12), the week adds the 2-day shot (9), the month adds the 10-day shot, and the
        // 40-day shot still sets the all-time best of 5.
        assertEquals(10.5, s.medianFrames);
        assertEquals(1, s.shotsToday);
        assertEquals(2, s.shotsThisWeek);
        assertEquals(3, s.shotsThisMonth);
        assertEquals(12, s.bestToday);
        assertEquals(9, s.bestThisWeek);
        assertEquals(5, s.bestFrames);

        // An empty history gives zero shots without failing.
        assertEquals(0, new XbowHistory().computeStats(20).totalShots);
    }

    @Test
    void loadingAnEmptyBrokenOrRecordlessFileKeepsTheList() {
        XbowHistory h = new XbowHistory();
        // Empty text and an object without records both leave the list empty; a record with
        // missing fields loads with railOffsetMs -1; a truncated file keeps the record already
        // loaded.
        Game.write("cynevel-history.json", "");
        h.load();
        assertEquals(0, h.size());
        Game.write("cynevel-history.json", "{}");
        h.load();
        assertEquals(0, h.size());

        Game.write("cynevel-history.json", "{\"records\": [{\"frames\": 9, \"server\": \"s\"}]}");
        h.load();
        assertEquals(1, h.size());
        assertEquals(9, h.getRecords().get(0).frames);
        assertEquals(-1, h.getRecords().get(0).railOffsetMs);

        Game.write("cynevel-history.json", "{\"records\": [{\"frames\": 7");
        h.load();
        assertEquals(9, h.getRecords().get(0).frames);
    }
}
