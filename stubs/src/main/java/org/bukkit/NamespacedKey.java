/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/** A key in a namespace: "minecraft" for the game's own, the plug-in's name for a plug-in's. */
public record NamespacedKey(String namespace, String key) {

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
