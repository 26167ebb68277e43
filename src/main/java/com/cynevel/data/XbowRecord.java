/*
 * Holds one shot's frame counts, timestamp, server, projectile and three millisecond offsets as
 * public fields that Gson reads and writes directly. Two helpers format the counts and the
 * timestamp for display.
 */
package com.cynevel.data;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class XbowRecord {

    /**
     * The zone is the JVM default, fixed when the class loads, so the same timestamp can print
     * differently on machines in other zones.
     */
    private static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    public int    frames;
    public int    tickFrames;
    public long   timestampMillis;
    public String server;
    public String projectile;

    /** Cart spawn offset in ms. -1 = unknown. */
    public long cartSpawnOffsetMs = -1L;

    /** Projectile spawn offset in ms. -1 = unknown. */
    public long projectileOffsetMs = -1L;

    /** Rail offset in ms. -1 = unknown. */
    public long railOffsetMs = -1L;

    /**
     * Lets Gson create instances when history is loaded.
     */
    public XbowRecord() {}

    public XbowRecord(int frames, int tickFrames, long timestampMillis, String server, String projectile) {
        this.frames = frames;
        this.tickFrames = tickFrames;
        this.timestampMillis = timestampMillis;
        this.server = server;
        this.projectile = projectile;
    }

    public XbowRecord(int frames, int tickFrames, long timestampMillis, String server, String projectile,
                      long cartSpawnOffsetMs, long projectileOffsetMs) {
        // Neither constructor sets railOffsetMs, so it stays -1 unless assigned afterwards.
        this(frames, tickFrames, timestampMillis, server, projectile);
        this.cartSpawnOffsetMs  = cartSpawnOffsetMs;
        this.projectileOffsetMs = projectileOffsetMs;
    }

    public String getFormattedTime() {
        // For example, frames 14 and tickFrames 1 give "14/60 (1t)".
        return frames + "/60 (" + tickFrames + "t)";
    }

    public String getFormattedDate() {
        return DATE_FORMAT.format(Instant.ofEpochMilli(timestampMillis));
    }
}
