/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/** Folia's global region scheduler, on the server's one clock. */
public class GlobalRegionScheduler {
    private final BukkitScheduler clock;

    public GlobalRegionScheduler(BukkitScheduler clock) {
        this.clock = clock;
    }

    public void execute(Plugin plugin, Runnable run) {
        clock.runTask(plugin, run);
    }

    public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, long delayTicks) {
        return clock.schedule(plugin, task::accept, delayTicks, 0);
    }

    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelayTicks, long periodTicks) {
        // Periods under 1 run every tick; Folia throws instead.
        return clock.schedule(plugin, task::accept, initialDelayTicks, Math.max(1, periodTicks));
    }
}
