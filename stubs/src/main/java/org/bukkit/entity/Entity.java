/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

/** Something in a world, with an id, a type, a place and a custom name. */
public class Entity {
    protected final Server server;
    private final int entityId;
    private final UUID uniqueId;
    private final EntityType type;
    private Location location;
    private String customName;
    private boolean customNameVisible;
    protected boolean dead;

    protected Entity(Server server, EntityType type, Location location, UUID uniqueId) {
        this.server = server;
        this.entityId = server.nextEntityId();
        this.type = type;
        this.location = location;
        this.uniqueId = uniqueId;
    }

    public Server getServer() {
        return server;
    }

    public int getEntityId() {
        return entityId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public EntityType getType() {
        return type;
    }

    /** A copy of the entity's place. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location to) {
        this.location = to.clone();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        this.customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean isDead() {
        return dead || !getWorld().getEntities().contains(this);
    }

    public boolean isValid() {
        return !isDead();
    }

    /** Takes the entity out of its world. */
    public void remove() {
        if (!getWorld().getEntities().contains(this)) return;
        getWorld().removeEntity(this);
        server.print("- " + describe() + " removed");
    }

    /** The other living entities of the world within x, y and z of this one. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity other : getWorld().getEntities()) {
            if (other == this || other.isDead()) continue;
            if (Math.abs(other.location.getX() - location.getX()) <= x && Math.abs(other.location.getY() - location.getY()) <= y
                    && Math.abs(other.location.getZ() - location.getZ()) <= z) {
                nearby.add(other);
            }
        }
        return nearby;
    }

    /** "entity id TYPE" and the custom name, for what the server prints. */
    public String describe() {
        return "entity " + entityId + " " + type + (customName == null ? "" : " \"" + customName + "\"");
    }
}
