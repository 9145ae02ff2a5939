/*
 * Summons a named boss at a location taken from its own entry or from the general config, then
 * configures it, announces it and registers it. summonBoss resolves the location, spawns and names
 * the entity, and applies optional fire resistance, attributes, health and equipment.
 * announceBossSpawn then plays the sound, sends the message and calls BossManager.spawnBoss.
 * getBossSpawnLocation writes which source it read and the world name into static fields, which
 * summonBoss reads right afterward to word its error. These fields are shared across calls, so
 * they only describe the latest lookup. Max health is always fixed at DEFAULT_MAX_HEALTH, and a
 * larger configured health is replaced, not capped.
 */
package dratanex.kinglyBosses.Boss.Boss;

import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.AttributeUtil;
import dratanex.kinglyBosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BossSpawn {

    /**
     * Every summoned boss gets this maximum health whatever its config says, and configured health
     * is checked against it.
     */
    private static final double DEFAULT_MAX_HEALTH = 200.0;
    private static final double DEFAULT_SPEED = 0.8;
    /**
     * Used when configured health exceeds DEFAULT_MAX_HEALTH, e.g. a configured 250 becomes 50.
     */
    private static final double DEFAULT_HEALTH_IF_EXCEEDED = 50.0;

    /**
     * 0 means the location came from the boss's own entry, 1 means the general config; summonBoss
     * uses it to name the file to check.
     */
    private static int configSource;
    /**
     * World name from the latest lookup; it may be null when the key is missing, and the error
     * message then prints "null".
     */
    private static String worldName;

    public static void summonBoss(String bossName) {
        YamlConfiguration configuration = KinglyBosses.bosses.getConfig();
        Location spawnLocation = getBossSpawnLocation(bossName, configuration);

        // A null location means the world name was missing or no world by that name is loaded.
        if (spawnLocation == null) {
            if (configSource == 0) {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% The specified world does not exist, please check boss.yml"));
            } else if (configSource == 1) {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% The specified world does not exist, please check config.yml"));
            }
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% The specified world name:" + worldName));
            return;
        }

        LivingEntity boss = spawnBossEntity(bossName, spawnLocation, configuration);
        if (boss == null) return;

        // Fire resistance lasts Integer.MAX_VALUE ticks, with amplifier 1, ambient true and
        // particles hidden.
        if (configuration.getBoolean("bosses." + bossName + ".fire_damage")) {
            boss.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 1, true, false));
        }

        configureBossAttributes(boss, bossName, configuration);
        configureBossEquipment(boss, bossName, configuration);
        announceBossSpawn(bossName, configuration, boss);
    }

    private static Location getBossSpawnLocation(String bossName, FileConfiguration configuration) {
        double x, y, z;
        // With spawnZone true the boss's own location.* keys are used; with false or missing,
        // general.location.* from the main config is used. Missing coordinates read as 0.0.
        if (configuration.getBoolean("bosses." + bossName + ".spawnZone")) {
            x = configuration.getDouble("bosses." + bossName + ".location.coordinates.x");
            y = configuration.getDouble("bosses." + bossName + ".location.coordinates.y");
            z = configuration.getDouble("bosses." + bossName + ".location.coordinates.z");
            worldName = configuration.getString("bosses." + bossName + ".location.world");
            configSource = 0;
        } else {
            x = KinglyBosses.config.getConfig().getDouble("general.location.coordinates.x");
            y = KinglyBosses.config.getConfig().getDouble("general.location.coordinates.y");
            z = KinglyBosses.config.getConfig().getDouble("general.location.coordinates.z");
            worldName = KinglyBosses.config.getConfig().getString("general.location.world");
            configSource = 1;
        }
        // Bukkit.getWorld returns null for an unknown world name, and the null then reaches
        // summonBoss.
        World world = worldName != null ? Bukkit.getWorld(worldName) : null;
        return world != null ? new Location(world, x, y, z) : null;
    }


    private static LivingEntity spawnBossEntity(String bossName, Location spawnLocation, FileConfiguration configuration) {
        EntityType entityType;
        try {
            // A missing mob-type key (null, then toUpperCase) or an unknown name both land in the
            // catch and abort the summon.
            entityType = EntityType.valueOf(configuration.getString("bosses." + bossName + ".mob-type").toUpperCase());
        } catch (Exception e) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix%Error: Invalid mob-type for " + bossName + ", please check boss.yml"));
            return null;
        }
        LivingEntity boss = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, entityType);

        if (boss != null) {
            // Display name falls back to the config key when display-name is absent.
            boss.setCustomName(ChatUtil.chat(configuration.getString("bosses." + bossName + ".display-name", bossName)));
            boss.setCustomNameVisible(true);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix%Error: Could not spawn boss entity."));
        }
        return boss;
    }

    private static void configureBossAttributes(LivingEntity boss, String bossName, FileConfiguration configuration) {
        setAttribute(boss, "attack_damage", configuration.getDouble("bosses." + bossName + ".attack-damage"));
        setAttribute(boss, "movement_speed", configuration.getDouble("bosses." + bossName + ".movement-speed", DEFAULT_SPEED));
        // max_health is set to 200 before setHealth, because Bukkit rejects health above the
        // current maximum; this ordering keeps any configured value up to 200 valid.
        setAttribute(boss, "max_health", DEFAULT_MAX_HEALTH);

        double healthFromConfig = configuration.getDouble("bosses." + bossName + ".health");
        // Example: health 150 is applied as 150, while health 250 logs the warning and sets 50.
        if (healthFromConfig > DEFAULT_MAX_HEALTH) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix%You have exceeded the maximum life limit. Setting to default health."));
            boss.setHealth(DEFAULT_HEALTH_IF_EXCEEDED);
        } else {
            boss.setHealth(healthFromConfig);
        }
        boss.setAI(true);
    }

    private static void setAttribute(LivingEntity boss, String attributeName, double value) {
        if (!AttributeUtil.setAttribute(boss, attributeName, value)) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix%Error: Could not modify attribute "));
        }
    }

    private static void configureBossEquipment(LivingEntity boss, String bossName, FileConfiguration configuration) {
        // Skips when equipment is disabled or missing, or when the entity has no equipment slots.
        if (!configuration.getBoolean("bosses." + bossName + ".enable-equipment") || boss.getEquipment() == null) return;

        // Missing slot keys give AIR from getItemStack, which clears that slot.
        boss.getEquipment().setItemInMainHand(BossManager.getItemStack(configuration.getString("bosses." + bossName + ".equipment.main-hand")));
        boss.getEquipment().setItemInOffHand(BossManager.getItemStack(configuration.getString("bosses." + bossName + ".equipment.off-hand")));
        boss.getEquipment().setHelmet(BossManager.getItemStack(configuration.getString("bosses." + bossName + ".equipment.helmet")));
        boss.getEquipment().setChestplate(BossManager.getItemStack(configuration.getString("bosses." + bossName + ".equipment.chestplate")));
        boss.getEquipment().setLeggings(BossManager.getItemStack(configuration.getString("bosses." + bossName + ".equipment.leggings")));
        boss.getEquipment().setBoots(BossManager.getItemStack(configuration.getString("bosses." + bossName + ".equipment.boots")));
    }

    private static void announceBossSpawn(String bossName, FileConfiguration configuration, LivingEntity boss) {
        // A missing or unknown spawn-sound gives null, and then only the message part of the loop
        // runs.
        Sound spawnSound = BossManager.getSound(configuration.getString("bosses." + bossName + ".spawn-sound"));
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (spawnSound != null) {
                // Each player hears the sound at their own location, so distance to the boss does
                // not matter.
                player.playSound(player.getLocation(), spawnSound, 1.0f, 1.0f);
            }
            // The broadcastBossSpawn flag comes from the general config and is read again for each
            // player; when false, no spawn-message is sent.
            if (KinglyBosses.config.getConfig().getBoolean("general.broadcastBossSpawn")) {
                player.sendMessage(ChatUtil.chat(configuration.getString("bosses." + bossName + ".spawn-message")));
            }
        }
        // Registration happens after the announcement, which starts particles, the attack
        // scheduler entry and the health bar.
        BossManager.spawnBoss(bossName, boss);
    }
}
