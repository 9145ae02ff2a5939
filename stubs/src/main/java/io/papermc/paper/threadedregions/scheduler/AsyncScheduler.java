/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/** Folia's asynchronous scheduler: its tasks run on the next tick, so runs are repeatable. */
public class AsyncScheduler {
    private final BukkitScheduler clock;

    public AsyncScheduler(BukkitScheduler clock) {
        this.clock = clock;
    }

    public ScheduledTask runNow(Plugin plugin, Consumer<ScheduledTask> task) {
        return clock.schedule(plugin, task::accept, 1, 0);
    }
}
