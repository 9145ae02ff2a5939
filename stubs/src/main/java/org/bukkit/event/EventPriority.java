/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.event;

/** The order in which handlers run: lowest first. */
public enum EventPriority {
    NORMAL,
    HIGHEST
}
