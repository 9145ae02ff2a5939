/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

/** An enchantment by its key. */
public class Enchantment {
    private final NamespacedKey key;

    public Enchantment(NamespacedKey key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
