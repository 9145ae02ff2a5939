/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/** A world: its entities and the blocks that are not air. */
public class World {
    private final Server server;
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Material> blocks = new TreeMap<>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Makes a living entity of that type at the place and adds it to the world. */
    public Entity spawnEntity(Location location, EntityType type) {
        // No spawn event is fired here, while Bukkit fires a CreatureSpawnEvent with reason
        // CUSTOM, which listeners may cancel.
        LivingEntity entity = createEntity(location, type);
        addEntity(entity);
        return entity;
    }

    /** Makes a living entity of that type at the place, not yet in the world. */
    public LivingEntity createEntity(Location location, EntityType type) {
        if (type == EntityType.PLAYER) throw new IllegalArgumentException("Cannot spawn a player");
        return new LivingEntity(server, type, new Location(this, location.getX(), location.getY(), location.getZ()));
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
        server.print("+ " + entity.describe() + " spawned at " + entity.getLocation());
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    private static String key(int x, int y, int z) {
        return String.format("%08d %08d %08d", x + 30_000_000, y + 30_000_000, z + 30_000_000);
    }

    public Material getBlockType(int x, int y, int z) {
        return blocks.getOrDefault(key(x, y, z), Material.AIR);
    }

    public void setBlockType(int x, int y, int z, Material type) {
        if (type == Material.AIR) blocks.remove(key(x, y, z));
        else blocks.put(key(x, y, z), type);
        server.print("block " + name + " " + x + " " + y + " " + z + " -> " + type);
    }

    /** The blocks that are not air, as "x y z TYPE" lines, within the box. */
    public List<String> getBlocks(int x1, int y1, int z1, int x2, int y2, int z2) {
        List<String> found = new ArrayList<>();
        blocks.forEach((key, type) -> {
            String[] parts = key.split(" ");
            int x = Integer.parseInt(parts[0]) - 30_000_000;
            int y = Integer.parseInt(parts[1]) - 30_000_000;
            int z = Integer.parseInt(parts[2]) - 30_000_000;
            if (x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && y >= Math.min(y1, y2) && y <= Math.max(y1, y2)
                    && z >= Math.min(z1, z2) && z <= Math.max(z1, z2)) {
                found.add(x + " " + y + " " + z + " " + type);
            }
        });
        return found;
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    /** Shows the particles; one that needs data (dust) is refused without it, as on a server. */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        if (particle.getDataType() != Void.class && !particle.getDataType().isInstance(data)) {
            throw new IllegalArgumentException("missing required data " + particle.getDataType().getName());
        }
        server.print("particle " + particle + " x" + count + " at " + location + (data == null ? "" : " " + data));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("sound " + sound.getKey().key() + " at " + location);
    }
}
