/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/** One block of a world, by its place. */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getBlockType(x, y, z);
    }

    public void setType(Material type) {
        // Applies no physics, unlike Bukkit's setType.
        world.setBlockType(x, y, z, type);
    }
}
