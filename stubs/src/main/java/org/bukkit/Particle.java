/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit;

/** The particles that the code and the default files name; dust needs its colour and size as data. */
public enum Particle {
    FLAME,
    SMOKE,
    CRIT,
    DUST;

    public Class<?> getDataType() {
        return this == DUST ? DustOptions.class : Void.class;
    }

    public static class DustOptions {
        private final Color color;
        private final float size;

        /**
         * Null colour accepted; Bukkit refuses it.
         */
        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() {
            return "colour " + color + " size " + size;
        }
    }
}
