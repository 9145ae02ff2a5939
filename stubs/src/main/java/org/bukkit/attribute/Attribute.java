/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.attribute;

import org.bukkit.NamespacedKey;

/** The attributes of living entities that the code sets. */
public enum Attribute {
    MAX_HEALTH("max_health", 20.0, 2048.0),
    ATTACK_DAMAGE("attack_damage", 2.0, 2048.0),
    MOVEMENT_SPEED("movement_speed", 0.23, 1024.0);

    private final NamespacedKey key;
    private final double defaultValue;
    private final double maxValue;

    Attribute(String key, double defaultValue, double maxValue) {
        this.key = NamespacedKey.minecraft(key);
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /** The highest value the server allows, as its attribute limits do. */
    public double getMaxValue() {
        return maxValue;
    }
}
