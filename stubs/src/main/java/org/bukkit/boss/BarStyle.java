/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.boss;

/** The styles of a boss bar that the code and the default files name. */
public enum BarStyle {
    SOLID,
    SEGMENTED_10
}
