/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.attribute;

/** One attribute of one entity, from the attribute's default value. */
public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.getDefaultValue();
    }

    public void setBaseValue(double value) {
        this.baseValue = value;
    }

    public double getValue() {
        return baseValue;
    }
}
