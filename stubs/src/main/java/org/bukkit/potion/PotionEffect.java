/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.potion;

/** A potion effect: its type, duration in ticks and amplifier (level less one). */
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this(type, duration, amplifier, true, true);
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        if (type == null) throw new IllegalArgumentException("effect type cannot be null");
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " amplifier " + amplifier + " for " + (duration == Integer.MAX_VALUE ? "ever" : duration + " ticks");
    }
}
