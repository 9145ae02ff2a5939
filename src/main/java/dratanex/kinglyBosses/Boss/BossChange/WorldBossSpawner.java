/*
 * Replaces naturally spawning mobs with bosses by chance, using per-world rules from the
 * boss-world config. For a NATURAL or CHUNK_GEN spawn, it looks up
 * "boss_worlds.<world>.spawn_replacements.<mobtype>" to find a boss_id and a percentage
 * spawn_chance. On a successful roll, it asks summonBossById to spawn that boss where the mob
 * stood. The original spawn is cancelled only when that spawn succeeds.
 */
package dratanex.kinglyBosses.Boss.BossChange;

import java.util.Random;

import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldBossSpawner implements Listener {
    private final JavaPlugin plugin;
    private final Random random = new Random();

    public WorldBossSpawner(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs at HIGHEST priority and ignores events already cancelled, so spawns that earlier
     * handlers blocked are never replaced.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMobSpawn(CreatureSpawnEvent event) {
        
        if (event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.NATURAL &&
                event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.CHUNK_GEN) {
            return;
        }

        // Random replacement is on unless "general.spawnRandom" is explicitly set to false.
        if (!KinglyBosses.config.getConfig().getBoolean("general.spawnRandom", true))
            return;

        String worldName = event.getLocation().getWorld().getName();
        EntityType spawnedType = event.getEntityType();
        LivingEntity spawnedEntity = event.getEntity();

        // Entities already tracked by BossManager are left alone, so a boss is not itself
        // replaced.
        if (BossManager.getBossEntities().containsValue(spawnedEntity)) {
            return;
        }

        ConfigurationSection bossWorlds = KinglyBosses.bossworld.getConfig().getConfigurationSection("boss_worlds");
        if (bossWorlds == null)
            return;

        ConfigurationSection worldSection = bossWorlds.getConfigurationSection(worldName);
        if (worldSection == null)
            return;

        ConfigurationSection replacementSection = worldSection.getConfigurationSection("spawn_replacements");
        if (replacementSection == null)
            return;

        // The lookup key is the lower-cased enum name, so a ZOMBIE spawn looks for a "zombie"
        // entry.
        String mobType = spawnedType.name().toLowerCase();
        if (!replacementSection.contains(mobType))
            return;

        ConfigurationSection mobSection = replacementSection.getConfigurationSection(mobType);
        if (mobSection == null)
            return;

        String bossId = mobSection.getString("boss_id");
        int chance = mobSection.getInt("spawn_chance");

        // A rule with no boss_id, or with a chance of 0 or below, never fires.
        if (bossId == null || chance <= 0)
            return;

        // spawn_chance is a percentage
        int randomRoll = random.nextInt(100);
        // nextInt(100) gives 0 to 99, so a spawn_chance of 25 passes on 25 of 100 rolls, and any
        // value of 100 or more always passes.
        if (randomRoll >= chance)
            return;

        if (KinglyBosses.config.getConfig().getBoolean("settings.debug-mode", false)) {
            Bukkit.getLogger().info("[DEBUG] Replacing " + mobType + " with boss ID: " + bossId);
        }

        // When summonBossById returns false, for example because the boss is disabled or unknown,
        // the original mob spawns normally.
        if (summonBossById.spawnBossAtEntityById(spawnedEntity, bossId))
            event.setCancelled(true);
    }
}
