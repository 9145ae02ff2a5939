/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.event;

/** A class whose @EventHandler methods handle events. */
public interface Listener {
}
