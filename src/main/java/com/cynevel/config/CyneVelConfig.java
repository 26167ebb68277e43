/*
 * Holds the mod's settings as public fields, read from and written to a pretty-printed JSON file
 * in the loader's config folder. On load, keys absent from the file keep their field defaults, and
 * all values are then clamped into range. A missing, empty or unreadable file is replaced by a
 * freshly saved set of defaults. Saving writes a temporary sibling file and then moves it over the
 * real one.
 */
package com.cynevel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

public class CyneVelConfig {
    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("cynevel.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public int timeoutTicks = 40;
    public boolean showHudOverlay = true;
    public int hudDisplayTicks = 60;
    public float hudX = 0.5f;
    public float hudY = 0.45f;
    public boolean showHudBackground = true;
    public boolean showFrameSuffix = true;
    public boolean showTickFrames = true;
    public int hudColor = 0x7B52CC;
    public float hudScale = 1.0f;
    public boolean hudTextShadow = true;
    public int successThreshold = 20;
    public int streakThreshold = 20;

    public static CyneVelConfig load() {
        if (Files.exists(CONFIG_FILE)) {
            try (Reader r = Files.newBufferedReader(CONFIG_FILE)) {
                CyneVelConfig cfg = GSON.fromJson(r, CyneVelConfig.class);
                // Gson returns null for an empty file, and that case falls through to the defaults
                // below.
                if (cfg != null) {
                    cfg.clamp();
                    return cfg;
                }
            } catch (IOException | JsonParseException e) {
                System.err.println("[CyneVel] Failed to load config: " + e.getMessage());
            }
        }
        CyneVelConfig defaults = new CyneVelConfig();
        // This is also reached after a read or parse error, so the bad file is overwritten with
        // defaults.
        defaults.save();
        return defaults;
    }

    private void clamp() {
        hudScale = Math.max(0.5f, Math.min(3.0f, hudScale));
        // Keeps only the low 24 bits, e.g. 0xFF7B52CC becomes 0x7B52CC.
        hudColor = hudColor & 0xFFFFFF;
        hudX = Math.max(0.0f, Math.min(1.0f, hudX));
        hudY = Math.max(0.0f, Math.min(1.0f, hudY));
        successThreshold = Math.max(1, successThreshold);
        streakThreshold = Math.max(1, streakThreshold);
        // Out-of-range values snap to the nearest bound, e.g. 200 becomes 120 and 5 becomes 20.
        timeoutTicks = Math.max(20, Math.min(120, timeoutTicks));
        hudDisplayTicks = Math.max(20, Math.min(200, hudDisplayTicks));
    }

    public void save() {
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            Path tmp = CONFIG_FILE.resolveSibling(CONFIG_FILE.getFileName() + ".tmp");
            try (Writer w = Files.newBufferedWriter(tmp)) {
                GSON.toJson(this, w);
            }
            // The atomic replace leaves the file with either the old or the new content, never a
            // partial write. If any step fails, the error is printed and the previous file stays.
            Files.move(tmp, CONFIG_FILE, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("[CyneVel] Failed to save config: " + e.getMessage());
        }
    }
}
