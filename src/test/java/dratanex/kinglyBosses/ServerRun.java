package dratanex.kinglyBosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Starts the stand-in server of stubs/ with the plug-in, as its console does, in a fresh folder and a fresh class
 * loader (so the plug-in's static state is new), feeds it console lines and keeps what it printed.
 */
final class ServerRun {
    final Path folder;
    /**
     * Edits per file in insertion order; play writes them and then clears them, so each edit is
     * written once.
     */
    private final Map<String, Map<String, Object>> edits = new LinkedHashMap<>();
    String output = "";

    ServerRun() throws Exception {
        folder = Files.createTempDirectory("kinglybosses");
    }

    /** Sets a key of one of the plug-in's default files before the server starts. */
    ServerRun set(String file, String path, Object value) {
        // Setting the same path again replaces the earlier value.
        edits.computeIfAbsent(file, f -> new LinkedHashMap<>()).put(path, value);
        return this;
    }

    /** Starts the server, runs the console lines, stops it; the next play starts it again in the same folder. */
    ServerRun play(String... lines) throws Exception {
        Path data = folder.resolve("plugins/KinglyBosses");
        Files.createDirectories(data);
        for (Map.Entry<String, Map<String, Object>> file : edits.entrySet()) {
            Path path = data.resolve(file.getKey());
            // A file not yet present is first copied from the test resources, so the edits land on
            // the defaults rather than making a file of only the edited keys.
            if (!Files.exists(path)) {
                try (InputStream defaults = getClass().getResourceAsStream("/" + file.getKey())) {
                    Files.copy(defaults, path);
                }
            }
            YamlConfiguration config = YamlConfiguration.loadConfiguration(path.toFile());
            // A null value removes the key.
            file.getValue().forEach(config::set);
            config.save(path.toFile());
        }
        edits.clear();

        // The whole test class path goes to a new loader whose parent is the platform loader, so
        // the plug-in's classes and statics are not shared with the test's.
        List<URL> classpath = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classpath.add(new File(entry).toURI().toURL());
        }
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try (URLClassLoader loader = new URLClassLoader(classpath.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            loader.loadClass("org.bukkit.craftbukkit.Main")
                    .getMethod("run", File.class, BufferedReader.class, PrintStream.class)
                    .invoke(null, folder.toFile(), new BufferedReader(new StringReader(String.join("\n", lines))),
                            new PrintStream(printed, true, StandardCharsets.UTF_8));
        }
        // output holds only the latest play.
        output = printed.toString(StandardCharsets.UTF_8);
        return this;
    }

    /** What was printed after the console line, up to the next one. */
    String after(String line) {
        // Each console line is echoed as "> line"; the slice runs to the next echo or to the end.
        int start = output.indexOf("> " + line + "\n");
        assertTrue(start >= 0, () -> "no line \"" + line + "\" in:\n" + output);
        int end = output.indexOf("\n> ", start + 1);
        return output.substring(start, end < 0 ? output.length() : end);
    }

    void shows(String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), () -> "expected \"" + text + "\" in:\n" + output);
        }
    }

    void hides(String... unexpected) {
        for (String text : unexpected) {
            assertTrue(!output.contains(text), () -> "did not expect \"" + text + "\" in:\n" + output);
        }
    }

    void counts(int expected, String text) {
        // Limit -1 keeps trailing empty parts, so n matches always give n + 1 parts, even at the
        // end; the text is quoted so dots and brackets match literally.
        assertEquals(expected, output.split(java.util.regex.Pattern.quote(text), -1).length - 1, () -> "times \"" + text + "\" shows in:\n" + output);
    }

    String file(String name) throws Exception {
        return Files.readString(folder.resolve("plugins/KinglyBosses").resolve(name));
    }
}
