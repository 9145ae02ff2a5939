/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit;

/** A colour of red, green and blue. */
public final class Color {
    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        // No 0-255 check; Bukkit throws.
        return new Color(red, green, blue);
    }

    @Override
    public String toString() {
        return red + "," + green + "," + blue;
    }
}
