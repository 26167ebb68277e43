/*
 * Keeps an in-memory list of XbowRecord entries, newest first, and stores it as pretty-printed
 * JSON in the Fabric config directory. Callers add records and then call save to write them; load
 * replaces the list from disk, and clear empties both the list and the file. The streak, threshold
 * and combo helpers scan the list by frames. computeStats folds a list into an AllTimeStats
 * snapshot that includes rolling time windows, and exportToCsv writes the current list to a
 * separate CSV file. Failures in load, save and export are printed to standard error rather than
 * thrown.
 */
package com.cynevel.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class XbowHistory {

    /**
     * Static fields are left out by Gson, so only the records field is written, giving a JSON
     * object with a records array.
     */
    private static final Path    HISTORY_FILE = FabricLoader.getInstance().getConfigDir().resolve("cynevel-history.json");
    private static final Gson    GSON         = new GsonBuilder().setPrettyPrinting().create();

    /**
     * load replaces this reference with the deserialized list, so a view taken earlier from
     * getRecords keeps showing the old list.
     */
    private List<XbowRecord> records = new ArrayList<>();

    public void add(XbowRecord record) {
        // Inserting at index 0 keeps the list newest first, which computeCurrentStreak relies on;
        // nothing reaches disk until save is called.
        records.add(0, record);
    }

    public List<XbowRecord> getRecords() {
        // Read-only view over the live list: it reflects later add and clear calls, but any
        // mutation through it throws UnsupportedOperationException.
        return Collections.unmodifiableList(records);
    }

    public void clear() {
        // Clearing is persisted at once, writing an empty records array.
        records.clear();
        save();
    }

    public int size() {
        return records.size();
    }

    public void load() {
        // A missing file leaves the current list untouched, so a first run starts empty.
        if (Files.exists(HISTORY_FILE)) {
            try (Reader r = Files.newBufferedReader(HISTORY_FILE)) {
                XbowHistory loaded = GSON.fromJson(r, XbowHistory.class);
                // Gson yields null for an empty file, and an object without records leaves the
                // field null; either way the existing list is kept, so the helper loops never see
                // a null list.
                if (loaded != null && loaded.records != null)
                    records = loaded.records;
            } catch (IOException | JsonParseException e) {
                // Unreadable or malformed JSON is reported and the in-memory list stays as it was.
                System.err.println("[CyneVel] Failed to load history: " + e.getMessage());
            }
        }
    }

    public void save() {
        try {
            // Creates the config directory if needed, so the write below does not fail on a
            // missing parent.
            Files.createDirectories(HISTORY_FILE.getParent());
            // The write goes to a sibling ".tmp" file first, and the move then replaces the real
            // file in one step, so an interrupted write leaves the previous history intact rather
            // than a truncated file.
            Path tmp = HISTORY_FILE.resolveSibling(HISTORY_FILE.getFileName() + ".tmp");
            try (Writer w = Files.newBufferedWriter(tmp)) {
                GSON.toJson(this, w);
            }
            // If the file system cannot move atomically, the IOException is caught below and the
            // history file keeps its old contents.
            Files.move(tmp, HISTORY_FILE, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("[CyneVel] Failed to save history: " + e.getMessage());
        }
    }

    // ── Streak / challenge helpers ────────────────────────────────────────────

    /** Number of consecutive most-recent records with frames <= threshold. */
    public int computeCurrentStreak(int threshold) {
        int streak = 0;
        // Walks from index 0, the newest record, and stops at the first miss; for example, frames
        // 12, 14, 19, 11 with threshold 15 give a streak of 2.
        for (XbowRecord r : records) {
            if (r.frames <= threshold) streak++;
            else break;
        }
        return streak;
    }

    /** Longest consecutive run of frames <= threshold in the entire history. */
    public int computeBestStreak(int threshold) {
        return computeBestStreak(records, threshold);
    }

    /** Best streak within the supplied list (used for filtered views). */
    public int computeBestStreak(List<XbowRecord> src, int threshold) {
        int best = 0, current = 0;
        // Scans from oldest to newest, resetting current on each miss and keeping the longest run;
        // for example, frames 10, 20, 12, 13, 14 with threshold 15 yield 3, and an empty list
        // yields 0.
        for (int i = src.size() - 1; i >= 0; i--) {
            if (src.get(i).frames <= threshold) { if (++current > best) best = current; }
            else current = 0;
        }
        return best;
    }

    /** True if any record has frames strictly below threshold. */
    public boolean hasShotUnder(int threshold) {
        // Uses strict less-than, while the streak methods also accept frames equal to the
        // threshold.
        for (XbowRecord r : records) if (r.frames < threshold) return true;
        return false;
    }

    /** Total number of shots with frames strictly below threshold. */
    public int countShotsUnder(int threshold) {
        int n = 0;
        for (XbowRecord r : records) if (r.frames < threshold) n++;
        return n;
    }

    /** True if there is any run of n consecutive shots all below threshold. */
    public boolean hasCombo(int threshold, int n) {
        int streak = 0;
        // Same reverse scan as computeBestStreak, but with strict less-than and an early return
        // once a run reaches n; for example, threshold 15 and n 3 over frames 14, 16, 13, 12, 11
        // returns true.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).frames < threshold) {
                if (++streak >= n) return true;
            } else streak = 0;
        }
        return false;
    }

    // ── Stats ─────────────────────────────────────────────────────────────────

    public static class AllTimeStats {
        public int    totalShots    = 0;
        /**
         * Stays 0 only for an empty source; otherwise computeStats sets it to the smallest frames
         * value.
         */
        public int    bestFrames    = 0;
        /**
         * Starts at 0 and is raised by the maximum scan, so it assumes frames are not negative.
         */
        public int    worstFrames   = 0;
        public double avgFrames     = 0;
        public double medianFrames  = 0;
        public int    successCount  = 0;
        /**
         * Copied from the argument, so the snapshot shows which threshold successCount was counted
         * against.
         */
        public int    successThreshold;
        // Temporal bests
        public int    bestToday     = 0;
        /**
         * Zero here means no shot fell inside that window.
         */
        public int    bestThisWeek  = 0;
        // Volume
        public int    shotsToday    = 0;
        public int    shotsThisWeek = 0;
        public int    shotsThisMonth = 0;
        // Distribution buckets: [0]=≤10, [1]=11-15, [2]=16-20, [3]=21-25, [4]=26+
        public int[]  distCount     = new int[5];
    }

    /**
     * Covers the full history; the overload takes a filtered list instead.
     */
    public AllTimeStats computeStats(int successThreshold) {
        return computeStats(records, successThreshold);
    }

    public AllTimeStats computeStats(List<XbowRecord> src, int successThreshold) {
        AllTimeStats s = new AllTimeStats();
        s.successThreshold = successThreshold;
        // An empty source returns zeroed fields, which avoids dividing by zero for the average and
        // keeps MAX_VALUE placeholders out of bestFrames.
        if (src.isEmpty()) return s;

        long now         = System.currentTimeMillis();
        // Windows are rolling and measured back from now, not from calendar boundaries: 86,400,000
        // ms is 24 hours, 604,800,000 ms is 7 days and 2,592,000,000 ms is 30 days.
        long todayCutoff = now - 86_400_000L;
        long weekCutoff  = now - 604_800_000L;
        long monthCutoff = now - 2_592_000_000L;

        // MAX_VALUE marks "none seen yet", so the first real frames value replaces it.
        int  minBest  = Integer.MAX_VALUE;
        int  minToday = Integer.MAX_VALUE;
        int  minWeek  = Integer.MAX_VALUE;
        // A long sum keeps the total from overflowing an int on large histories.
        long frameSum = 0;
        List<Integer> frameList = new ArrayList<>(src.size());

        // One pass fills the totals, extremes, buckets and windows; for example, a 13-frame shot
        // lands in distCount[1].
        for (XbowRecord r : src) {
            s.totalShots++;
            frameSum += r.frames;
            frameList.add(r.frames);
            if (r.frames < minBest)    minBest  = r.frames;
            if (r.frames > s.worstFrames) s.worstFrames = r.frames;
            // Success means frames at or below the threshold, the same test the streak methods
            // use.
            if (r.frames <= successThreshold) s.successCount++;

            // Distribution
            if      (r.frames <= 10) s.distCount[0]++;
            else if (r.frames <= 15) s.distCount[1]++;
            else if (r.frames <= 20) s.distCount[2]++;
            else if (r.frames <= 25) s.distCount[3]++;
            else                     s.distCount[4]++;

            // Volume + temporal bests
            if (r.timestampMillis >= todayCutoff) {
                s.shotsToday++;
                if (r.frames < minToday) minToday = r.frames;
            }
            // The cutoffs nest, so a record inside the day window also counts toward the week and
            // the month.
            if (r.timestampMillis >= weekCutoff) {
                s.shotsThisWeek++;
                if (r.frames < minWeek) minWeek = r.frames;
            }
            if (r.timestampMillis >= monthCutoff) s.shotsThisMonth++;
        }

        s.bestFrames   = minBest;
        // A window with no shots reports 0 instead of MAX_VALUE.
        s.bestToday    = (minToday == Integer.MAX_VALUE) ? 0 : minToday;
        s.bestThisWeek = (minWeek  == Integer.MAX_VALUE) ? 0 : minWeek;
        // totalShots is positive here because the empty case returned early.
        s.avgFrames    = (double) frameSum / s.totalShots;

        // Median: sort frame list
        Collections.sort(frameList);
        // For example, sorted 9, 12, 15, 20 gives mid 2 and median (12+15)/2.0 = 13.5, while
        // sorted 9, 12, 15 gives mid 1 and median 12.
        int mid = frameList.size() / 2;
        s.medianFrames = frameList.size() % 2 == 0
                ? (frameList.get(mid - 1) + frameList.get(mid)) / 2.0
                : frameList.get(mid);

        return s;
    }

    // ── CSV export ────────────────────────────────────────────────────────────

    public void exportToCsv() {
        // Written beside the history JSON and overwrites any earlier export; rows come out newest
        // first.
        Path exportFile = FabricLoader.getInstance().getConfigDir().resolve("cynevel-export.csv");
        try (BufferedWriter w = Files.newBufferedWriter(exportFile, StandardCharsets.UTF_8)) {
            w.write("frames,tickFrames,date,server,projectile,cartSpawnMs,projectileMs,railOffsetMs\n");
            for (XbowRecord r : records) {
                // Text columns are wrapped in double quotes, and a null server or projectile
                // becomes an empty string; offset columns print -1 where the value is unknown, and
                // the date uses the system time zone.
                w.write(String.format("%d,%d,\"%s\",\"%s\",\"%s\",%d,%d,%d%n",
                        r.frames, r.tickFrames, r.getFormattedDate(),
                        r.server != null ? r.server : "",
                        r.projectile != null ? r.projectile : "",
                        r.cartSpawnOffsetMs, r.projectileOffsetMs, r.railOffsetMs));
            }
        } catch (IOException e) {
            System.err.println("[CyneVel] Failed to export history: " + e.getMessage());
        }
    }
}
