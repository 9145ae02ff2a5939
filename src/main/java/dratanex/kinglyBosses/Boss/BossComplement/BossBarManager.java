/*
 * Keeps one boss bar per boss name in a shared static map and decides, for each online player,
 * which of those bars they see. Callers register bars with createBossBar, and the damage listener
 * adds attackers and updates progress through the static methods. Each join starts a task that
 * runs once per second, re-evaluates the distance and permission settings, and adds or removes
 * that player from every registered bar. On quit the player is dropped from all bars and their
 * stored task is cancelled. addPlayer and updateBossBar do nothing for a name that has no
 * registered bar.
 */
package dratanex.kinglyBosses.Boss.BossComplement;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import dratanex.kinglyBosses.Boss.interactions.BossLocationHelper;
import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class BossBarManager implements Listener {
    /**
     * Maps each boss name to its bar. It is a concurrent map so the per-player checkers can
     * iterate it while entries are being added or removed.
     */
    private static final Map<String, BossBar> bossBars = new ConcurrentHashMap<>();
    /**
     * Holds the timer task for each player UUID so onPlayerQuit can cancel it. Only the non-Folia
     * branch of startDistanceChecker writes into it.
     */
    private static final Map<UUID, BukkitTask> distanceCheckers = new ConcurrentHashMap<>();
    /**
     * Evaluated once, when the class loads.
     */
    private static final boolean IS_FOLIA = isFolia();

    /**
     * Detects Folia by probing for its regionized server class. If the class is absent, the
     * classic Bukkit scheduler is used.
     */
    private static boolean isFolia() {
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The contains check keeps a player from being added to the same bar twice.
     */
    public static void addPlayer(String bossName, Player player) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null && !bossBar.getPlayers().contains(player)) {
            bossBar.addPlayer(player);
        }
    }

    /**
     * A second call with the same name replaces the mapped bar.
     */
    public static void createBossBar(String bossName, String title, BarColor color, BarStyle style) {
        BossBar bossBar = Bukkit.createBossBar(title, color, style);
        bossBars.put(bossName, bossBar);
    }

    public static void updateBossBar(String bossName, double health, double maxHealth) {
        BossBar bossBar = bossBars.get(bossName);
        if (bossBar != null) {
            // Example: 30 health of 120 max gives 0.25. The clamp keeps overkill values and health
            // above max inside the 0 to 1 range that setProgress accepts.
            double progress = health / maxHealth;
            bossBar.setProgress(Math.max(0, Math.min(1.0, progress)));
        }
    }

    public static void removeBossBar(String bossName) {
        // The bar leaves the map in every case, but its viewers are detached only when
        // hide_on_death is enabled.
        BossBar bossBar = bossBars.remove(bossName);
        if (bossBar != null && KinglyBosses.config.getConfig().getBoolean("otherOptions.bossHealthBar.hide_on_death.enabled")) {
            bossBar.removeAll();
        }
    }

    /**
     * Reads this boss's coordinates, each defaulting to 0. The world falls back to
     * general.location.world. Returns null when no name resolves to a loaded world.
     */
    public static Location getBossLocation(String bossName) {
        FileConfiguration config = KinglyBosses.config.getConfig();
        String worldName = config.getString("bosses." + bossName + ".location.world",
                config.getString("general.location.world"));
        double x = config.getDouble("bosses." + bossName + ".location.x", 0);
        double y = config.getDouble("bosses." + bossName + ".location.y", 0);
        double z = config.getDouble("bosses." + bossName + ".location.z", 0);

        if (worldName == null || Bukkit.getWorld(worldName) == null) {
            return null;
        }

        return new Location(Bukkit.getWorld(worldName), x, y, z);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        startDistanceChecker(event.getPlayer(), KinglyBosses.getInstance());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        for (BossBar bossBar : bossBars.values()) {
            bossBar.removePlayer(player);
        }
        BukkitTask checker = distanceCheckers.remove(player.getUniqueId());
        if (checker != null) checker.cancel();
    }

    /**
     * Runs checkTask every 20 ticks, with the first run after 20. The task re-reads the config on
     * each run, so config changes take effect without rejoining.
     */
    private void startDistanceChecker(Player player, Plugin plugin) {
        Runnable checkTask = () -> {
            // Does nothing while the player is offline.
            if (!player.isOnline()) return;

            FileConfiguration config = KinglyBosses.config.getConfig();
            boolean distanceEnabled = config.getBoolean("otherOptions.bossHealthBar.display_distance.enabled");
            boolean permissionEnabled = config.getBoolean("otherOptions.bossHealthBar.permission_based_display.enabled");
            String requiredPermission = config.getString("otherOptions.bossHealthBar.permission_based_display.permission");
            double maxDistance = config.getDouble("otherOptions.bossHealthBar.display_distance.radius", 50.0);
            // Distances are compared squared, which avoids a square root. With a radius of 50 the
            // limit is 2500: a player 40 blocks away (1600) sees the bar, and one 60 blocks away
            // (3600) does not.
            double maxDistanceSquared = maxDistance * maxDistance;

            for (Map.Entry<String, BossBar> entry : bossBars.entrySet()) {
                String bossName = entry.getKey();
                BossBar bossBar = entry.getValue();
                Location bossLocation = BossLocationHelper.getBossLocation(bossName);

                boolean shouldDisplay = false;
                // The distance rule wins whenever it applies, so an in-world player beyond range
                // stays hidden even with the permission. Permission is consulted only when
                // distance is off, the boss has no location, or the player is in another world.
                // With both options off, every bar is shown.
                if (distanceEnabled && bossLocation != null && player.getWorld().equals(bossLocation.getWorld())) {
                    double distanceSquared = player.getLocation().distanceSquared(bossLocation);
                    shouldDisplay = distanceSquared <= maxDistanceSquared;
                } else if (permissionEnabled && requiredPermission != null && player.hasPermission(requiredPermission)) {
                    shouldDisplay = true;
                } else if (!distanceEnabled && !permissionEnabled) {
                    shouldDisplay = true;
                }

                // Membership is checked both ways, so the bar is touched only when visibility
                // actually changes.
                if (shouldDisplay && !bossBar.getPlayers().contains(player)) {
                    bossBar.addPlayer(player);
                } else if (!shouldDisplay && bossBar.getPlayers().contains(player)) {
                    bossBar.removePlayer(player);
                }
            }
        };

        // On Folia the player's own entity scheduler runs the task with the same 20-tick delay and
        // period; the null is the retired callback.
        if (IS_FOLIA) {
            // Lógica para Folia
            player.getScheduler().runAtFixedRate(plugin, task -> checkTask.run(), null, 20L, 20L);
        } else {
            // Lógica estándar para Spigot/Paper clásico
            distanceCheckers.put(player.getUniqueId(), Bukkit.getScheduler().runTaskTimer(plugin, checkTask, 20L, 20L));
        }
    }
}
