/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.attribute;

/** One attribute of one entity, from the attribute's default value, capped at the attribute's limit. */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public void setBaseValue(double value) {
        // No lower bound, unlike the game.
        this.baseValue = Math.min(value, attribute.getMaxValue());
    }

    public double getValue() {
        return baseValue;
    }
}
