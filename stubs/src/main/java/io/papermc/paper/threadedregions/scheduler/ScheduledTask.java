/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package io.papermc.paper.threadedregions.scheduler;

/** A task of the Folia schedulers. */
public interface ScheduledTask {
    /**
     * Paper's cancel returns a CancelledState.
     */
    void cancel();
}
