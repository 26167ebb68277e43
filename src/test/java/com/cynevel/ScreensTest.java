/*
 * Checks the config screens through clicks and drags on the shared client. The key binding and the
 * Mod Menu factory both open XbowConfigScreen, and Done returns to whatever opened it. The
 * settings, colour picker and HUD position tests edit CyneVelClient.config in place, then read
 * cynevel.json back with Gson to see what Done saved.
 */
package com.cynevel;

import static host.Host.client;
import static org.junit.jupiter.api.Assertions.*;

import com.cynevel.config.CyneVelConfig;
import com.cynevel.gui.XbowColorPickerScreen;
import com.cynevel.gui.XbowConfigScreen;
import com.cynevel.gui.XbowHudPositionScreen;
import com.terraformersmc.modmenu.api.ModMenuApi;

import host.Host;

import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J5 opening the screen, J6 settings tab, J7 custom colour, J8 HUD position and scale. */
class ScreensTest {
    /**
     * The same object as CyneVelClient.config, so changes made by the screens show here at once.
     */
    private static CyneVelConfig config;

    @BeforeAll
    static void start() {
        Game.start();
        config = CyneVelClient.config;
    }

    @BeforeEach
    void open() {
        // Each test starts on a fresh config screen with no parent.
        client.method_1507(new XbowConfigScreen(null));
    }

    /** Clicks a slider at a fraction 0..1 of its track. */
    private static void slide(String label, double fraction) {
        class_339 w = Host.widget(label);
        // The track keeps 4 px at each end, so fraction 0 lands at x + 4 and fraction 1 at x +
        // width - 4.
        Host.clickAt(w.method_46426() + 4 + (w.method_25368() - 8) * fraction, w.method_46427() + 1);
    }

    @Test
    void keyAndModMenuOpenTheConfigScreen() {
        // Closing the screen first shows that the key press, handled on the next tick, is what
        // opens it.
        client.method_1507(null);
        Host.key("key.cynevel.open_gui").press();
        Host.tick(1);
        assertInstanceOf(XbowConfigScreen.class, client.field_1755);
        Host.click("Done");
        // Opened without a parent, Done leaves no screen; opened from Mod Menu, it returns to the
        // Mods screen.
        assertNull(client.field_1755);

        class_437 mods = new class_437(class_2561.method_43470("Mods")) {};
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.method_1507(api.getModConfigScreenFactory().create(mods));
        assertEquals("CyneVel", client.field_1755.method_25440().method_10851());
        Host.click("Done");
        assertSame(mods, client.field_1755);
    }

    @Test
    void settingsTabTogglesPresetsSlidersAndDoneSaves() {
        for (String toggle : new String[] {"HUD Overlay", "HUD Background", "Show /60", "Show Tick Frames", "Text Shadow"}) {
            // Clicking relabels ON to OFF; widget throws if the OFF label is missing, so the
            // lookup itself is the check.
            Host.click(toggle + ": §aON");
            Host.widget(toggle + ": §cOFF");
        }
        assertFalse(config.showHudOverlay || config.showHudBackground || config.showFrameSuffix
                || config.showTickFrames || config.hudTextShadow);

        Host.click("R");
        // The R preset sets this colour, and its button gets an opaque fill in that colour
        // starting 21 px below its top.
        assertEquals(0xFF5555, config.hudColor);
        class_339 red = Host.widget("R");
        assertTrue(Host.drawScreen().fills.stream().anyMatch(f -> f[0] == red.method_46426()
                && f[1] == red.method_46427() + 21 && f[4] == 0xFFFF5555), "underline under the active preset");

        // The duration slider spans 20 to 200 ticks. Labels change after each slide, so the next
        // lookup uses the new label.
        slide("HUD Duration: 3.0s", 0);
        assertEquals(20, config.hudDisplayTicks);
        slide("HUD Duration: 1.0s", 1);
        assertEquals(200, config.hudDisplayTicks);
        // The timeout slider spans 20 to 120 ticks; the last lookup checks that the label now
        // reads 20 ticks (1.0s).
        slide("Timeout: 40 ticks (2.0s)", 1);
        assertEquals(120, config.timeoutTicks);
        slide("Timeout: 120 ticks (6.0s)", 0);
        Host.widget("Timeout: 20 ticks (1.0s)");

        Host.click("Done");
        assertNull(client.field_1755);
        CyneVelConfig saved = Game.readJson("cynevel.json", CyneVelConfig.class);
        assertEquals(0xFF5555, saved.hudColor);
        assertEquals(200, saved.hudDisplayTicks);
        assertEquals(20, saved.timeoutTicks);
        assertFalse(saved.showHudOverlay || saved.hudTextShadow);
        // Turns the toggles back on for the other tests.
        config.showHudOverlay = config.showHudBackground = config.showFrameSuffix = config.showTickFrames = config.hudTextShadow = true;
    }

    @Test
    void colourPickerStoresTheChosenRgbOnDoneOnly() {
        // 0x7B52CC splits into 123, 82 and 204, the values the slider labels start from.
        config.hudColor = 0x7B52CC;
        Host.click("...");
        assertInstanceOf(XbowColorPickerScreen.class, client.field_1755);
        slide("Red: 123", 1);
        // Leaving without Done keeps the old colour.
        client.method_1507(null);
        assertEquals(0x7B52CC, config.hudColor);

        client.method_1507(new XbowConfigScreen(null));
        Host.click("...");
        slide("Red: 123", 1);
        slide("Green: 82", 0);
        // Red at 1 gives 255 (FF), green at 0 gives 00, and blue at 0.5 rounds 127.5 to 128 (80),
        // so the label reads #FF0080.
        slide("Blue: 204", 0.5);
        assertTrue(Host.drawScreen().strings().contains("#FF0080"));
        Host.click("Done");
        assertEquals(0xFF0080, config.hudColor);
        assertEquals(0xFF0080, Game.readJson("cynevel.json", CyneVelConfig.class).hudColor);
        assertInstanceOf(XbowConfigScreen.class, client.field_1755);
    }

    @Test
    void hudPositionDragSnapsAndResetLeavesOneSlider() {
        Host.click("HUD Position & Scale...");
        class_437 screen = client.field_1755;
        assertInstanceOf(XbowHudPositionScreen.class, screen);

        // Drag the preview near the vertical centre line: it snaps and draws the guide
        Host.clickAt(config.hudX * 640, config.hudY * 360);
        // The preview is pressed at its configured point and released at x 330, 10 px right of the
        // centre line. The guide is then a 1 px fill at x 320, 360 px high, in the HUD colour with
        // alpha 0x66.
        screen.method_25403(new class_11909(330, 100, 0), 10, -62);
        screen.method_25406(new class_11909(330, 100, 0));
        assertTrue(Host.drawScreen().fills.stream().anyMatch(f -> Arrays.equals(f, new int[] {320, 0, 321, 360, 0x667B52CC})));

        Host.click("Reset");
        // After Reset, one slider is left, among three widgets in all.
        assertEquals(1, screen.method_25396().stream().filter(w -> w instanceof class_357).count());
        assertEquals(3, screen.method_25396().size());
        slide("Scale: 1.00x", 0.2);
        class_339 slider = Host.widget("Scale: 1.00x");
        // Dragging 100 px past the slider's right end pins it at the top of the range, 3.00x.
        screen.method_25403(new class_11909(slider.method_46426() + slider.method_25368(), 300, 0), 100, 0);
        assertTrue(Host.drawScreen().strings().contains("Scale: 3.00x"));
        assertFalse(Host.drawScreen().strings().contains("Scale: 1.00x"));

        // Dragging the preview from the centre to (64, 300) stores hudX as 64/640 = 0.1 and hudY
        // as 300/360.
        Host.clickAt(320, config.hudY * 360);
        screen.method_25403(new class_11909(64, 300, 0), 0, 0);
        screen.method_25406(new class_11909(64, 300, 0));
        Host.click("Done");
        CyneVelConfig saved = Game.readJson("cynevel.json", CyneVelConfig.class);
        assertEquals(0.1f, saved.hudX, 1e-6);
        assertEquals(300 / 360f, saved.hudY, 1e-6);
        // The scale from the slider drag is saved, and Done returns to the config screen.
        assertEquals(3.0f, saved.hudScale);
        assertInstanceOf(XbowConfigScreen.class, client.field_1755);
    }
}
