/*
 * Keeps the anchor timing records in memory, newest first, and persists them as one JSON object in
 * the config folder. Callers add records and must call save themselves, while clear saves at once.
 * Load replaces the in-memory list only when the file parses to a non-null list. Both summary
 * methods scan the whole list.
 */
package com.cynevel.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class AnchorHistory {
    private static final Path HISTORY_FILE = FabricLoader.getInstance().getConfigDir().resolve("cynevel-anchor-history.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private List<AnchorRecord> records = new ArrayList<>();

    public void add(AnchorRecord record) {
        // Inserting at index 0 keeps the newest record first; nothing is written to disk here.
        records.add(0, record);
    }

    public List<AnchorRecord> getRecords() {
        return Collections.unmodifiableList(records);
    }

    public void clear() {
        records.clear();
        save();
    }

    public int size() {
        return records.size();
    }

    public int bestFrames() {
        int best = Integer.MAX_VALUE;
        for (AnchorRecord r : records) {
            if (r.frames < best) best = r.frames;
        }
        // An empty history reports 0 instead of the sentinel.
        return best == Integer.MAX_VALUE ? 0 : best;
    }

    public double avgFrames() {
        if (records.isEmpty()) return 0.0;
        // Summing into a long avoids int overflow. For example, frames 10, 12 and 14 give 36 / 3 =
        // 12.0.
        long sum = 0;
        for (AnchorRecord r : records) {
            sum += r.frames;
        }
        return (double) sum / records.size();
    }

    public void load() {
        if (Files.exists(HISTORY_FILE)) {
            try (Reader r = Files.newBufferedReader(HISTORY_FILE)) {
                AnchorHistory loaded = GSON.fromJson(r, AnchorHistory.class);
                if (loaded != null && loaded.records != null) {
                    // Gson fills the private records field reflectively. If the file is missing or
                    // broken, the current list is kept unchanged.
                    records = loaded.records;
                }
            } catch (IOException | JsonParseException e) {
                System.err.println("[CyneVel] Failed to load anchor history: " + e.getMessage());
            }
        }
    }

    public void save() {
        try {
            Files.createDirectories(HISTORY_FILE.getParent());
            Path tmp = HISTORY_FILE.resolveSibling(HISTORY_FILE.getFileName() + ".tmp");
            try (Writer w = Files.newBufferedWriter(tmp)) {
                // Gson skips static fields, so the file holds only the records array under its
                // field name.
                GSON.toJson(this, w);
            }
            Files.move(tmp, HISTORY_FILE, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("[CyneVel] Failed to save anchor history: " + e.getMessage());
        }
    }
}
