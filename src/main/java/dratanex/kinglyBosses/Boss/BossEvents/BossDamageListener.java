/*
 * Tracks the damage players deal to registered bosses. For each hit by a player, it resolves the
 * victim to a boss name by matching UUIDs against BossManager's boss entities. It then shows and
 * updates that boss's bar with the predicted post-hit health, adds the final damage to the
 * attacker's running total, and records the new health in BossRegistry. The death listener reads
 * the per-boss totals through getDamageMap and removes them with clearBossDamage. clearAllDamage
 * wipes every boss at once.
 */
package dratanex.kinglyBosses.Boss.BossEvents;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import dratanex.kinglyBosses.Boss.BossComplement.BossBarManager;
import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.config.BossRegistry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class BossDamageListener implements Listener {

    /**
     * Maps boss name to attacker UUID to summed final damage. It is static and public so the death
     * listener can read it.
     */
    public static final Map<String, Map<UUID, Double>> damageCounter = new ConcurrentHashMap<>();

    private static void debug(String message) {
        if (KinglyBosses.debugEnabled) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.LIGHT_PURPLE + "[KinglyBosses-Debug] " + message);
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Validar que la víctima sea una entidad viva y el atacante un jugador
        if (!(event.getEntity() instanceof LivingEntity)) return;
        // Only hits whose damager is the player entity itself count; projectile hits carry the
        // projectile as damager and are ignored.
        if (!(event.getDamager() instanceof Player damager)) return;

        LivingEntity damagedEntity = (LivingEntity) event.getEntity();
        String bossName = getBossName(damagedEntity);

        if (bossName == null) return;

        debug("\u00a1Boss golpeado! Nombre: " + bossName + " | Atacante: " + damager.getName());

        // Health is predicted from the event's final damage rather than read afterwards. Example:
        // 100 health minus 30 damage gives 70; a 120 hit clamps to 0.
        double damage = event.getFinalDamage();
        double oldHealth = damagedEntity.getHealth();
        double maxHealth = damagedEntity.getMaxHealth();
        double newHealth = Math.max(0, oldHealth - damage);

        debug("Da\u00f1o Final: " + String.format("%.2f", damage) + " | Vida: " + String.format("%.2f", oldHealth) + " -> " + String.format("%.2f", newHealth));

        // Bar errors are caught and logged so they never stop the damage tally below.
        try {
            BossBarManager.addPlayer(bossName, damager);
            BossBarManager.updateBossBar(bossName, newHealth, maxHealth);
            debug("Barra de jefe actualizada para " + damager.getName());
        } catch (Exception e) {
            debug("Error al actualizar BossBar: " + e.getMessage());
        }

        // Creates the boss's inner map on its first recorded hit.
        damageCounter.putIfAbsent(bossName, new ConcurrentHashMap<>());
        Map<UUID, Double> bossDamageMap = damageCounter.get(bossName);
        double currentTotal = bossDamageMap.getOrDefault(damager.getUniqueId(), 0.0);
        // Totals include overkill: the full final damage is added even when it exceeds the
        // remaining health.
        double newTotal = currentTotal + damage;

        bossDamageMap.put(damager.getUniqueId(), newTotal);
        debug("Da\u00f1o acumulado de " + damager.getName() + ": " + String.format("%.2f", newTotal));

        BossRegistry.editBoss(bossName, newHealth);
        debug("Registro de BossRegistry actualizado.");

        // The damage map is cleared by the death listener after the top damage is computed
        if (newHealth <= 0) {
            debug("El jefe " + bossName + " ha muerto.");
        }
    }

    public static Map<UUID, Double> getDamageMap(String bossName) {
        // An unknown boss gets a fresh empty map that is not stored in damageCounter.
        return damageCounter.getOrDefault(bossName, new ConcurrentHashMap<>());
    }

    public static void clearBossDamage(String bossName) {
        debug("Removiendo mapa de da\u00f1o para: " + bossName);
        damageCounter.remove(bossName);
    }

    public static void clearAllDamage() {
        debug("Limpiando TODOS los contadores de da\u00f1o (Recarga/Apagado).");
        damageCounter.clear();
    }

    /**
     * Scans the boss entities comparing UUIDs and returns the matching name, or null if the entity
     * is not a registered boss.
     */
    public String getBossName(LivingEntity entity) {
        Map<String, LivingEntity> bossEntities = BossManager.getBossEntities();

        if (bossEntities.isEmpty()) {
            debug("Advertencia: Se detect\u00f3 un golpe pero la lista de BossEntities est\u00e1 vac\u00eda.");
        }

        for (Map.Entry<String, LivingEntity> entry : bossEntities.entrySet()) {
            if (entry.getValue().getUniqueId().equals(entity.getUniqueId())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
