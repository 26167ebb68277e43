/*
 * A three-tab settings screen. The Settings tab flips and slides values on the shared config
 * object. The History tab shows recorded shots in a table that can be filtered and scrolled. The
 * Stats tab shows a grid of figures and a frame graph. method_25426 rebuilds the tab strip and the
 * active tab's widgets, and it runs again on each tab switch, Clear, Clear History and stats scope
 * change; method_25394 draws each tab's own content every frame. History and stats data come from
 * caches that are rebuilt when the history count changes or when a filter or scope change empties
 * them.
 */
package com.cynevel.gui;

import com.cynevel.CyneVelClient;
import com.cynevel.config.CyneVelConfig;
import com.cynevel.data.XbowHistory;
import com.cynevel.data.XbowRecord;
import com.cynevel.data.XbowStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Filter, scope, scroll and cache state lives in fields, so it keeps its values across the widget
 * rebuilds that method_25426 performs on every tab switch.
 */
public class XbowConfigScreen extends class_437 {
    private final class_437 parent;
    private final CyneVelConfig config;

    private enum Tab { SETTINGS, HISTORY, STATS }
    /**
     * Survives method_25426 re-runs, so a tab switch only sets this field and re-inits; it also
     * chooses which render path, scroll handling and click handling apply.
     */
    private Tab activeTab = Tab.SETTINGS;

    private static final int TAB_Y = 24;
    private static final int TAB_H = 20;
    // content starts right after tab strip
    private static final int CONTENT_TOP = TAB_Y + TAB_H + 6;   // = 50
    /**
     * Height of a collapsed row. An expanded row is 56 instead, and maxScrollHistory, the click
     * hit test and renderHistory each hard-code that 56, so all three must change together.
     */
    private static final int ROW_HEIGHT  = 20;
    private static final int HEADER_HEIGHT = 16;
    private static final int DENSITY_ROW_H = 13;

    // History scroll
    private int scrollOffset = 0;

    // Fixed layout (absolute y, no scroll on settings)
    private static final int FILTER_H       = 59;
    // History table header starts below filter panel
    private static final int HISTORY_TABLE_TOP = CONTENT_TOP + FILTER_H;

    // History filters
    private String filterProjectile = "All";
    /**
     * Like filterProjectile, the value "All" disables this filter; initHistory falls back to "All"
     * when the remembered value no longer appears among the recorded options.
     */
    private String filterServer     = "All";
    /**
     * Holds 0..3 for All, 24h, 7d and 30d; it is cycled modulo 4 and read by dateBtnLabel and
     * filteredRecords.
     */
    private int    filterDateRange  = 0;
    /**
     * 0 means no frame filter, 1 keeps frames at or above the threshold, and 2 keeps frames at or
     * below it; it is cycled modulo 3.
     */
    private int    filterFrameMode  = 0;
    /**
     * Ranges over 0..60 through the threshold slider, and is only consulted while filterFrameMode
     * is nonzero.
     */
    private int    filterFrameThreshold = 0;

    // Stats caches
    private int statsScope  = 0;
    /**
     * Indexes the Last 50, Last 100, Week, Month and All buttons in initStats; statsScope (0 all
     * time, 1 session) only chooses which grid renderStats draws.
     */
    private int graphScope  = 0;
    private List<XbowRecord> cachedGraphShots = null;
    private XbowHistory.AllTimeStats cachedAllTimeStats = null;
    private List<XbowRecord> cachedRenderShots = null;
    private float[] cachedSmoothed = null;
    /**
     * History size at the time the stats caches were built; renderStats rebuilds them when the
     * live size differs. cachedHistorySize plays the same role for cachedFilteredRecords, and -1
     * never matches a real size.
     */
    private int cachedStatsSize = -1;
    private List<XbowRecord> cachedFilteredRecords = null;
    private int cachedHistorySize = -1;
    /**
     * Upper bound on plotted points; longer series are sampled down to this count in
     * rebuildStatsCache.
     */
    private static final int MAX_GRAPH_POINTS = 400;

    // Expanded record
    private XbowRecord expandedRecord = null;

    // Colors
    private static final int C_ACCENT         = 0xFF7B52CC;
    private static final int C_BG_ROW         = 0x60101020;
    private static final int C_BG_ROW_ALT     = 0x60181838;
    private static final int C_TEXT           = 0xFFE4E4F4;
    private static final int C_TEXT_DIM       = 0xFF8888AA;
    private static final int C_HEADER_BG      = 0x80202040;
    private static final int C_HEADER_TEXT    = 0xFFCCCCDD;
    private static final int C_FILTER_BG      = 0x60080818;
    private static final int C_STAT_BG        = 0x60101428;

    /**
     * These are plain RGB values without alpha, stored directly into config.hudColor;
     * renderSettingsOverlay ORs in full alpha when it draws the marker. The array runs parallel to
     * COLOR_LABELS, so both must keep the same length and order.
     */
    private static final int[] COLOR_PRESETS = {
        0x7B52CC, 0xFF5555, 0x55FF55, 0x55FFFF,
        0xFFFF55, 0xFFFFFF, 0xFF55FF, 0xFFAA00
    };
    private static final String[] COLOR_LABELS = {
        "P", "R", "G", "C", "Y", "W", "M", "O"
    };

    /**
     * Rebuilt on each method_25426 run; method_25394 reads them to place the accent underline, and
     * skips it while they are still null.
     */
    private class_4185 settingsTab, historyTab, statsTab;

    /**
     * Takes the shared config object once and edits it in place; parent is the screen that every
     * Done button returns to.
     */
    public XbowConfigScreen(class_437 parent) {
        super(class_2561.method_43470("CyneVel"));
        this.parent = parent;
        this.config = CyneVelClient.config;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Semi-transparent overlay — world stays visible at reduced opacity
        ctx.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    /** Disables the background blur. */
    @Override protected void method_57734(class_332 ctx) {}

    /**
     * Lower frame counts rank higher. The bands are 11 or fewer, exactly 12, 13–14, 15–16, 17–20,
     * 21–25, 26–30, 31–35 and above 35; for example, 14 falls in the third band and 36 in the
     * last. rankLabel uses the same cutoffs, so edit both together.
     */
    private static int rankColor(int frames) {
        if (frames <= 11) return 0xFFFF55FF;
        if (frames ==12) return 0xFFFFD700;
        if (frames <= 14) return 0xFFFF8C00;
        if (frames <= 16) return 0xFFFF4444;
        if (frames <= 20) return 0xFFFF69B4;
        if (frames <= 25) return 0xFF9B30FF;
        if (frames <= 30) return 0xFF5599FF;
        if (frames <= 35) return 0xFF55FF55;
        return                   0xFFAA7744;
    }

    /**
     * Uses the same bands as rankColor: 12 frames gives "SSS", 18 gives "A" and 40 gives "F".
     */
    private static String rankLabel(int frames) {
        if (frames <= 11) return "SSS+";
        if (frames ==12) return "SSS";
        if (frames <= 14) return "SS";
        if (frames <= 16) return "S";
        if (frames <= 20) return "A";
        if (frames <= 25) return "B";
        if (frames <= 30) return "C";
        if (frames <= 35) return "D";
        return "F";
    }

    @Override
    protected void method_25426() {
        // Every run re-adds the tab strip and the active tab's widgets, so re-running it refreshes
        // all button labels at once. Scroll position and the expanded row are reset to defaults as
        // a side effect.
        method_37067();
        scrollOffset = 0;
        expandedRecord = null;

        // Three 70-wide tabs with two 4 px gaps span 218 px and are centered; on a 400-wide screen
        // tx is 200 - 109 = 91.
        int tw = 70, gap = 4;
        int totalW = tw * 3 + gap * 2;
        int tx = field_22789 / 2 - totalW / 2;

        // Each tab button sets activeTab and then re-runs method_25426, which builds the widgets
        // for the newly chosen tab.
        settingsTab = tabButton("Settings", tx,                      () -> { activeTab = Tab.SETTINGS; method_25426(); }, tw);
        historyTab  = tabButton("History",  tx + tw + gap,           () -> { activeTab = Tab.HISTORY;  method_25426(); }, tw);
        statsTab    = tabButton("Stats",    tx + (tw + gap) * 2,     () -> { activeTab = Tab.STATS;    method_25426(); }, tw);

        method_37063(settingsTab);
        method_37063(historyTab);
        method_37063(statsTab);

        switch (activeTab) {
            case SETTINGS -> initSettings();
            case HISTORY  -> initHistory();
            case STATS    -> initStats();
        }
    }

    /**
     * All tabs share TAB_Y and TAB_H, which method_25394 also uses to place the underline directly
     * below the active tab.
     */
    private class_4185 tabButton(String label, int x, Runnable action, int w) {
        return class_4185.method_46430(class_2561.method_43470(label), b -> action.run())
            .method_46434(x, TAB_Y, w, TAB_H).method_46431();
    }

    // Color strip y position (set during initSettings, used by render)
    private int colorX0 = 0;
    private int colorLabelY = 0;
    private int colorButtonsY = 0;

    // config is final and never nulled, so these lambda accesses are safe
    private void initSettings() {
        // Widgets stack in a centered column 250 px wide, starting at y = 54 and stepping 24 px
        // each time (a 20 px button plus a 4 px gap).
        int cx = field_22789 / 2;
        int w = 250, h = 20, pad = 24;
        int x0 = cx - w / 2;
        int y = CONTENT_TOP + 4;

        // Each toggle flips its config flag and relabels its own button through the matching label
        // helper; nothing is written out until a Done or sub-screen button calls config.save().
        method_37063(class_4185.method_46430(hudOverlayText(), b -> {
            config.showHudOverlay = !config.showHudOverlay; b.method_25355(hudOverlayText());
        }).method_46434(x0, y, w, h).method_46431());
        y += pad;

        method_37063(class_4185.method_46430(hudBgText(), b -> {
            config.showHudBackground = !config.showHudBackground; b.method_25355(hudBgText());
        }).method_46434(x0, y, w, h).method_46431());
        y += pad;

        method_37063(class_4185.method_46430(suffixText(), b -> {
            config.showFrameSuffix = !config.showFrameSuffix; b.method_25355(suffixText());
        }).method_46434(x0, y, w, h).method_46431());
        y += pad;

        method_37063(class_4185.method_46430(tickFramesText(), b -> {
            config.showTickFrames = !config.showTickFrames; b.method_25355(tickFramesText());
        }).method_46434(x0, y, w, h).method_46431());
        y += pad;

        method_37063(class_4185.method_46430(shadowText(), b -> {
            config.hudTextShadow = !config.hudTextShadow; b.method_25355(shadowText());
        }).method_46434(x0, y, w, h).method_46431());
        y += pad;

        // Text Color
        colorLabelY = y + 5; // drawn in render, not a widget
        // Reserves 14 px for the Text Color label, which renderSettingsOverlay draws 5 px below
        // the previous y.
        y += 14;
        // Color button row
        {
            int cbw = 28, cg = 4;
            // The width covers only the eight presets: 8*28 + 7*4 = 252, centered on cx. The "..."
            // button goes after the loop, in the next slot to the right.
            int totCW = COLOR_PRESETS.length * cbw + (COLOR_PRESETS.length - 1) * cg;
            int cx0 = cx - totCW / 2;
            colorX0 = cx0;
            for (int i = 0; i < COLOR_PRESETS.length; i++) {
                // rgb and bx are fresh locals on each iteration, so each lambda and each button
                // keeps its own preset and position.
                int rgb = COLOR_PRESETS[i];
                int bx = cx0;
                method_37063(class_4185.method_46430(class_2561.method_43470(COLOR_LABELS[i]), b -> {
                    config.hudColor = rgb;
                }).method_46434(bx, y, cbw, h).method_46431());
                cx0 += cbw + cg;
            }
            // Stored so renderSettingsOverlay can draw the active-color marker just below this
            // row.
            colorButtonsY = y;
            // The config is saved before the picker screen replaces this one; the picker receives
            // this screen and the same config object.
            method_37063(class_4185.method_46430(class_2561.method_43470("..."), b -> {
                config.save();
                field_22787.method_1507(new XbowColorPickerScreen(this, config));
            }).method_46434(cx0, y, cbw, h).method_46431());
        }
        y += pad;

        method_37063(class_4185.method_46430(class_2561.method_43470("HUD Position & Scale..."), b -> {
            config.save();
            field_22787.method_1507(new XbowHudPositionScreen(this, config));
        }).method_46434(x0, y, w, h).method_46431());
        y += pad;

        // Maps hudDisplayTicks in 20..200 onto the slider value as (ticks - 20) / 180, and
        // method_25344 inverts that with 20 + value * 180. For example, 110 ticks gives 0.5, shown
        // as (20 + 90) / 20 = 5.5s, and writing it back yields 110 again. The initializer block
        // calls method_25346 so the label is set before the first drag.
        method_37063(new class_357(x0, y, w, h,
                class_2561.method_43473(), (config.hudDisplayTicks - 20) / 180.0) {
            { method_25346(); }
            @Override protected void method_25346() {
                method_25355(class_2561.method_43470("HUD Duration: " + String.format("%.1f",
                    (20L + Math.round(field_22753 * 180)) / 20.0) + "s"));
            }
            @Override protected void method_25344() {
                config.hudDisplayTicks = (int) Math.round(20 + field_22753 * 180);
            }
        });
        y += pad;

        // Uses the same scheme over 20..120 ticks: (ticks - 20) / 100 on the way in and 20 + value
        // * 100 on the way out; a value of 0.5 gives 70 ticks, shown as "70 ticks (3.5s)".
        method_37063(new class_357(x0, y, w, h,
                class_2561.method_43473(), (config.timeoutTicks - 20) / 100.0) {
            { method_25346(); }
            @Override protected void method_25346() {
                int t = (int) Math.round(20 + field_22753 * 100);
                method_25355(class_2561.method_43470("Timeout: " + t + " ticks (" + String.format("%.1f", t / 20.0) + "s)"));
            }
            @Override protected void method_25344() {
                config.timeoutTicks = (int) Math.round(20 + field_22753 * 100);
            }
        });
        y += pad + 8;

        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> {
            config.save(); field_22787.method_1507(parent);
        }).method_46434(cx - 75, y, 150, h).method_46431());
    }

    /**
     * Labels embed § color codes, green for ON and red for OFF; each toggle calls its helper again
     * after flipping, so the label follows the new value.
     */
    private class_2561 hudOverlayText()  { return class_2561.method_43470("HUD Overlay: " + (config.showHudOverlay    ? "§aON": "§cOFF")); }
    private class_2561 hudBgText()       { return class_2561.method_43470("HUD Background: " + (config.showHudBackground ? "§aON": "§cOFF")); }
    private class_2561 suffixText()      { return class_2561.method_43470("Show /60: " + (config.showFrameSuffix   ? "§aON": "§cOFF")); }
    private class_2561 tickFramesText()  { return class_2561.method_43470("Show Tick Frames: " + (config.showTickFrames ? "§aON": "§cOFF")); }
    private class_2561 shadowText()    { return class_2561.method_43470("Text Shadow: " + (config.hudTextShadow ? "§aON": "§cOFF")); }
    /**
     * Label for filterFrameMode; under modes 1 and 2 a record whose frames equal the threshold is
     * kept either way.
     */
    private String frameModeText() {
        return filterFrameMode == 1 ? "> frames" : filterFrameMode == 2 ? "< frames" : "All frames";
    }

    /** Draw color strip labels + active border in render(). */
    private void renderSettingsOverlay(class_332 ctx) {
        int cbw = 28, cg = 4; // must match initSettings
        // Row label
        ctx.method_25303(field_22793, "Text Color:", colorX0, colorLabelY, C_TEXT_DIM);
        // Widgets were already added by initSettings via method_37063.
        int bx = colorX0;
        // Steps at the same 32 px pitch as the buttons and draws a 2 px bar 1 px below the
        // matching one; a color chosen in the picker that equals no preset gets no marker.
        for (int i = 0; i < COLOR_PRESETS.length; i++) {
            if (COLOR_PRESETS[i] == config.hudColor) {
                ctx.method_25294(bx, colorButtonsY + 21, bx + cbw, colorButtonsY + 23, 0xFF000000 | config.hudColor);
            }
            bx += cbw + cg;
        }
    }

    // ──────────────────────────── History ─────────────────────────────────

    private List<String> projectileOptions() {
        // Returns "All" followed by each distinct non-empty projectile, in the order getRecords
        // first yields them. The LinkedHashSet drops duplicates while keeping that order, so
        // cycling through the options is stable between clicks.
        List<String> list = new ArrayList<>();
        list.add("All");
        Set<String> seen = new LinkedHashSet<>();
        for (XbowRecord r : CyneVelClient.history.getRecords())
            if (r.projectile != null && !r.projectile.isEmpty()) seen.add(r.projectile);
        list.addAll(seen);
        return list;
    }

    /**
     * Built the same way as projectileOptions, but over server names.
     */
    private List<String> serverOptions() {
        List<String> list = new ArrayList<>();
        list.add("All");
        Set<String> seen = new LinkedHashSet<>();
        for (XbowRecord r : CyneVelClient.history.getRecords())
            if (r.server != null && !r.server.isEmpty()) seen.add(r.server);
        list.addAll(seen);
        return list;
    }

    private String dateBtnLabel() {
        return switch (filterDateRange) {
            case 1 -> "Date: 24h"; case 2 -> "Date: 7d"; case 3 -> "Date: 30d";
            default -> "Date: All";
        };
    }

    private List<XbowRecord> getFilteredRecords() {
        // Rebuilds when a filter change has nulled the cache or when the history count has
        // changed. The date cutoff is taken at rebuild time, so while the count stays the same the
        // earlier cutoff remains in use.
        if (cachedFilteredRecords == null || CyneVelClient.history.size() != cachedHistorySize) {
            cachedFilteredRecords = filteredRecords();
            cachedHistorySize = CyneVelClient.history.size();
        }
        return cachedFilteredRecords;
    }

    private List<XbowRecord> filteredRecords() {
        // 86,400,000 ms is one day; a cutoff of 0 keeps every record with a non-negative
        // timestamp.
        long cut = switch (filterDateRange) {
            case 1 -> System.currentTimeMillis() - 86_400_000L;
            case 2 -> System.currentTimeMillis() - 86_400_000L * 7;
            case 3 -> System.currentTimeMillis() - 86_400_000L * 30;
            default -> 0L;
        };
        List<XbowRecord> res = new ArrayList<>();
        for (XbowRecord r : CyneVelClient.history.getRecords()) {
            // A null projectile compares as the empty string, while a null server never equals a
            // chosen server name, so such records drop out whenever a server filter is set.
            if (!filterProjectile.equals("All") && !filterProjectile.equals(r.projectile != null ? r.projectile : "")) continue;
            if (!filterServer.equals("All")     && !filterServer.equals(r.server)) continue;
            if (r.timestampMillis < cut) continue;
            // Mode 1 drops frames below the threshold and mode 2 drops frames above it, so a shot
            // exactly at the threshold passes both.
            if (filterFrameMode == 1 && r.frames < filterFrameThreshold) continue;
            if (filterFrameMode == 2 && r.frames > filterFrameThreshold) continue;
            res.add(r);
        }
        return res;
    }

    /**
     * The threshold alone does not count; it only matters once filterFrameMode is nonzero. The
     * result chooses the empty-table message and the x/total footer.
     */
    private boolean filterActive() {
        return !filterProjectile.equals("All") || !filterServer.equals("All")
            || filterDateRange != 0 || filterFrameMode != 0;
    }

    private void initHistory() {
        int cx = field_22789 / 2;
        // The table is at most 420 px wide and keeps 10 px margins on narrow screens.
        int tableW = Math.min(420, field_22789 - 20);
        int rx0 = cx - tableW / 2;
        int fh = 18;

        // Falls back to "All" when the remembered value no longer appears among the recorded
        // values, so the button never shows a choice that has no option behind it.
        if (!projectileOptions().contains(filterProjectile)) filterProjectile = "All";
        if (!serverOptions().contains(filterServer))         filterServer     = "All";

        // Filter row: Proj / Date / Srv
        int y = TAB_Y + TAB_H + 25;
        // The filter row sits at y = 69 and the threshold row at 91. With fh = 18 the second row
        // ends at 109, which equals HISTORY_TABLE_TOP, so FILTER_H must track these offsets. Each
        // of the three buttons is a third of the table width minus 3 px.
        int cw = tableW / 3 - 3;

        method_37063(class_4185.method_46430(class_2561.method_43470("Proj: " + filterProjectile), b -> {
            List<String> o = projectileOptions();
            // Advances to the next option and wraps around; if the current value is missing,
            // indexOf gives -1 and the next pick is index 0, "All". Every filter change clears the
            // cache and the scroll, so the next draw refilters from the top.
            filterProjectile = o.get((o.indexOf(filterProjectile) + 1) % o.size());
            b.method_25355(class_2561.method_43470("Proj: " + filterProjectile));
            cachedFilteredRecords = null;
            scrollOffset = 0;
        }).method_46434(rx0, y, cw, fh).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470(dateBtnLabel()), b -> {
            filterDateRange = (filterDateRange + 1) % 4;
            b.method_25355(class_2561.method_43470(dateBtnLabel()));
            cachedFilteredRecords = null; scrollOffset = 0;
        }).method_46434(rx0 + cw + 3, y, cw, fh).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Srv: " + clip(filterServer, 12)), b -> {
            List<String> o = serverOptions();
            filterServer = o.get((o.indexOf(filterServer) + 1) % o.size());
            b.method_25355(class_2561.method_43470("Srv: " + clip(filterServer, 12)));
            cachedFilteredRecords = null; scrollOffset = 0;
        }).method_46434(rx0 + (cw + 3) * 2, y, cw, fh).method_46431());

        y += fh + 4;

        // Threshold row + Clear
        int clrW = 34, modeW = 70;
        // The slider gets whatever width remains after the 70-wide mode button, the 34-wide Clear
        // button and two 4 px gaps.
        int sw = tableW - modeW - clrW - 8;
        method_37063(class_4185.method_46430(class_2561.method_43470(frameModeText()), b -> {
            filterFrameMode = (filterFrameMode + 1) % 3;
            b.method_25355(class_2561.method_43470(frameModeText()));
            cachedFilteredRecords = null; scrollOffset = 0;
        }).method_46434(rx0, y, modeW, fh).method_46431());

        // The slider value is threshold / 60 and is written back as round(value * 60), so the
        // threshold spans 0..60 in whole frames; for example, 0.25 gives 15.
        method_37063(new class_357(rx0 + modeW + 4, y, sw, fh,
                class_2561.method_43473(), filterFrameThreshold / 60.0) {
            { method_25346(); }
            @Override protected void method_25346() {
                method_25355(class_2561.method_43470("Threshold: " + (int) Math.round(field_22753 * 60)));
            }
            @Override protected void method_25344() {
                filterFrameThreshold = (int) Math.round(field_22753 * 60);
                cachedFilteredRecords = null;
                scrollOffset = 0;
            }
        });

        // Resets every filter field, then re-runs method_25426 so all filter labels and the slider
        // position are rebuilt from the cleared values. initHistory then refills the filtered
        // cache, and scroll and expansion are reset.
        method_37063(class_4185.method_46430(class_2561.method_43470("Clear"), b -> {
            filterProjectile = "All"; filterServer = "All";
            filterDateRange = 0; filterFrameMode = 0; filterFrameThreshold = 0;
            method_25426();
        }).method_46434(rx0 + tableW - clrW, y, clrW, fh).method_46431());

        // Fixed bottom buttons
        int bx = cx - 130, by = field_22790 - 28;
        method_37063(class_4185.method_46430(class_2561.method_43470("Export"), b -> {
            CyneVelClient.history.exportToCsv();
        }).method_46434(bx, by, 80, 20).method_46431());
        // Re-initializing after the clear rebuilds the option lists and the filtered cache from
        // the cleared history.
        method_37063(class_4185.method_46430(class_2561.method_43470("Clear History"), b -> {
            CyneVelClient.history.clear();
            method_25426();
        }).method_46434(bx + 86, by, 86, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> {
            config.save(); field_22787.method_1507(parent);
        }).method_46434(bx + 178, by, 80, 20).method_46431());

        // Primes the cache here, so the first draw after init needs no rebuild and the current
        // filter values are already applied.
        cachedFilteredRecords = filteredRecords();
        cachedHistorySize = CyneVelClient.history.size();
    }

    /**
     * Returns strings of up to max characters unchanged; longer ones become max - 1 characters
     * plus an ellipsis. For example, a 20-character name with max 12 shows 11 characters and "…".
     */
    private static String clip(String s, int max) {
        return s.length() <= max ? s : s.substring(0, max - 1) + "…";
    }

    // ──────────────────────────── Stats ───────────────────────────────────

    private void rebuildStatsCache() {
        // Recomputes all stats caches for the current graphScope. computeStats receives the scoped
        // graph records, so the All Time grid reflects the selected range rather than necessarily
        // the whole history.
        cachedGraphShots = getGraphRecords();
        cachedAllTimeStats = CyneVelClient.history.computeStats(cachedGraphShots, config.successThreshold);
        cachedStatsSize = CyneVelClient.history.size();
        // Above 400 shots, takes every step-th record using a fractional step: 1000 shots give a
        // step of 2.5 and indices 0, 2, 5, 7 … 997, keeping first-to-last order.
        if (cachedGraphShots.size() <= MAX_GRAPH_POINTS) {
            cachedRenderShots = cachedGraphShots;
        } else {
            cachedRenderShots = new ArrayList<>(MAX_GRAPH_POINTS);
            double step = (double) cachedGraphShots.size() / MAX_GRAPH_POINTS;
            for (int i = 0; i < MAX_GRAPH_POINTS; i++)
                cachedRenderShots.add(cachedGraphShots.get((int)(i * step)));
        }
        // Applies a three-point moving average over the sampled points, using only two points at
        // each end; frames 10, 20 and 30 smooth to 15, 20 and 25. The graph plots these values,
        // while the dot colors still use the raw frames.
        int n = cachedRenderShots.size();
        cachedSmoothed = new float[n];
        for (int i = 0; i < n; i++) {
            float sum = 0; int cnt = 0;
            for (int j = Math.max(0, i-1); j <= Math.min(n-1, i+1); j++) { sum += cachedRenderShots.get(j).frames; cnt++; }
            cachedSmoothed[i] = sum / cnt;
        }
    }

    private void initStats() {
        // Rebuilds the caches on every init, so a new graphScope takes effect immediately.
        rebuildStatsCache();
        int cx = field_22789 / 2;
        int bw = 76, gap = 4;
        int totalW = bw * 2 + gap;
        int sx = cx - totalW / 2;
        // The scope buttons at y = 54 (18 px tall) and the range buttons at 76 (14 px tall) end at
        // 90, just above the stat grid that renderStats starts at CONTENT_TOP + 44 = 94.
        int y = TAB_Y + TAB_H + 10;

        // The active choice is shown in brackets with § color codes; picking one re-runs
        // method_25426, which relabels every button.
        method_37063(button(statsScope == 0 ? "[§fAll Time§r]" : "All Time", sx, y, bw, 18,
            () -> { statsScope = 0; method_25426(); }));
        method_37063(button(statsScope == 1 ? "[§fSession§r]" : "Session",  sx + bw + gap, y, bw, 18,
            () -> { statsScope = 1; method_25426(); }));
        y += 22;

        String[] gsL = {"Last 50","Last 100","Week","Month","All"};
        int[]    gsW = {50, 58, 46, 54, 32};
        // The range button widths sum to 240 plus four 4 px gaps, 256 px in all, so starting at cx
        // - 128 centers the row.
        int gsx = cx - 128;
        for (int i = 0; i < gsL.length; i++) {
            final int fi = i;
            method_37063(button(graphScope == fi ? "[§f" + gsL[fi] + "§r]" : gsL[fi], gsx, y, gsW[i], 14,
                () -> { graphScope = fi; method_25426(); }));
            gsx += gsW[i] + 4;
        }

        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> {
            config.save(); field_22787.method_1507(parent);
        }).method_46434(cx - 40, field_22790 - 24, 80, 18).method_46431());
    }

    private class_4185 button(String lbl, int x, int y, int w, int h, Runnable r) {
        return class_4185.method_46430(class_2561.method_43470(lbl), b -> r.run()).method_46434(x, y, w, h).method_46431();
    }

    private void renderStats(class_332 ctx) {
        // Recompute cache if new shot added since last render
        if (cachedGraphShots == null || CyneVelClient.history.size() != cachedStatsSize)
            rebuildStatsCache();
        int cx = field_22789 / 2;
        int tableW = Math.min(400, field_22789 - 20);
        int x0 = cx - tableW / 2;
        int y = CONTENT_TOP + 44;

        XbowStats stats = CyneVelClient.stats;
        List<XbowRecord> graphShots = cachedGraphShots != null ? cachedGraphShots : Collections.emptyList();

        // Scope 0 shows the cached scoped stats plus streaks from the history; scope 1 shows the
        // live session counters from CyneVelClient.stats.
        if (statsScope == 0) {
            XbowHistory.AllTimeStats allTime = cachedAllTimeStats != null ? cachedAllTimeStats : new XbowHistory.AllTimeStats();
            int total    = allTime.totalShots;
            // Integer percentage that rounds down: 7 successes out of 9 shots give 77. With zero
            // shots it shows 0 instead of dividing by zero.
            int succPct  = total > 0 ? allTime.successCount * 100 / total : 0;
            // The current streak is computed over the whole history, while the best streak uses
            // the scoped graph records.
            int curStreak = CyneVelClient.history.computeCurrentStreak(config.streakThreshold);
            int bestStreak = CyneVelClient.history.computeBestStreak(graphShots, config.streakThreshold);

            y = drawStatGrid(ctx, x0, tableW, y, new String[][] {
                { "Best: "    + (total > 0 ? allTime.bestFrames + "f"   : "-"),
                  "Avg: "     + (total > 0 ? String.format("%.1f", allTime.avgFrames) + "f" : "-") },
                { "Worst: "   + (total > 0 ? allTime.worstFrames + "f"  : "-"),
                  "Median: "  + (total > 0 ? String.format("%.1f", allTime.medianFrames) + "f" : "-") },
                { "Total: "   + total,
                  "Points: "  + stats.totalPoints },
                { "Success: " + succPct + "% (≤" + config.successThreshold + "f)",
                  "Best Streak: " + bestStreak },
                { "Streak: " + curStreak + " (cur)", "" },
            });
        } else {
            int ss      = stats.sessionShots;
            int succPct = ss > 0 ? stats.sessionSuccesses * 100 / ss : 0;
            // Session length from sessionStartMs until now, formatted by fmtDur.
            String dur  = fmtDur(System.currentTimeMillis() - stats.sessionStartMs);

            y = drawStatGrid(ctx, x0, tableW, y, new String[][] {
                { "Best: "    + (ss > 0 ? stats.sessionBest + "f"  : "-"),
                  "Avg: "     + (ss > 0 ? String.format("%.1f", (double) stats.sessionSum / ss) + "f" : "-") },
                { "Worst: "   + (ss > 0 ? stats.sessionWorst + "f" : "-"),
                  "Shots: "   + ss },
                { "Success: " + succPct + "% (≤" + config.successThreshold + "f)",
                  "Session: " + dur },
            });
        }

        // Fill remaining space: graph from current y to just above Done button
        y += 6;
        // The graph fills from below the grid to 30 px above the bottom edge, leaving the Done
        // button row clear, but it is never less than 40 px tall.
        int bottomY = field_22790 - 30;
        int graphH = Math.max(40, bottomY - y - 4);
        List<XbowRecord> renderShots = cachedRenderShots != null ? cachedRenderShots : Collections.emptyList();
        renderGraph(ctx, renderShots, cachedSmoothed, x0, y, tableW, graphH);
    }

    /** Draws rows of two stat cells side by side; returns the y below the last row. */
    private int drawStatGrid(class_332 ctx, int x0, int tableW, int y, String[][] rows) {
        // Draws two cells per row, each 13 px tall with 2 px between rows. With tableW 400, the
        // left cell spans 0..196 and the right cell 200..400 relative to x0. Both backgrounds are
        // drawn even when the second string is empty.
        final int CELL_H = 13;
        int cw = tableW / 2 - 4;
        for (String[] row : rows) {
            ctx.method_25294(x0,         y, x0 + cw,      y + CELL_H, C_STAT_BG);
            ctx.method_25294(x0 + cw + 4, y, x0 + tableW, y + CELL_H, C_STAT_BG);
            ctx.method_25303(field_22793, row[0], x0 + 3, y + 3, C_TEXT);
            if (row.length > 1)
                ctx.method_25303(field_22793, row[1], x0 + cw + 7, y + 3, C_TEXT);
            y += CELL_H + 2;
        }
        return y;
    }

    private List<XbowRecord> getGraphRecords() {
        // Copies the records so that filtering and reversing leave the history untouched. The Week
        // and Month scopes drop older records; after the reversal the last limit entries are kept.
        // For example, 60 records under Last 50 keep positions 0..49 of getRecords order, listed
        // from 49 down to 0.
        List<XbowRecord> all = new ArrayList<>(CyneVelClient.history.getRecords());
        long cut = switch (graphScope) {
            case 2 -> System.currentTimeMillis() - 86_400_000L * 7;
            case 3 -> System.currentTimeMillis() - 86_400_000L * 30;
            default -> 0L;
        };
        if (cut > 0) all.removeIf(r -> r.timestampMillis < cut);
        Collections.reverse(all);
        int limit = switch (graphScope) {
            case 0  -> 50;
            case 1  -> 100;
            default -> all.size();
        };
        return all.size() > limit ? all.subList(all.size() - limit, all.size()) : all;
    }

    private void renderGraph(class_332 ctx, List<XbowRecord> shots, float[] smoothed,
                             int gx, int gy, int gw, int gh) {
        // Fills the panel and draws a 1 px border on each side before any data check, so an empty
        // graph still shows its frame.
        ctx.method_25294(gx, gy, gx + gw, gy + gh, 0x80101020);
        ctx.method_25294(gx, gy, gx + gw, gy + 1, 0xFF404060);
        ctx.method_25294(gx, gy + gh - 1, gx + gw, gy + gh, 0xFF404060);
        ctx.method_25294(gx, gy, gx + 1, gy + gh, 0xFF404060);
        ctx.method_25294(gx + gw - 1, gy, gx + gw, gy + gh, 0xFF404060);

        if (shots == null || shots.isEmpty() || smoothed == null) {
            ctx.method_25300(field_22793, "No data", gx + gw / 2, gy + gh / 2 - 4, C_TEXT_DIM);
            return;
        }

        int n = shots.size(), maxF = 0, minF = Integer.MAX_VALUE;
        for (XbowRecord r : shots) { if (r.frames > maxF) maxF = r.frames; if (r.frames < minF) minF = r.frames; }
        // Pads the range by 2 frames each way, clamps the floor at 0 and forces a nonzero range,
        // so the divisions below are defined. For example, frames 12..30 give minF 10, maxF 32 and
        // range 22.
        minF = Math.max(0, minF - 2); maxF += 2;
        if (maxF == minF) maxF = minF + 10;
        int range = maxF - minF;

        ctx.method_25303(field_22793, "" + maxF, gx + 2, gy + 1, C_TEXT_DIM);
        ctx.method_25303(field_22793, "" + minF, gx + 2, gy + gh - 10, C_TEXT_DIM);

        // Draws a horizontal success line at the configured threshold, only when it falls inside
        // the range. Larger values sit higher, because y is measured up from the bottom edge.
        if (config.successThreshold >= minF && config.successThreshold <= maxF) {
            int ty = gy + gh - 1 - (int)((float)(config.successThreshold - minF) / range * (gh - 3));
            ctx.method_25294(gx + 1, ty, gx + gw - 1, ty + 1, 0x8000CC00);
        }

        int prevX = -1, prevY = -1;
        for (int i = 0; i < n; i++) {
            XbowRecord r = shots.get(i);
            // Points are spread evenly over gw - 3 px, and a single point is centered. Each
            // point's y comes from the smoothed series and is clamped inside the border.
            int px = gx + 1 + (n == 1 ? gw/2 : (int)((float)i / (n-1) * (gw - 3)));
            int py = gy + gh - 1 - (int)((smoothed[i] - minF) / range * (gh - 3));
            py = Math.max(gy + 1, Math.min(gy + gh - 2, py));
            if (prevX >= 0) {
                // Two 1 px lines offset by one row give a 2 px connector. Each point is then drawn
                // as a 3×3 dot in its rank color, with alpha forced opaque.
                drawLine(ctx, prevX, prevY, px, py, 0xFF505070);
                drawLine(ctx, prevX, prevY+1, px, py+1, 0xFF505070);
            }
            int rc = rankColor(r.frames);
            ctx.method_25294(px-1, py-1, px+2, py+2, 0xFF000000 | (rc & 0xFFFFFF));
            prevX = px; prevY = py;
        }
    }

    /**
     * Integer Bresenham walk that plots one pixel per step toward (x1, y1); lim caps the loop at
     * dx + dy + 2 plots, as a bound on the number of iterations.
     */
    private void drawLine(class_332 ctx, int x0, int y0, int x1, int y1, int col) {
        int dx = Math.abs(x1-x0), dy = Math.abs(y1-y0);
        int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
        int err = dx - dy, lim = dx + dy + 2;
        while (lim-- > 0) {
            ctx.method_25294(x0, y0, x0+1, y0+1, col);
            if (x0 == x1 && y0 == y1) break;
            int e2 = 2*err;
            if (e2 > -dy) { err -= dy; x0 += sx; }
            if (e2 <  dx) { err += dx; y0 += sy; }
        }
    }

    // ──────────────────────────── Rendering ───────────────────────────────

    private int maxScrollHistory(List<XbowRecord> records) {
        // Content height is the header, plus each row (56 if expanded, else 20), plus an 8 px
        // margin, minus the visible band from HISTORY_TABLE_TOP to 36 px above the bottom. For
        // example, a height of 300 gives a 155 px view; ten collapsed rows make 224, so scrolling
        // stops at 69.
        int contentH = HEADER_HEIGHT;
        for (XbowRecord r : records)
            contentH += (r == expandedRecord) ? 56 : ROW_HEIGHT;
        contentH += 8;
        // History table starts below filter panel
        int clipTop = HISTORY_TABLE_TOP;
        int clipBottom = field_22790 - 36;
        int viewH = clipBottom - clipTop;
        return Math.max(0, contentH - viewH);
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmt, double vAmt) {
        // Each unit of vAmt moves 12 px, with the sign flipped so that a positive vAmt lowers the
        // offset toward the top. The result is clamped to 0..max, and the event is reported as
        // handled only on the history tab.
        int delta = -(int)(vAmt * 12);
        if (activeTab == Tab.HISTORY) {
            List<XbowRecord> r = getFilteredRecords();
            scrollOffset = Math.max(0, Math.min(maxScrollHistory(r), scrollOffset + delta));
            return true;
        }
        return super.method_25401(mx, my, hAmt, vAmt);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        // Row toggling only happens on the history tab and when method_74245 returns 0; all other
        // clicks go to super.method_25402.
        if (activeTab == Tab.HISTORY && click.method_74245() == 0) {
            int tableW = Math.min(420, field_22789 - 20);
            int x0 = field_22789/2 - tableW/2;
            // Only the visible (clipped) table area toggles rows
            if (mx >= x0 && mx <= x0 + tableW && my >= HISTORY_TABLE_TOP && my < field_22790 - 36) {
                List<XbowRecord> recs = getFilteredRecords();
                // Walks the rows with the same heights and scroll offset as renderHistory, so the
                // hit test lines up with what is drawn. Clicking the expanded row collapses it;
                // clicking another row moves the expansion there.
                int y = HISTORY_TABLE_TOP + HEADER_HEIGHT - scrollOffset;
                for (XbowRecord r : recs) {
                    int rh = (r == expandedRecord) ? 56 : ROW_HEIGHT;
                    if (my >= y && my < y + rh) {
                        expandedRecord = (expandedRecord == r) ? null : r;
                        return true;
                    }
                    y += rh;
                }
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // super runs first, then the title and the accent underline are drawn, and the active
        // tab's own drawing goes on top.
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFFFF);

        // Tab indicator
        class_4185 active = switch (activeTab) {
            case SETTINGS -> settingsTab;
            case HISTORY  -> historyTab;
            case STATS    -> statsTab;
        };
        if (active != null)
            ctx.method_25294(active.method_46426(), active.method_46427() + TAB_H,
                active.method_46426() + active.method_25368(), active.method_46427() + TAB_H + 2, C_ACCENT);

        switch (activeTab) {
            case SETTINGS -> renderSettingsOverlay(ctx);
            case HISTORY  -> renderHistory(ctx);
            case STATS    -> renderStats(ctx);
        }
    }

    private void renderHistory(class_332 ctx) {
        List<XbowRecord> records = getFilteredRecords();
        int tableW = Math.min(420, field_22789 - 20);
        int x0 = field_22789/2 - tableW/2;
        int bottomY = field_22790 - 36;
        long now = System.currentTimeMillis();
        int tod=0, wk=0, mon=0;
        // These counts cover the full history, not the filtered list, over the last 1, 7 and 30
        // days.
        for (XbowRecord r : CyneVelClient.history.getRecords()) {
            if (r.timestampMillis >= now - 86_400_000L)      tod++;
            if (r.timestampMillis >= now - 86_400_000L * 7)  wk++;
            if (r.timestampMillis >= now - 86_400_000L * 30) mon++;
        }
        ctx.method_25303(field_22793, "Today: "+tod+"  Week: "+wk+"  Month: "+mon, x0+2, TAB_Y+TAB_H+10, C_TEXT_DIM);

        // Filter panel background spans from CONTENT_TOP to just above HISTORY_TABLE_TOP
        ctx.method_25294(x0, CONTENT_TOP, x0+tableW, HISTORY_TABLE_TOP - 2, C_FILTER_BG);

        // Columns start at 12%, 28%, 48% and 74% of the table width; the header and every row
        // share them.
        int c0 = x0+2;
        int c1 = x0+(int)(tableW*0.12);
        int c2 = x0+(int)(tableW*0.28);
        int c3 = x0+(int)(tableW*0.48);
        int c4 = x0+(int)(tableW*0.74);

        // The table is drawn inside the band set by method_44379, shifted up by scrollOffset.
        // pushMatrix and popMatrix confine that shift, so the scrollbar and footer drawn
        // afterwards stay unshifted.
        ctx.method_44379(0, HISTORY_TABLE_TOP, field_22789, bottomY);
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(0f, -scrollOffset);

        int y = HISTORY_TABLE_TOP;
        ctx.method_25294(x0, y, x0+tableW, y+HEADER_HEIGHT, C_HEADER_BG);
        ctx.method_25303(field_22793, "Rank", c0, y+4, C_HEADER_TEXT);
        ctx.method_25303(field_22793, "Time", c1, y+4, C_HEADER_TEXT);
        ctx.method_25303(field_22793, "Proj", c2, y+4, C_HEADER_TEXT);
        ctx.method_25303(field_22793, "Date", c3, y+4, C_HEADER_TEXT);
        ctx.method_25303(field_22793, "Server", c4, y+4, C_HEADER_TEXT);
        y += HEADER_HEIGHT;

        if (records.isEmpty()) {
            ctx.method_25300(field_22793,
                filterActive() ? "No matching records." : "No xbows recorded yet.",
                field_22789/2, y+12, C_TEXT_DIM);
        } else {
            for (int i = 0; i < records.size(); i++) {
                XbowRecord rec = records.get(i);
                boolean exp = (rec == expandedRecord);
                int rowH = exp ? 56 : ROW_HEIGHT;

                // Rows alternate background colors by index and leave a 1 px gap at the bottom.
                ctx.method_25294(x0, y, x0+tableW, y+rowH-1, (i%2==0) ? C_BG_ROW : C_BG_ROW_ALT);

                int rc = rankColor(rec.frames);
                ctx.method_25303(field_22793, rankLabel(rec.frames), c0, y+5, rc);
                ctx.method_25303(field_22793, rec.getFormattedTime(),  c1, y+5, rc);
                ctx.method_25303(field_22793, rec.projectile != null ? rec.projectile : "?", c2, y+5, C_TEXT_DIM);
                ctx.method_25303(field_22793, rec.getFormattedDate(),  c3, y+5, C_TEXT);
                ctx.method_25303(field_22793, rec.server != null ? rec.server : "", c4, y+5, C_TEXT_DIM);

                if (exp) {
                    // Details sit below the first 20 px of the row, in a 34 px box within the 56
                    // px expanded height. An offset below zero means the value is absent, and its
                    // line is skipped.
                    int dy = y + ROW_HEIGHT + 1;
                    ctx.method_25294(x0, dy, x0+tableW, dy+34, 0x80080814);
                    // A non-negative railOffsetMs selects the layout that measures from the bow
                    // shot; otherwise times are measured from the rail.
                    if (rec.railOffsetMs >= 0) {
                        // Rail mode: bow fired at t=0, rail released later
                        ctx.method_25303(field_22793, "Bow: 0 ms", c1, dy+2, C_TEXT_DIM);
                        ctx.method_25303(field_22793, "Rail: +" + rec.railOffsetMs + " ms", c3, dy+2, C_TEXT_DIM);
                        if (rec.cartSpawnOffsetMs >= 0)
                            ctx.method_25303(field_22793, "Cart: +" + rec.cartSpawnOffsetMs + " ms", c1, dy+12, C_TEXT_DIM);
                        if (rec.projectileOffsetMs >= 0)
                            ctx.method_25303(field_22793, "Shot: +" + rec.projectileOffsetMs + " ms", c3, dy+12, C_TEXT_DIM);
                        // The explosion time is estimated from frames at 60 per second, so 30
                        // frames give 500 ms.
                        ctx.method_25303(field_22793, "Expl: ~" + (long)(rec.frames * 1000.0 / 60.0) + " ms", c1, dy+22, C_TEXT_DIM);
                        ctx.method_25303(field_22793, "§e+" + XbowStats.pointsForFrames(rec.frames) + " pts", c3, dy+22, 0xFFFFDD44);
                    } else {
                        // Otherwise the rail is at t=0
                        // c1 = left column, c3 = right column
                        ctx.method_25303(field_22793, "Rail: 0 ms", c1, dy+2, C_TEXT_DIM);
                        if (rec.cartSpawnOffsetMs >= 0)
                            ctx.method_25303(field_22793, "Cart: +" + rec.cartSpawnOffsetMs + " ms", c1, dy+12, C_TEXT_DIM);
                        if (rec.projectileOffsetMs >= 0)
                            ctx.method_25303(field_22793, "Proj: +" + rec.projectileOffsetMs + " ms", c3, dy+2, C_TEXT_DIM);
                        ctx.method_25303(field_22793, "Expl: ~" + (long)(rec.frames * 1000.0 / 60.0) + " ms", c3, dy+12, C_TEXT_DIM);
                        ctx.method_25303(field_22793, "§e+" + XbowStats.pointsForFrames(rec.frames) + " pts", c1, dy+22, 0xFFFFDD44);
                    }
                }
                y += rowH;
            }
        }
        ctx.method_51448().popMatrix();
        ctx.method_44380();

        int maxS = maxScrollHistory(records);
        if (maxS > 0) {
            int trackH = bottomY - HISTORY_TABLE_TOP;
            // Thumb length is trackH² / (trackH + maxS), with a 20 px floor; a track of 155 and
            // maxS of 69 give 107. The thumb's top moves linearly from the track top at offset 0
            // to the end of its travel at maxS.
            int thumbH = Math.max(20, trackH * trackH / (trackH + maxS));
            int thumbY = HISTORY_TABLE_TOP + (int)((trackH - thumbH) * ((float)scrollOffset / maxS));
            ctx.method_25294(field_22789-5, HISTORY_TABLE_TOP, field_22789-1, bottomY, 0x55000000);
            ctx.method_25294(field_22789-5, thumbY, field_22789-1, thumbY+thumbH, 0xFFAAAAAA);
        }
        // Shows matched/total while a filter is active, for example "12/40 records".
        ctx.method_25303(field_22793,
            records.size() + (filterActive() ? "/"+CyneVelClient.history.size() : "") + " records",
            x0, bottomY+4, C_TEXT_DIM);
    }

    /**
     * Shows hours and minutes past an hour, minutes and seconds past a minute, and otherwise
     * seconds only: 3,725,000 ms gives "1h 2m" and 75,000 ms gives "1m 15s".
     */
    private static String fmtDur(long ms) {
        long s = ms/1000, h = s/3600, m = (s%3600)/60, sec = s%60;
        return h > 0 ? h+"h "+m+"m" : m > 0 ? m+"m "+sec+"s" : sec+"s";
    }

    // Keep the game running while this screen is open
    @Override
    public boolean method_25421() { return false; }
}
