/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit;

/** The particles that the code and the default files name. */
public enum Particle {
    FLAME,
    SMOKE,
    CRIT
}
