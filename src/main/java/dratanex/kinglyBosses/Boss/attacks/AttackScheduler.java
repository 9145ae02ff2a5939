/*
 * Repeats boss attacks on a timer. start schedules a task that fires immediately and then once per
 * interval, using Folia's global region scheduler when KinglyBosses.isFolia is set and the Bukkit
 * scheduler otherwise. Each run calls AttackM.performAttacksForAllBosses only while the
 * activeBosses set is non-empty. addBoss and removeBoss therefore act as a gate, and stop cancels
 * whichever task start stored.
 */
package dratanex.kinglyBosses.Boss.attacks;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.HashSet;
import java.util.Set;

import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class AttackScheduler {
    private final Plugin plugin;
    private final int intervalTicks;
    private final Set<String> activeBosses;
    /**
     * Typed as Object because it holds either a Folia ScheduledTask or a BukkitTask, depending on
     * which scheduler start used.
     */
    private Object task;

    public AttackScheduler(Plugin plugin, int intervalSeconds) {
        this.plugin = plugin;
        // Converts seconds to server ticks at 20 per second, so 5 seconds becomes 100 ticks.
        this.intervalTicks = intervalSeconds * 20;
        this.activeBosses = new HashSet<>();
    }

    public void addBoss(String bossName) {
        activeBosses.add(bossName);
    }

    public void removeBoss(String bossName) {
        activeBosses.remove(bossName);
    }

    public boolean hasActiveBosses() {
        return !activeBosses.isEmpty();
    }

    public void start() {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% AttackScheduler: Timer started."));
        if(KinglyBosses.isFolia) {
            task = Bukkit.getGlobalRegionScheduler().runAtFixedRate(plugin, scheduledTask -> {
                if (hasActiveBosses()) {
                    AttackM.performAttacksForAllBosses();
                }
            }, 0L, intervalTicks);
        }else{
            task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                if (hasActiveBosses()) {
                    AttackM.performAttacksForAllBosses();
                }
            }, 0L, intervalTicks);

        }
    }

    public void stop() {
        if (KinglyBosses.isFolia && task instanceof ScheduledTask) {
            ((ScheduledTask) task).cancel();
        } else if (task instanceof BukkitTask) {
            ((BukkitTask) task).cancel();
        }
    }
}
