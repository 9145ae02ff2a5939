/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit;

import java.util.Arrays;

import org.bukkit.attribute.Attribute;

/** The game's registries: a value by its key, or null. */
public interface Registry<T> {
    Registry<Sound> SOUNDS = key -> Arrays.stream(Sound.values()).filter(s -> s.getKey().equals(key)).findFirst().orElse(null);
    Registry<Attribute> ATTRIBUTE = key -> Arrays.stream(Attribute.values()).filter(a -> a.getKey().equals(key)).findFirst().orElse(null);

    T get(NamespacedKey key);
}
