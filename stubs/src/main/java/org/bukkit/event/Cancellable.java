/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.event;

/** An event whose outcome a listener may cancel. */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
