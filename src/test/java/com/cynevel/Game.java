/*
 * Test helper for the mod's config folder. start wipes the folder, runs every client entry point
 * and joins mc.example.org; read, write and readJson all work on files in that same folder.
 */
package com.cynevel;

import com.google.gson.Gson;

import host.Host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

/** Starts the mod the way the host does, from an empty config folder, and reads its files. */
final class Game {
    /**
     * Resolved once when the class loads; every helper here uses this path.
     */
    static final Path DIR = FabricLoader.getInstance().getConfigDir();

    private Game() {}

    static void start() {
        wipe();
        Host.startMod();
        Host.client.joinWorld("mc.example.org");
    }

    static void wipe() {
        if (!Files.exists(DIR)) return;
        try (Stream<Path> files = Files.walk(DIR)) {
            // Reverse path order lists children before their parents, so each folder is already
            // empty when it is deleted.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String read(String file) {
        try {
            return Files.readString(DIR.resolve(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(String file, String text) {
        try {
            // Creates the folder first, because wipe may have removed it.
            Files.createDirectories(DIR);
            Files.writeString(DIR.resolve(file), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static <T> T readJson(String file, Class<T> type) {
        // Parses with a new Gson into the given type, for example to check what the config screen
        // saved.
        return new Gson().fromJson(read(file), type);
    }
}
