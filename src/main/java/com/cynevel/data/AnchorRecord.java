/*
 * Represents one anchor attempt as a plain Gson-friendly data object, with helpers that format its
 * timing and timestamp for display.
 */
package com.cynevel.data;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class AnchorRecord {
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    public int frames;
    public int tickFrames;
    public long timestampMillis;
    public String server;
    /**
     * When a loaded entry lacks this key, the value stays -1, because Gson builds records through
     * the no-arg constructor.
     */
    public long glowstoneOffsetMs = -1;

    public AnchorRecord() {
    }

    public AnchorRecord(int frames, int tickFrames, long timestampMillis, String server, long glowstoneOffsetMs) {
        this.frames = frames;
        this.tickFrames = tickFrames;
        this.timestampMillis = timestampMillis;
        this.server = server;
        this.glowstoneOffsetMs = glowstoneOffsetMs;
    }

    public String getFormattedTime() {
        // For frames 12 and tickFrames 3 this gives "12/60 (3t)".
        return frames + "/60 (" + tickFrames + "t)";
    }

    public String getFormattedDate() {
        // The timestamp is rendered in the system's default time zone.
        return DATE_FORMAT.format(Instant.ofEpochMilli(this.timestampMillis));
    }
}
