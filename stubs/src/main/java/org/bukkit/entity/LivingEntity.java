/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** An entity with health, attributes, potion effects and equipment, that can take damage and die. */
public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final EntityEquipment equipment = new EntityEquipment();
    private double health;
    private boolean ai = true;
    private Player killer;

    public LivingEntity(Server server, EntityType type, Location location) {
        this(server, type, location, UUID.randomUUID());
    }

    protected LivingEntity(Server server, EntityType type, Location location, UUID uniqueId) {
        super(server, type, location, uniqueId);
        for (Attribute attribute : Attribute.values()) {
            attributes.put(attribute, new AttributeInstance(attribute));
        }
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getMaxHealth() {
        return attributes.get(Attribute.MAX_HEALTH).getValue();
    }

    public double getHealth() {
        return health;
    }

    /** Sets the health, which must lie between 0 and the max health, as on a server. */
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + "(" + health + ")");
        }
        this.health = health;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        server.print(describe() + " gains " + effect);
        return true;
    }

    public List<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public void setAI(boolean ai) {
        this.ai = ai;
    }

    public boolean hasAI() {
        return ai;
    }

    public Player getKiller() {
        return killer;
    }

    public void damage(double amount) {
        damage(amount, null);
    }

    /**
     * Deals damage from the source: an EntityDamageByEntityEvent first, then, unless it is cancelled, the
     * damage; at no health the entity dies, killed by the source when it is a player.
     */
    public void damage(double amount, Entity source) {
        // Unlike a server, this stub fires no event for damage without a source, where Bukkit
        // fires an EntityDamageEvent, and neither armour nor the invulnerable ticks after a hit
        // reduce the amount.
        if (isDead()) return;
        if (source != null) {
            EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, amount);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) return;
        }
        health = Math.max(0, health - amount);
        server.print(describe() + " took " + amount + " damage" + (source == null ? "" : " from " + source.describe())
                + ", health " + health + "/" + getMaxHealth());
        if (health <= 0) die(source instanceof Player player ? player : null);
    }

    private void die(Player killer) {
        this.dead = true;
        this.killer = killer;
        server.print(describe() + " died" + (killer == null ? "" : ", killed by " + killer.getName()));
        List<ItemStack> drops = new ArrayList<>();
        // In this stub the drops are at most one fixed item, with fixed experience, both taken
        // from the EntityType, not from the game's loot tables.
        if (getType().getDrop() != null) drops.add(new ItemStack(getType().getDrop()));
        EntityDeathEvent event = new EntityDeathEvent(this, drops, getType().getExperience());
        Bukkit.getPluginManager().callEvent(event);
        server.print(describe() + " dropped " + event.getDrops() + " and " + event.getDroppedExp() + " experience");
    }
}
