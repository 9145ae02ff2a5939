/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/** Folia's scheduler of one entity: its tasks stop, and retired runs, once the entity is gone. */
public class EntityScheduler {
    private final BukkitScheduler clock;
    private final Entity entity;

    public EntityScheduler(BukkitScheduler clock, Entity entity) {
        this.clock = clock;
        this.entity = entity;
    }

    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired, long initialDelayTicks, long periodTicks) {
        return clock.schedule(plugin, t -> {
            if (entity.isValid()) {
                task.accept(t);
            } else {
                t.cancel();
                if (retired != null) retired.run();
            }
        }, initialDelayTicks, Math.max(1, periodTicks));
    }
}
