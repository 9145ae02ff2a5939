/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.potion;

/** The potion effects that the code and the default files name, with Minecraft's numeric ids. */
public enum PotionEffectType {
    FIRE_RESISTANCE(12),
    WITHER(20);

    private final int id;

    PotionEffectType(int id) {
        this.id = id;
    }

    public static PotionEffectType getById(int id) {
        for (PotionEffectType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }
}
