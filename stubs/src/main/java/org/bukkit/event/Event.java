/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.event;

/** Something that happens on the server, handed to the listeners that handle it. */
public abstract class Event {
}
