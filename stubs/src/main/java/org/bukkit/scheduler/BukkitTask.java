/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.scheduler;

/** A task handed out by the scheduler. */
public interface BukkitTask {
    void cancel();
}
