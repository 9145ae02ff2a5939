/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.persistence;

/** The type of a value kept in a persistent data container. */
public final class PersistentDataType<P, C> {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);

    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) {
        this.complexType = complexType;
    }

    public Class<C> getComplexType() {
        return complexType;
    }
}
