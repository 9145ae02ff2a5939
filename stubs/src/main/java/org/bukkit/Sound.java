/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit;

/** The sounds that the default files name. */
public enum Sound {
    ENTITY_WITHER_SPAWN("entity.wither.spawn");

    private final NamespacedKey key;

    Sound(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    public NamespacedKey getKey() {
        return key;
    }
}
