/*
 * Runs the started mod through the Host harness and checks start-up defaults, the config key, what
 * leaving a server clears, and how CyneVelConfig.load() treats hand-edited files. Game.start()
 * runs once for the class, so every test shares the client and CyneVelClient's static state.
 */
package com.cynevel;

import static host.Host.client;
import static org.junit.jupiter.api.Assertions.*;

import com.cynevel.config.CyneVelConfig;
import com.cynevel.gui.XbowConfigScreen;

import host.Host;

import java.nio.file.Files;

import net.minecraft.class_1802;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1 start, J4 leaving a server, J12 config file. */
class StartTest {

    @BeforeAll
    static void start() {
        Game.start();
    }

    @Test
    void startWritesDefaultsAndRegistersKeyAndCallbacks() {
        CyneVelConfig saved = Game.readJson("cynevel.json", CyneVelConfig.class);
        assertEquals(40, saved.timeoutTicks);
        assertEquals(0x7B52CC, saved.hudColor);
        assertEquals(0, CyneVelClient.history.size());
        assertEquals(0, CyneVelClient.anchorHistory.size());
        assertEquals(0, CyneVelClient.stats.totalPoints);

        // A tick and a HUD frame with nothing tracked: no screen, nothing drawn
        Host.tick(1);
        // field_1755 holds the open screen, as the later assertInstanceOf shows, and a bare tick
        // must leave it null.
        assertNull(client.field_1755);
        assertTrue(Host.hud().isEmpty());

        // The key is polled by the registered tick callback
        Host.key("key.cynevel.open_gui").press();
        // The press counts only once a tick runs, because the tick callback polls the key.
        Host.tick(1);
        assertInstanceOf(XbowConfigScreen.class, client.field_1755);
        // Closing the screen keeps it from carrying over into the other tests.
        client.method_1507(null);
    }

    @Test
    void disconnectResetsServerStatsAndBothTrackers() {
        // A rail and a respawn anchor used at two spots start the two trackers that the assertion
        // below checks.
        Host.useOn(class_1802.field_8129, 0, 64, 0);
        Host.useOn(class_1802.field_23141, 5, 64, 5);
        CyneVelClient.stats.serverShots = 3;
        CyneVelClient.stats.serverBest = 12;
        assertTrue(CyneVelClient.tracker.isTracking() && CyneVelClient.anchorTracker.isTracking());

        client.disconnect();
        client.joinWorld("mc.example.org");
        assertEquals(0, CyneVelClient.stats.serverShots);
        // Integer.MAX_VALUE is the empty value of serverBest, which the reset in StatsTest also
        // expects.
        assertEquals(Integer.MAX_VALUE, CyneVelClient.stats.serverBest);
        assertFalse(CyneVelClient.tracker.isTracking());
        assertFalse(CyneVelClient.anchorTracker.isTracking());
    }

    @Test
    void configClampsHandEditsAndFallsBackOnEmptyOrBrokenFile() throws Exception {
        // Every value is out of range, and the expected results are: hudScale 9 to 3.0, hudColor
        // -1 to 0xFFFFFF, timeoutTicks 5 to 20, hudDisplayTicks 999 to 200, hudX -1 to 0, hudY 2
        // to 1, both thresholds to 1.
        Game.write("cynevel.json", "{\"hudScale\": 9, \"hudColor\": -1, \"timeoutTicks\": 5, \"hudDisplayTicks\": 999,"
                + " \"hudX\": -1, \"hudY\": 2, \"successThreshold\": 0, \"streakThreshold\": -4}");
        CyneVelConfig c = CyneVelConfig.load();
        assertEquals(3.0f, c.hudScale);
        assertEquals(0xFFFFFF, c.hudColor);
        assertEquals(20, c.timeoutTicks);
        assertEquals(200, c.hudDisplayTicks);
        assertEquals(0.0f, c.hudX);
        assertEquals(1.0f, c.hudY);
        assertEquals(1, c.successThreshold);
        assertEquals(1, c.streakThreshold);

        // An empty file must load as defaults and be written back with them, leaving no .tmp file
        // behind.
        Game.write("cynevel.json", "");
        c = CyneVelConfig.load();
        assertEquals(60, c.hudDisplayTicks);
        assertEquals(60, Game.readJson("cynevel.json", CyneVelConfig.class).hudDisplayTicks);
        assertFalse(Files.exists(Game.DIR.resolve("cynevel.json.tmp")));

        // Truncated JSON must give the default 60 rather than the 90 it begins with, and must not
        // throw.
        Game.write("cynevel.json", "{\"hudDisplayTicks\": 90,");
        assertEquals(60, CyneVelConfig.load().hudDisplayTicks);
    }
}
