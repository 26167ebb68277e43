/*
 * Drives the history tab of the config screen. Before each test the shared history is cleared and
 * seeded with four records of known age, server and projectile; then a fresh config screen opens
 * on its History tab. Tests click labelled widgets or screen points through Host and check the
 * strings drawn in the next frame, the exported CSV and the saved history file.
 */
package com.cynevel;

import static host.Host.client;
import static org.junit.jupiter.api.Assertions.*;

import com.cynevel.data.XbowHistory;
import com.cynevel.data.XbowRecord;
import com.cynevel.gui.XbowConfigScreen;

import host.Host;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_339;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J9 history tab: rows, counts, filters, expanded rows, scroll, export and clear. */
class HistoryTabTest {
    /**
     * Milliseconds in an hour and in a day, used to age the seeded records.
     */
    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    /** First row's top: the tab strip, the filter panel and the table header. */
    private static final int FIRST_ROW_Y = 50 + 59 + 16;

    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void seedAndOpen() {
        XbowHistory h = CyneVelClient.history;
        long now = System.currentTimeMillis();
        h.clear();
        // Records are added oldest first; getRecords and the table list them newest first, so the
        // bow record comes first.
        h.add(new XbowRecord(40, 45, now - 60 * DAY, "b.example", "Crossbow", 300, -1));
        // This record has no server, which the server filter and the CSV export both have to
        // handle.
        h.add(new XbowRecord(22, 24, now - 20 * DAY, null, "Pearl", -1, -1));
        h.add(new XbowRecord(14, 12, now - 3 * DAY, "b.example", "Crossbow", 120, 200));
        XbowRecord bow = new XbowRecord(10, 9, now - HOUR, "a.example", "Bow", 450, 500);
        // Set after construction, this puts the rail 300 ms after the draw, shown as Rail: +300 ms
        // in the expanded row.
        bow.railOffsetMs = 300;
        h.add(bow);
        client.method_1507(new XbowConfigScreen(null));
        Host.click("History");
    }

    private static List<String> shown() { return Host.drawScreen().strings(); }

    @Test
    void historyTabListsRowsAndCounts() {
        List<String> s = shown();
        // Ages of one hour, 3, 20 and 60 days give 1 today, 2 within a week and 3 within a month.
        assertTrue(s.contains("Today: 1  Week: 2  Month: 3"));
        XbowRecord bow = CyneVelClient.history.getRecords().get(0);
        // The bow row starts at its rank string; the four strings after it are frames, projectile,
        // date and server.
        int row = s.indexOf("SSS+");
        assertEquals(List.of("SSS+", "10/60 (9t)", "Bow", bow.getFormattedDate(), "a.example"), s.subList(row, row + 5));
        assertTrue(s.containsAll(List.of("SS", "B", "F", "Pearl")));
        assertTrue(s.contains("4 records"));
    }

    @Test
    void filtersNarrowTheListAndClearRestoresIt() {
        // Each click moves the projectile filter to its next value: Bow matches one record, and
        // the value after it matches two.
        Host.click("Proj: All");
        assertTrue(shown().contains("1/4 records"));
        Host.click("Proj: Bow");
        assertTrue(shown().contains("2/4 records"));
        Host.click("Clear");
        assertTrue(shown().contains("4 records"));

        Host.click("Srv: All");
        Host.click("Srv: a.example");
        // The record without a server matches no named server
        assertTrue(shown().contains("2/4 records"));
        Host.click("Clear");

        // Clicking each date label moves to the next window; the counts follow the seeded ages of
        // one hour, 3 days and 20 days.
        String[] dates = {"Date: All", "Date: 24h", "Date: 7d"};
        String[] counts = {"1/4 records", "2/4 records", "3/4 records"};
        for (int i = 0; i < dates.length; i++) {
            Host.click(dates[i]);
            assertTrue(shown().contains(counts[i]), dates[i]);
        }
        Host.click("Clear");

        Host.click("All frames");
        class_339 slider = Host.widget("Threshold: 0");
        // Clicks 14/60 of the way along the track, between its 4 px end margins, to set the
        // threshold to 14 frames. The seeded 40, 22, 14 and 10 then split into the counts checked
        // next.
        Host.clickAt(slider.method_46426() + 4 + (slider.method_25368() - 8) * 14 / 60.0, slider.method_46427() + 1);
        assertTrue(shown().contains("3/4 records"));
        Host.click("> frames");
        assertTrue(shown().contains("2/4 records"));
        Host.click("Clear");
        // Clear resets every filter label as well as the record count.
        assertTrue(shown().containsAll(List.of("4 records", "All frames", "Threshold: 0", "Proj: All", "Date: All")));
    }

    @Test
    void clickedRowExpandsInBowAndRailLayouts() {
        // Clicks inside the first row, the bow record; a second click on it collapses the row
        // again.
        Host.clickAt(200, FIRST_ROW_Y + 5);
        List<String> s = shown();
        // The bow layout measures from the draw: rail +300, cart +450, shot +500. Expl ~166 is 10
        // frames at 16.67 ms.
        assertTrue(s.containsAll(List.of("Bow: 0 ms", "Rail: +300 ms", "Cart: +450 ms", "Shot: +500 ms", "Expl: ~166 ms", "§e+5 pts")));
        Host.clickAt(200, FIRST_ROW_Y + 5);
        assertFalse(shown().contains("Bow: 0 ms"));

        // The next row, 20 px lower, is the 3-day crossbow record. Its rail is the zero point, and
        // its 14 frames give ~233 ms.
        Host.clickAt(200, FIRST_ROW_Y + 25);
        s = shown();
        assertTrue(s.containsAll(List.of("Rail: 0 ms", "Cart: +120 ms", "Proj: +200 ms", "Expl: ~233 ms", "§e+2 pts")));
        assertFalse(s.contains("Bow: 0 ms"));
    }

    @Test
    void scrollExportAndClearHistory() {
        // Ten more records make the table long enough to scroll.
        for (int i = 0; i < 10; i++) CyneVelClient.history.add(new XbowRecord(30, 30, System.currentTimeMillis(), "a.example", "Egg"));
        float headerY = headerY(Host.drawScreen());
        // One scroll notch down moves the table 12 px up, measured by the Rank header's y.
        client.field_1755.method_25401(200, 200, 0, -1);
        assertEquals(headerY - 12, headerY(Host.drawScreen()));

        Host.click("Export");
        List<String> csv = Game.read("cynevel-export.csv").lines().toList();
        assertEquals("frames,tickFrames,date,server,projectile,cartSpawnMs,projectileMs,railOffsetMs", csv.get(0));
        // The header plus 14 records, newest first. Index 11 is the bow record, and index 13 is
        // the Pearl record, whose missing server is written as an empty quoted string.
        assertEquals(15, csv.size());
        assertTrue(csv.get(11).startsWith("10,9,\"") && csv.get(11).endsWith(",\"a.example\",\"Bow\",450,500,300"), csv.get(11));
        assertTrue(csv.get(13).endsWith(",\"\",\"Pearl\",-1,-1,-1"), csv.get(13));

        Host.click("Clear History");
        assertEquals(0, CyneVelClient.history.size());
        // Clearing also saves an empty list to the history file, and the tab then shows its empty
        // message.
        assertTrue(Game.read("cynevel-history.json").contains("\"records\": []"));
        assertTrue(shown().contains("No xbows recorded yet."));
    }

    private static float headerY(class_332 frame) {
        return frame.texts.stream().filter(t -> t.text().equals("Rank")).findFirst().orElseThrow().y();
    }
}
