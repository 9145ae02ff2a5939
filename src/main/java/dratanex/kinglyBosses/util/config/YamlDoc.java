/*
 * Keeps a YAML file on disk that is filled from a bundled resource of the same name when first
 * created, then loaded into a YamlConfiguration that callers read, edit and save. init must run
 * before getConfig or save, since config is only set there. The static part shares one messages
 * folder across callers: setMessagesFolder creates it and copies the bundled language files into
 * it, and loadMessages reads one file by name. setMessagesFolder should run first so the shared
 * folder field is set.
 */
package dratanex.kinglyBosses.util.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;

public class YamlDoc {

    protected File file;
    protected YamlConfiguration config;
    private final String configName;

    private static File messagesFolder;
    private static final Logger LOGGER = Logger.getLogger(YamlDoc.class.getName());

    public YamlDoc(File folder, String configName) {
        this.configName = configName;
        this.file = new File(folder, configName);
    }

    /**
     * An existing file is never overwritten; only a newly created one is filled from the resource
     * before loading.
     */
    public void init() throws IOException {
        if (!file.exists()) {
            Files.createFile(file.toPath());
            loadDefaults();
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    
    public void loadDefaults() throws IOException {
        // The resource is looked up at the classpath root, e.g. "config.yml" becomes
        // "/config.yml".
        InputStream defaultConfigStream = getClass().getResourceAsStream("/" + configName);

        if (defaultConfigStream == null) throw new FileNotFoundException("Resource not found: " + configName);

        try (BufferedWriter writer = Files.newBufferedWriter(file.toPath())) {
            writer.write(readFile(defaultConfigStream));
        }
    }

    public String readFile(InputStream inputStream) throws IOException {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) content.append(line).append("\n");
        }
        // Lines are rejoined with "\n", so CRLF endings become LF, and trim drops leading and
        // trailing blank lines.
        return content.toString().trim();
    }

    public void save() throws IOException {
        // Recreates the file if it was deleted after init, so the save still has a target.
        if (!file.exists()) Files.createFile(file.toPath());
        config.save(file);
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void reloadConfig() throws IOException {
        // Re-reads the file from disk, discarding unsaved in-memory changes; defaults are copied
        // again only if the file no longer exists.
        init();
    }

    public File getFile() {
        return file;
    }

    /**
     * Initializes the messages folder and copies default message files if they do not exist.
     * Each language has its own file, like 'en_us.yml' or 'es_mx.yml'.
     */
    public static void setMessagesFolder(File dataFolder, String defaultLanguage) {
        messagesFolder = new File(dataFolder, "Messages");

        if (!messagesFolder.exists() && messagesFolder.mkdirs()) {
            LOGGER.info("Created the 'Messages' folder in: " + messagesFolder);
        }

        // Only these two bundled languages are copied; no other language file is created here.
        final String[] languages = {"en_us", "es_mx"};
        for (String language : languages) {
            File languageFile = new File(messagesFolder, language + ".yml");

            if (!languageFile.exists()) {
                try (InputStream defaultLangStream = YamlDoc.class.getResourceAsStream("/messages/" + language + ".yml");
                        BufferedWriter writer = Files.newBufferedWriter(languageFile.toPath())) {

                    if (defaultLangStream != null) {
                        // This instance exists only to reuse readFile; its own file is never
                        // touched.
                        String content = new YamlDoc(messagesFolder, language + ".yml").readFile(defaultLangStream);
                        writer.write(content);
                        LOGGER.info("Created default language file: " + languageFile.getName());
                    } else {
                        LOGGER.warning("Default resource not found for language: " + language);
                    }
                } catch (IOException e) {
                    // A failure for one language is logged and the loop goes on with the next.
                    LOGGER.log(Level.SEVERE, "Failed to create language file: " + languageFile.getName(), e);
                }
            }
        }

        File defaultFile = new File(messagesFolder, defaultLanguage + ".yml");
        // This only warns; loading this language afterwards yields an empty configuration from
        // loadMessages.
        if (!defaultFile.exists()) {
            LOGGER.warning("Default language file not found: " + defaultLanguage + ".yml. Using 'en.yml' as fallback.");
        }
    }

    public static File getMessagesFile(String language) {
        // Expects the full file name with ".yml", unlike setMessagesFolder and loadActiveLanguage,
        // which take the bare language code.
        return new File(messagesFolder, language);
    }

    public static YamlConfiguration loadMessages(String language) {
        File messagesFile = getMessagesFile(language);
        if (!messagesFile.exists()) {
            LOGGER.log(Level.WARNING, "Messages file not found: " + language);
            // An empty configuration keeps callers free of null checks when the file is missing.
            return new YamlConfiguration();
        }
        return YamlConfiguration.loadConfiguration(messagesFile);
    }

    public static YamlConfiguration loadActiveLanguage(String defaultLanguage) {
        // Appends the extension, e.g. "es_mx" reads es_mx.yml from the messages folder.
        return loadMessages(defaultLanguage + ".yml");
    }
}
