package dratanex.kinglyBosses.util;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;

/**
 * Utility for applying attributes to living entities.
 */
public final class AttributeUtil {

    private AttributeUtil() { }

    /**
     * Resolves an {@link Attribute} from a configuration name. Accepts both
     * plain names (e.g. {@code "max_health"}) and names with the
     * {@code "generic."} prefix (e.g. {@code "generic.max_health"}).
     */
    public static Attribute getAttribute(String name) {
        // NamespacedKey rejects upper-case characters, so the name is lower-cased first. Names
        // with other invalid characters such as spaces still throw.
        String normalized = name.toLowerCase();
        Attribute attribute = Registry.ATTRIBUTE.get(NamespacedKey.minecraft(normalized));
        // If the plain key is absent, "max_health" is retried as "generic.max_health". A name that
        // already carries the prefix is not retried.
        if (attribute == null && !normalized.startsWith("generic.")) {
            attribute = Registry.ATTRIBUTE.get(NamespacedKey.minecraft("generic." + normalized));
        }
        return attribute;
    }

    /**
     * Sets the base value of the given attribute on the entity. Returns
     * {@code true} if the attribute existed and was applied.
     */
    public static boolean setAttribute(LivingEntity entity, String attributeName, double value) {
        Attribute attribute = getAttribute(attributeName);
        if (attribute == null) {
            return false;
        }
        // This is null when the entity's type does not have this attribute.
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance == null) {
            return false;
        }
        // Only the base value changes; any modifiers still apply on top of it.
        instance.setBaseValue(value);
        return true;
    }
}
