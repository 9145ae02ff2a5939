/*
 * Compares this plugin's version with the current_version field from the Spigot resource API and
 * reports any mismatch. The HTTP request and JSON parsing run off the main thread. Messages are
 * sent back on the server thread: the global region on Folia, or the player's region for player
 * notices. The instance method reports to the console for the resource id it was built with. The
 * static method notifies one player using the plugin's fixed resource id. Any failure is caught
 * and logged as severe.
 */
package dratanex.kinglyBosses.util.config;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {
    private final JavaPlugin plugin;
    private final int resourceID;

    private static final String PREFIX = "§8[§4Update§8] ";
    /**
     * A dark-gray strikethrough rule printed above and below the update notice.
     */
    private static final String LINE = "§8§m--------------------------------------------------";

    public UpdateChecker(JavaPlugin plugin, int resourceID) {
        this.plugin = plugin;
        this.resourceID = resourceID;
    }

    public void checkForUpdates() {
        executeAsync(() -> {
            try {
                String apiUrl = "https://api.spigotmc.org/simple/0.1/index.php?action=getResource&id=" + resourceID;
                HttpURLConnection conn = (HttpURLConnection) new URL(apiUrl).openConnection();
                conn.setRequestMethod("GET");
                // The connect and read timeouts are both 5000 ms, so a stalled request ends in an
                // exception that the catch below logs.
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = reader.readLine()) != null) response.append(inputLine);
                reader.close();

                String latestVersion = JsonParser.parseString(response.toString())
                        .getAsJsonObject()
                        .get("current_version")
                        .getAsString().trim();

                String currentVersion = plugin.getDescription().getVersion().trim();

                // Any difference between the trimmed strings counts, ignoring case. So a local
                // build that is ahead of the published version is also reported as an update.
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    // Console messages are sent from the main or global region thread, not from
                    // the async worker.
                    executeSync(() -> {
                        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat(LINE));
                        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§lKinglyBosses §8» §cNew Update Available!"));
                        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§7Current: §c" + currentVersion + " §8| §7Latest: §4" + latestVersion));
                        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§7Download at: §e§nhttps://spigotmc.org/resources/" + resourceID));
                        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat(LINE));
                    });
                } else {
                    // The up-to-date note is logged directly from the async thread.
                    plugin.getLogger().info(ChatUtil.chat(PREFIX + "§7You are running the latest version (§c" + currentVersion + "§7)."));
                }

            } catch (Exception e) {
                plugin.getLogger().severe(ChatUtil.chat(PREFIX + "§cFailed to check for updates: " + e.getMessage()));
            }
        });
    }

    /**
     * Runs the same check as checkForUpdates for a single player. It messages the player only when
     * the versions differ and sends nothing when they match.
     */
    public static void checkPlayerUpdate(Player player) {
        Runnable task = () -> {
            try {
                URL url = new URL("https://api.spigotmc.org/simple/0.1/index.php?action=getResource&id=" + KinglyBosses.SPIGOT_RESOURCE_ID);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = reader.readLine()) != null) response.append(inputLine);
                reader.close();

                String latestVersion = JsonParser.parseString(response.toString())
                        .getAsJsonObject()
                        .get("current_version")
                        .getAsString().trim();

                String currentVersion = KinglyBosses.instance.getDescription().getVersion().trim();

                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    Runnable messageTask = () -> {
                        player.sendMessage(ChatUtil.chat(LINE));
                        player.sendMessage(ChatUtil.chat("§4§lKinglyBosses §8» §cUpdate Available!"));
                        player.sendMessage(ChatUtil.chat("§7Current: §c" + currentVersion + " §8| §7Latest: §4" + latestVersion));
                        player.sendMessage(ChatUtil.chat("§7Download: §e§nhttps://spigotmc.org/resources/" + KinglyBosses.SPIGOT_RESOURCE_ID));
                        player.sendMessage(ChatUtil.chat(LINE));
                    };
                    // On Folia the message runs on the region scheduler at the player's location,
                    // so it executes in the region that holds that location.
                    if (KinglyBosses.isFolia)
                        Bukkit.getServer().getRegionScheduler().execute(KinglyBosses.instance, player.getLocation(), messageTask);
                    else
                        Bukkit.getScheduler().runTask(KinglyBosses.instance, messageTask);
                }
            } catch (Exception e) {
                KinglyBosses.instance.getLogger().severe("§cUpdate check failed for player: " + e.getMessage());
            }
        };
        if (KinglyBosses.isFolia)
            Bukkit.getServer().getAsyncScheduler().runNow(KinglyBosses.instance, t -> task.run());
        else
            Bukkit.getScheduler().runTaskAsynchronously(KinglyBosses.instance, task);
    }

    /**
     * Runs the task on a worker thread, using Folia's async scheduler immediately or a Bukkit
     * asynchronous task otherwise.
     */
    private void executeAsync(Runnable task) {
        if (KinglyBosses.isFolia)
            plugin.getServer().getAsyncScheduler().runNow(plugin, t -> task.run());
        else
            Bukkit.getScheduler().runTaskAsynchronously(plugin, task);
    }

    /**
     * Runs the task on the Folia global region, or otherwise on the main server thread at the next
     * tick.
     */
    private void executeSync(Runnable task) {
        if (KinglyBosses.isFolia)
            plugin.getServer().getGlobalRegionScheduler().execute(plugin, task);
        else
            Bukkit.getScheduler().runTask(plugin, task);
    }
}
