/*
 * Holds the settings of one structure, read once from the structures.<id> section of the structure
 * config when the object is built. Missing keys fall back to defaults such as "Unnamed Structure",
 * "fast_build", a duration of 5 and a zero offset. If the whole section is absent, every field but
 * the id keeps its Java default of null, 0 or false. The getters only return the loaded values, so
 * config changes made after construction are not seen.
 */
package dratanex.kinglyBosses.Boss.Structures;

import java.util.List;

import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.util.Vector;

public class Structure {

    private final String id;
    private String name;
    private String schematic;
    private String animationType;
    private int animationDuration;
    private String particleEffect;
    private Vector spawnOffset;
    private List<String> allowedWorlds;
    private String requiredBiome;
    private boolean clearArea;

    public Structure(String id) {
        this.id = id;
        loadFromConfig();
    }

    /**
     * Called only from the constructor, so id is already set when the section path is built.
     */
    private void loadFromConfig() {
        ConfigurationSection section = KinglyBosses.struc.getConfig().getConfigurationSection("structures." + id);
        if (section != null) {
            name = section.getString("name", "Unnamed Structure");
            // The schematic and the required biome have no default and stay null when unset.
            schematic = section.getString("schematic");

            // Each axis of the offset defaults to 0 on its own, so a config giving only y yields
            // (0, y, 0).
            double x = section.getDouble("spawn_offset.x", 0);
            double y = section.getDouble("spawn_offset.y", 0);
            double z = section.getDouble("spawn_offset.z", 0);
            spawnOffset = new Vector(x, y, z);

            allowedWorlds = section.getStringList("spawn_conditions.allowed_worlds");
            requiredBiome = section.getString("spawn_conditions.biome");
            clearArea = section.getBoolean("spawn_conditions.clear_area", false);

            animationType = section.getString("animation.type", "fast_build");
            animationDuration = section.getInt("animation.duration", 5);
            particleEffect = section.getString("animation.particle_effect", "SMOKE_NORMAL");
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSchematic() {
        return schematic;
    }

    public String getAnimationType() {
        return animationType;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public String getParticleEffect() {
        return particleEffect;
    }

    public Vector getSpawnOffset() {
        return spawnOffset;
    }

    public List<String> getAllowedWorlds() {
        return allowedWorlds;
    }

    public String getRequiredBiome() {
        return requiredBiome;
    }

    public boolean shouldClearArea() {
        return clearArea;
    }
}
