/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/** Folia's region scheduler: one region here, on the server's one clock. */
public class RegionScheduler {
    private final BukkitScheduler clock;

    public RegionScheduler(BukkitScheduler clock) {
        this.clock = clock;
    }

    public void execute(Plugin plugin, Location location, Runnable run) {
        clock.runTask(plugin, run);
    }
}
