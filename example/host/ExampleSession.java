package host;

import static host.Host.client;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Example session: does the host's part on the stand-ins and plays one crossbow run, one respawn
 * anchor run, the config screen and Mod Menu's factory, then leaves the server.
 */
public final class ExampleSession {
    /**
     * The first run waits five ticks and the second four, so they take at least 250 ms and 200 ms
     * of real time. The printed frame counts therefore vary from machine to machine.
     */
    public static void main(String[] args) throws IOException {
        // Must be set before the mod's classes load, since they resolve their files once.
        System.setProperty("loader.configDir", System.getProperty("loader.configDir", "run/config"));
        // Entry points are initialised before joining, in the same order Game.start uses.
        Host.startMod();
        client.joinWorld("play.example.net");
        System.out.println("Joined " + client.method_1558().field_3761 + ", window "
                + client.method_22683().method_4486() + "x" + client.method_22683().method_4502());

        // Crossbow run: rail, cart beside it, flint and steel, explosion, cart removed
        Host.useOn(class_1802.field_8129, 10, 64, 10);
        Host.tick(1);
        Host.spawn(42, class_1299.field_6053, 10.5, 65.0, 10.5);
        Host.tick(1);
        Host.useOn(class_1802.field_8884, 10, 65, 10);
        Host.tick(2);
        Host.explode(10.5, 65.0, 10.5);
        // Entity 42 is removed after the explosion, and the tick that follows lets the HUD show
        // the result.
        Host.remove(42);
        Host.tick(1);
        System.out.println("Crossbow run, HUD: " + Host.hud());

        // Respawn anchor run: anchor placed on a block, charged, detonated
        Host.useOn(class_1802.field_23141, 20, 64, 20);
        Host.tick(2);
        Host.useOn(class_1802.field_8801, 20, 65, 20);
        Host.tick(1);
        Host.explode(20.5, 65.5, 20.5);
        Host.tick(1);
        System.out.println("Anchor run, HUD: " + Host.hud());

        // Throws NoSuchElementException if no registered binding has this translation key.
        Host.key("key.cynevel.open_gui").press();
        Host.tick(1);
        System.out.println("Config screen: " + Host.drawScreen().strings());
        Host.click("Stats");
        System.out.println("Stats tab: " + Host.drawScreen().strings());

        class_437 mods = new class_437(class_2561.method_43470("Mods")) {};
        // get(0) throws if no "modmenu" entry point is declared.
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.method_1507(modMenu.getModConfigScreenFactory().create(mods));
        System.out.println("Mod Menu opened: " + client.field_1755.method_25440().method_10851());
        Host.click("Done");
        // Done returns to the screen passed to the factory, so this prints "Mods".
        System.out.println("After Done: " + client.field_1755.method_25440().method_10851());

        client.disconnect();
        Path dir = FabricLoader.getInstance().getConfigDir();
        // Files.list throws if the config folder was never created.
        try (Stream<Path> files = Files.list(dir)) {
            System.out.println("Files in " + dir + ": " + files.map(p -> p.getFileName().toString()).sorted().toList());
        }
    }
}
