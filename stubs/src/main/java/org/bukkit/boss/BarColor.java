/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.boss;

/** The colours of a boss bar that the code and the default files name. */
public enum BarColor {
    RED,
    PURPLE
}
