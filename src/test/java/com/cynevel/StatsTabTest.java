/*
 * Seeds 70 history records at three ages and one session shot of 14 frames. Before each test it
 * opens the config screen's Stats tab, and it reads the strings and fills that Host.drawScreen()
 * records. The seed runs once, so the tests share it.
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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J10 stats tab: all-time and session grids, and the graph's scopes. */
class StatsTabTest {
    private static final long DAY = 86_400_000L;
    /**
     * Colour of the success-threshold line, matched against index 4 of each recorded fill.
     */
    private static final int THRESHOLD_LINE = 0x8000CC00;

    @BeforeAll
    static void seed() {
        Game.start();
        XbowHistory h = CyneVelClient.history;
        long now = System.currentTimeMillis();
        // Oldest first, so the list ends newest first: 40 x 25f (40 days ago), 20 x 18f (10 days), 10 x 12f (1 hour)
        for (int i = 0; i < 40; i++) h.add(new XbowRecord(25, 27, now - 40 * DAY, "a.example", "Crossbow"));
        for (int i = 0; i < 20; i++) h.add(new XbowRecord(18, 18, now - 10 * DAY, "a.example", "Crossbow"));
        for (int i = 0; i < 10; i++) h.add(new XbowRecord(12, 12, now - DAY / 24, "a.example", "Crossbow"));
        // A 14-frame shot that counts for session stats only; the graph totals of 70 show it is
        // not added to the history.
        CyneVelClient.stats.recordShot(14, CyneVelClient.config.successThreshold, h, CyneVelClient.config);
    }

    @BeforeEach
    void open() {
        client.method_1507(new XbowConfigScreen(null));
        Host.click("Stats");
    }

    @Test
    void allTimeGridFollowsTheLast50Scope() {
        class_332 frame = Host.drawScreen();
        // The last 50, newest first, are 10x12, 20x18 and 20x25. That gives an average of 980/50 =
        // 19.6 and a median of 18.0 from the 25th and 26th. 30 of 50 are at most 20f, which is
        // 60%, and the newest 30 form the streak.
        assertTrue(frame.strings().containsAll(List.of("Best: 12f", "Avg: 19.6f", "Worst: 25f", "Median: 18.0f", "Total: 50",
                "Points: " + CyneVelClient.stats.totalPoints, "Success: 60% (≤20f)", "Best Streak: 30", "Streak: 30 (cur)")),
                frame.strings().toString());
        assertTrue(frame.fills.stream().anyMatch(f -> f[4] == THRESHOLD_LINE));
    }

    @Test
    void graphScopesSelectTheirRecords() {
        // Week keeps only the 10 shots from an hour ago, and Month adds the 20 from ten days ago.
        // The 40 from forty days ago appear only under Last 100 and All.
        String[][] scopes = {{"Last 100", "Total: 70"}, {"Week", "Total: 10"}, {"Month", "Total: 30"}, {"All", "Total: 70"}};
        for (String[] scope : scopes) {
            Host.click(scope[0]);
            // Expects the selected scope's button to carry the bracketed, formatted label.
            Host.widget("[§f" + scope[0] + "§r]");
            assertTrue(Host.drawScreen().strings().contains(scope[1]), scope[0]);
        }
        Host.click("Week");
        // Every shot of the week is 12f, so the 20f success line lies outside the graph's range
        assertTrue(Host.drawScreen().strings().contains("Worst: 12f"));
        assertFalse(Host.drawScreen().fills.stream().anyMatch(f -> f[4] == THRESHOLD_LINE));
    }

    @Test
    void sessionGridShowsThisSessionsShots() {
        Host.click("Session");
        List<String> s = Host.drawScreen().strings();
        assertTrue(s.containsAll(List.of("Best: 14f", "Avg: 14.0f", "Worst: 14f", "Shots: 1", "Success: 100% (≤20f)")), s.toString());
        // Session length depends on wall time, so only its form is matched.
        assertTrue(s.stream().anyMatch(t -> t.matches("Session: \\d+s")));
    }
}
