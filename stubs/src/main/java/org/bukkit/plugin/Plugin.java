/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.plugin;

/** A loaded plug-in. */
public interface Plugin {
    String getName();

    boolean isEnabled();
}
