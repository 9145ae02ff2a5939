/*
 * Appends timestamped lines to logs/kinglybosses.log under the plugin's data folder, gated by
 * logging.enable-logs in the shared KinglyBosses config; the file is opened in append mode and
 * closed again on every call, and a failed write only warns through the plugin's logger.
 */
package dratanex.kinglyBosses.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.plugin.java.JavaPlugin;

public class LoggerManager {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JavaPlugin plugin;
    private final File logFile;

    public LoggerManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.logFile = new File(plugin.getDataFolder(), "logs/kinglybosses.log");
    }

    // Escribe mientras logging.enable-logs esté activo; antes de cargar config.yml siempre escribe
    public void log(String message) {
        if (KinglyBosses.config != null && KinglyBosses.config.getConfig() != null
                && !KinglyBosses.config.getConfig().getBoolean("logging.enable-logs")) {
            return;
        }

        // Creates the logs folder on first use; if that fails, the FileWriter below throws and the
        // catch turns the error into a warning.
        logFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write("[" + LocalDateTime.now().format(FORMAT) + "] " + message + System.lineSeparator());
        } catch (IOException e) {
            plugin.getLogger().warning("Could not write to " + logFile.getName() + ": " + e.getMessage());
        }
    }
}
