/*
 * Runs named one-shot countdowns on the Folia global region scheduler or the Bukkit scheduler,
 * chosen by the isFolia flag. End times in milliseconds live in a static map shared by all
 * instances. Task handles sit in a per-instance map so stopTimer can cancel them. A finishing task
 * removes its name from both maps, so the name can be reused. Respawn intervals are read from the
 * bosses config, with the path chosen by BossManager.type.
 */
package dratanex.kinglyBosses.util.config;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.HashMap;
import java.util.Map;

import dratanex.kinglyBosses.Boss.Boss.BossSpawn;
import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Timer {

    private final JavaPlugin plugin;
    /**
     * Maps each timer name to its wall-clock end time in milliseconds. Because it is static, the
     * static getters can read it and all Timer instances share it.
     */
    private static Map<String, Long> timers = new HashMap<>();
    /**
     * Holds the repeating task started by displaySoonestTimer. It is typed as Object because it is
     * either a ScheduledTask or a BukkitTask.
     */
    private static Object soonestTask;
    private final Map<String, Object> tasks;
    private final boolean isFolia;
    private final String prefix = "§8[§4Timer§8] ";

    public Timer(JavaPlugin plugin, boolean isFolia) {
        this.plugin = plugin;
        this.isFolia = isFolia;
        tasks = new HashMap<>();
    }

    public void startTimer(String timerName, int duration, Runnable action) {
        // A name already in the map is refused, so a second start cannot schedule a duplicate task
        // under the same name.
        if (timers.containsKey(timerName)) {
            Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§cError: Timer '§4" + timerName + "§c' is already running!");
            return;
        }

        // Duration is in seconds. For example, 30 gives an end time 30000 ms from now and a delay
        // of 30 * 20 = 600 ticks, at 20 ticks per second.
        long endTime = System.currentTimeMillis() + (duration * 1000L);

        if (isFolia) {
            ScheduledTask task = Bukkit.getGlobalRegionScheduler().runDelayed(plugin, t -> {
                action.run();
                Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§7Timer '§c" + timerName + "§7' has §4finished§7!");
                // Both maps are cleared after the action runs, so once the timer has fired its
                // name can be started again.
                timers.remove(timerName);
                tasks.remove(timerName);
            }, duration * 20L);
            tasks.put(timerName, task);
        } else {
            BukkitTask task = new BukkitRunnable() {
                @Override
                public void run() {
                    action.run();
                    Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§7Timer '§c" + timerName + "§7' has §4finished§7!");
                    timers.remove(timerName);
                    tasks.remove(timerName);
                }
            }.runTaskLater(plugin, duration * 20L);
            tasks.put(timerName, task);
        }

        timers.put(timerName, endTime);
        Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§7Timer '§c" + timerName + "§7' started for §4" + duration + "§7 seconds.");
    }

    public void reactivateTimer(String timerName) {
        int interval = getRespawnTime(timerName);
        if (interval <= 0) {
            Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§cCould not reactivate '§4" + timerName + "§c'! Invalid interval.");
            return;
        }

        // The action records this timer as BossManager's active one and summons the boss. It then
        // sets the type to "boss", which getRespawnTime reads the next time this timer is
        // reactivated.
        startTimer(timerName, interval, () -> {
            BossManager.activeTimer = timerName;
            BossSpawn.summonBoss(timerName);
            BossManager.type = "boss";
        });
    }

    public void startExistingTimer(String timerName) {
        if (!timers.containsKey(timerName)) {
            Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§cTimer '§4" + timerName + "§c' does not exist!");
            return;
        }

        long remaining = getTimeRemaining(timerName);
        // The name is removed first because startTimer refuses names already in the map. The
        // restart runs for the whole seconds that were left.
        timers.remove(timerName);
        startTimer(timerName, (int) remaining, () ->
            Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§7Timer '§c" + timerName + "§7' has §4finished§7!")
        );
    }

    public void stopTimer(String timerName) {
        if (!timers.containsKey(timerName)) {
            Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§cTimer '§4" + timerName + "§c' is not running!");
            return;
        }

        if (tasks.containsKey(timerName)) {
            Object task = tasks.get(timerName);
            // The instanceof checks choose the cancel method that matches the scheduler which
            // created the handle.
            if (isFolia && task instanceof ScheduledTask) {
                ((ScheduledTask) task).cancel();
            } else if (task instanceof BukkitTask) {
                ((BukkitTask) task).cancel();
            }
            tasks.remove(timerName);
        }

        timers.remove(timerName);
        // Stopping any timer clears BossManager's shared active timer and type, not only state
        // tied to this name.
        BossManager.activeTimer = null;
        BossManager.type = "";

        Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§7Timer '§c" + timerName + "§7' has been §4stopped§7.");
    }

    public long getTimeRemaining(String timerName) {
        if (!timers.containsKey(timerName)) return 0;
        // Integer division drops partial seconds, and Math.max clamps an overdue end time to 0.
        // For example, 2500 ms left gives 2, and -300 ms gives 0.
        return Math.max(0, (timers.get(timerName) - System.currentTimeMillis()) / 1000);
    }
    /**
     * Returns the name with the most time left, not the one started last. When the map is empty it
     * returns a colored placeholder.
     */
    public static String getMostRecentTimerName() {
        long now = System.currentTimeMillis();
        String latestTimer = null;
        long maxRemaining = Long.MIN_VALUE;

        for (Map.Entry<String, Long> entry : timers.entrySet()) {
            long remaining = entry.getValue() - now;
            if (remaining > maxRemaining) {
                maxRemaining = remaining;
                latestTimer = entry.getKey();
            }
        }
        return latestTimer != null ? latestTimer : "§cNo active timers.";
    }

    public static String getMostRecentTimer() {
        long now = System.currentTimeMillis();
        String latestTimer = null;
        long maxRemaining = Long.MIN_VALUE;

        for (Map.Entry<String, Long> entry : timers.entrySet()) {
            long remaining = entry.getValue() - now;
            if (remaining > maxRemaining) {
                maxRemaining = remaining;
                latestTimer = entry.getKey();
            }
        }
        if (latestTimer != null) {
            // Appends the whole seconds left after a colored separator, for example
            // "dragon§8:§c45".
            return latestTimer + "§8:§c" + maxRemaining / 1000;
        }
        return "§cNo active timers.";
    }

    public void displayTimeRemaining(String timerName) {
        if (!timers.containsKey(timerName)) {
            Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§cTimer '§4" + timerName + "§c' not found!");
            return;
        }
        long secondsLeft = getTimeRemaining(timerName);
        Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§7Remaining for '§c" + timerName + "§7': §4" + secondsLeft + "s§7.");
    }

    public void displayAllTimers() {
        if (timers.isEmpty()) {
            Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§8No timers currently running.");
            return;
        }
        timers.forEach((name, endTime) -> {
            long secondsLeft = getTimeRemaining(name);
            Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§7Timer §c" + name + "§8 » §4" + secondsLeft + "s §7left.");
        });
    }

    /**
     * Prints the timer with the least time left once a second, starting at once. The empty check
     * runs only at the call; if the map empties later, each run prints nothing.
     */
    public void displaySoonestTimer() {
        if (timers.isEmpty()) {
            Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§8No active timers.");
            return;
        }

        Runnable updateAction = () -> {
            long now = System.currentTimeMillis();
            String soonestTimer = null;
            long minRemaining = Long.MAX_VALUE;

            for (Map.Entry<String, Long> entry : timers.entrySet()) {
                long remaining = entry.getValue() - now;
                if (remaining < minRemaining) {
                    minRemaining = remaining;
                    soonestTimer = entry.getKey();
                }
            }

            if (soonestTimer != null) {
                long secondsLeft = minRemaining / 1000;
                Bukkit.getServer().getConsoleSender().sendMessage(prefix + "§7Next: '§c" + soonestTimer + "§7' in §4" + secondsLeft + "s§7.");
            }
        };

        // Any earlier repeating display is cancelled first, so only one runs at a time.
        if (soonestTask instanceof ScheduledTask) {
            ((ScheduledTask) soonestTask).cancel();
        } else if (soonestTask instanceof BukkitTask) {
            ((BukkitTask) soonestTask).cancel();
        }
        if (isFolia) {
            soonestTask = Bukkit.getGlobalRegionScheduler().runAtFixedRate(plugin, t -> updateAction.run(), 0L, 20L);
        } else {
            soonestTask = new BukkitRunnable() {
                @Override
                public void run() {
                    updateAction.run();
                }
            }.runTaskTimer(plugin, 0L, 20L);
        }
    }

    /**
     * Returns the configured interval in seconds. It returns -1 when the boss id or the config
     * path is missing, and reactivateTimer rejects that value.
     */
    public static int getRespawnTime(String timerName) {
        String bossId = getBossIdByName(timerName);
        if (bossId == null) {
            Bukkit.getServer().getConsoleSender().sendMessage("§8[§4Timer§8] §cBoss '§4" + timerName + "§c' not found.");
            return -1;
        }

        // Any type other than "boss" reads the group spawnInterval path instead. This includes the
        // empty type left by stopTimer.
        String finalRespawnPath = "boss".equals(BossManager.type) ?
                "bosses." + bossId + ".respawnInterval" :
                "groups." + bossId + ".boss_options.spawnInterval";

        if (KinglyBosses.bosses.getConfig().contains(finalRespawnPath)) {
            return KinglyBosses.bosses.getConfig().getInt(finalRespawnPath);
        }

        Bukkit.getServer().getConsoleSender().sendMessage("§8[§4Timer§8] §cRespawn path not found for '§4" + timerName + "§c'.");
        return -1;
    }

    public static String getBossIdByName(String name) {
        // Scans each top-level key under bosses and compares its boss-id field to the name,
        // ignoring case. It returns the key itself: a key dragon1 with boss-id Dragon is found by
        // the name dragon.
        for (String id : KinglyBosses.bosses.getConfig().getConfigurationSection("bosses").getKeys(false)) {
            String bossId = KinglyBosses.bosses.getConfig().getString("bosses." + id + ".boss-id");
            if (bossId != null && bossId.equalsIgnoreCase(name)) {
                return id;
            }
        }
        return null;
    }
}
