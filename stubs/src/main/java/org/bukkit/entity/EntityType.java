/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.entity;

import org.bukkit.Material;

/** The entity types that the code and the default files name, with what each drops when it dies. */
public enum EntityType {
    PLAYER(null, 0),
    ZOMBIE(Material.ROTTEN_FLESH, 5),
    SKELETON(Material.BONE, 5),
    WITHER_SKELETON(Material.COAL, 5);

    private final Material drop;
    private final int experience;

    EntityType(Material drop, int experience) {
        this.drop = drop;
        this.experience = experience;
    }

    public Material getDrop() {
        return drop;
    }

    public int getExperience() {
        return experience;
    }
}
