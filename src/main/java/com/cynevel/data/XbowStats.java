/*
 * Tracks challenge progress and XP across runs, along with per-session and per-server shot figures
 * that exist only in memory. recordShot updates those figures, adds XP from pointsForFrames and
 * then runs checkChallenges against a history that must already hold the new shot. New completions
 * add reward points and trigger save. Only totalPoints and completedChallenges reach the JSON
 * file, because the other instance fields are transient and the constants are static.
 */
package com.cynevel.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.cynevel.config.CyneVelConfig;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Progression state: challenge points & completions, plus transient
 * session / server shot stats.
 */
public class XbowStats {

    private static final Path STATS_FILE = FabricLoader.getInstance().getConfigDir().resolve("cynevel-stats.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Grows from per-shot XP and from one-time challenge rewards; per-shot XP alone is not written
     * until some call to save runs.
     */
    public int                totalPoints         = 0;
    /**
     * Insertion-ordered set of challenge ids; checkChallenges pays a reward only for an id not yet
     * in it, so no reward is paid twice.
     */
    public Set<String>        completedChallenges = new LinkedHashSet<>();

    // Session stats (not persisted)
    public transient int  sessionShots     = 0;
    /**
     * MAX_VALUE stands until the first shot; a sessionShots of 0 tells the two cases apart.
     */
    public transient int  sessionBest      = Integer.MAX_VALUE;
    public transient int  sessionWorst     = 0;
    public transient long sessionSum       = 0L;
    public transient int  sessionSuccesses = 0;
    /**
     * Set when the object is built, so each new instance begins a new session.
     */
    public transient long sessionStartMs   = System.currentTimeMillis();

    // Current-server stats (not persisted)
    public transient int  serverShots = 0;
    /**
     * Same MAX_VALUE placeholder as sessionBest, and resetServerStats restores it.
     */
    public transient int  serverBest  = Integer.MAX_VALUE;
    public transient int  serverWorst = 0;
    public transient long serverSum   = 0L;

    // ── XP scoring ────────────────────────────────────────────────────────────

    /**
     * XP awarded per shot, based on how many frames the shot took.
     * Lower frames = more XP. Shots at ≥20 frames score 0.
     */
    public static int pointsForFrames(int frames) {
        // For example, 11 frames give 5, 12 to 14 give 2 and 15 to 19 give 1.
        if (frames < 12) return 5;
        if (frames < 15) return 2;
        if (frames < 20) return 1;
        return 0;
    }

    // ── Recording ─────────────────────────────────────────────────────────────

    /**
     * Update session/server stats, add XP for a completed shot and check challenges.
     * {@code history} should already contain the new shot (challenges read it).
     */
    public void recordShot(int frames, int successThreshold, XbowHistory history, CyneVelConfig config) {
        sessionShots++;
        sessionSum += frames;
        if (frames < sessionBest) sessionBest = frames;
        if (frames > sessionWorst) sessionWorst = frames;
        // Successes are counted only for the session; the server figures keep no success count.
        if (frames <= successThreshold) sessionSuccesses++;

        serverShots++;
        serverSum += frames;
        if (frames < serverBest) serverBest = frames;
        if (frames > serverWorst) serverWorst = frames;

        // Per-shot XP is added before challenges are checked, and reward points come on top of it.
        totalPoints += pointsForFrames(frames);
        checkChallenges(history, config);
    }

    public void checkChallenges(XbowHistory history, CyneVelConfig config) {
        boolean changed = false;
        // Already completed ids are skipped before isComplete is called, so a challenge is only
        // evaluated until it completes.
        for (XbowChallenge ch : XbowChallenges.ALL) {
            if (!completedChallenges.contains(ch.id) && ch.isComplete(history, config)) {
                completedChallenges.add(ch.id);
                totalPoints += ch.rewardPoints;
                changed = true;
            }
        }
        // Writes only when at least one challenge was newly completed in this call.
        if (changed) save();
    }

    public void resetServerStats() {
        serverShots = 0;
        serverBest  = Integer.MAX_VALUE;
        serverWorst = 0;
        serverSum   = 0L;
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    public void load() {
        if (Files.exists(STATS_FILE)) {
            try (Reader r = Files.newBufferedReader(STATS_FILE)) {
                XbowStats loaded = GSON.fromJson(r, XbowStats.class);
                // An empty file yields null and leaves the current values unchanged.
                if (loaded == null) return;
                // Only the persisted fields are copied, so this instance keeps its session and
                // server figures.
                this.totalPoints = loaded.totalPoints;
                // If the set is absent from the JSON, the current one is kept rather than set to
                // null.
                if (loaded.completedChallenges != null)
                    this.completedChallenges = loaded.completedChallenges;
            } catch (IOException | JsonParseException e) {
                System.err.println("[CyneVel] Failed to load stats: " + e.getMessage());
            }
        }
    }

    public void save() {
        try {
            Files.createDirectories(STATS_FILE.getParent());
            // Same temp-file-then-move write as the history file, so a failed write keeps the
            // previous stats file.
            Path tmp = STATS_FILE.resolveSibling(STATS_FILE.getFileName() + ".tmp");
            try (Writer w = Files.newBufferedWriter(tmp)) {
                GSON.toJson(this, w);
            }
            Files.move(tmp, STATS_FILE, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("[CyneVel] Failed to save stats: " + e.getMessage());
        }
    }
}
