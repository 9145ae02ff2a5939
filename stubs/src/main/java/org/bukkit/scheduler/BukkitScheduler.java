/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.scheduler;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * The server's clock (20 ticks a second) and its tasks. Tasks run on the main thread when the clock
 * reaches them; asynchronous ones run on the next tick, so runs are repeatable.
 */
public class BukkitScheduler {
    private final Server server;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextTaskId = 1;

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    public final class Task implements BukkitTask, ScheduledTask {
        private final int id = nextTaskId++;
        private final Plugin plugin;
        private final Consumer<Task> action;
        private final long period;
        private long due;
        private boolean cancelled;

        private Task(Plugin plugin, Consumer<Task> action, long delay, long period) {
            this.plugin = plugin;
            this.action = action;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /** Schedules an action after delay ticks (at least one), repeated every period ticks when period is positive. */
    public Task schedule(Plugin plugin, Consumer<Task> action, long delay, long period) {
        Task task = new Task(plugin, action, delay, period);
        tasks.add(task);
        return task;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, t -> task.run(), 1, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, t -> task.run(), delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, t -> task.run(), delay, Math.max(1, period));
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, t -> task.run(), 1, 0);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.forEach(task -> {
            if (task.plugin == plugin) task.cancel();
        });
    }

    /** Advances the clock one tick and runs the tasks that fall due, in the order they are due. */
    public void tick() {
        currentTick++;
        tasks.removeIf(task -> task.cancelled);
        List<Task> due = new ArrayList<>();
        for (Task task : tasks) {
            if (task.due <= currentTick) due.add(task);
        }
        due.sort(Comparator.comparingLong((Task task) -> task.due).thenComparingInt(task -> task.id));
        for (Task task : due) {
            if (task.cancelled) continue;
            try {
                task.action.accept(task);
            } catch (RuntimeException e) {
                server.reportError("Task #" + task.id + " of " + task.plugin.getName() + " threw", e);
            }
            if (task.period > 0) task.due = currentTick + task.period;
            else task.cancel();
        }
    }
}
