/*
 * Spawns a named boss at explicit coordinates in a given world, using its settings under
 * "bosses.<name>" in the bosses configuration. respawn checks the world and mob type, then spawns
 * and names the entity. It then applies attributes, equipment and capped health, plays the spawn
 * sound, broadcasts a message, optionally adds fire resistance, and finally hands the entity to
 * BossManager.spawnBoss. A failure before the entity exists is reported to the console and returns
 * early, so BossManager never receives a boss that did not spawn. A failed attribute write is only
 * logged, and setup continues.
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
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BossRespawn {

    /**
     * Precondition: world must be non-null, because Location needs it for spawnEntity.
     * Registration with BossManager is the last step, so particles, timers and the health bar
     * start only for a fully configured entity.
     */
    public static void respawn(String bossName, double x, double y, double z, World world) {
        FileConfiguration config = KinglyBosses.bosses.getConfig();

        if (world == null) {
            sendConsoleError("The specified world does not exist");
            return;
        }

        Location spawnLocation = new Location(world, x, y, z);
        EntityType mobType = getEntityType(config, bossName);
        if (mobType == null) return;

        // When display-name is absent, the raw config key bossName is shown instead.
        LivingEntity boss = spawnBossEntity(spawnLocation, mobType, config.getString("bosses." + bossName + ".display-name", bossName));
        if (boss == null) return;

        setAttributes(boss, config, bossName);
        setEquipment(boss, config, bossName);
        handleBossHealth(boss, config, bossName);
        playRespawnSound(config, bossName);
        broadcastRespawnMessage(config, bossName);

        if (config.getBoolean("bosses." + bossName + ".fire_damage")) {
            // Integer.MAX_VALUE ticks makes the effect last indefinitely; amplifier 1, ambient
            // true, particles hidden.
            boss.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 1, true, false));
        }

        BossManager.spawnBoss(bossName, boss);
    }

    private static void sendConsoleError(String message) {
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("prefix") + " &c[Error] " + message));
    }

    /**
     * A missing mob-type key makes typeName null, and toUpperCase then throws; an unknown name
     * makes valueOf throw. The catch turns both into a console error and a null return, e.g.
     * "zombie" becomes ZOMBIE, while "zombi" logs "Invalid mob-type: zombi".
     */
    private static EntityType getEntityType(FileConfiguration config, String bossName) {
        String typeName = config.getString("bosses." + bossName + ".mob-type");
        try {
            return EntityType.valueOf(typeName.toUpperCase());
        } catch (Exception e) {
            sendConsoleError("Invalid mob-type: " + typeName);
            return null;
        }
    }

    private static LivingEntity spawnBossEntity(Location location, EntityType type, String displayName) {
        try {
            // Any exception from spawning or from the LivingEntity cast is reported and yields
            // null, which stops respawn.
            LivingEntity boss = (LivingEntity) location.getWorld().spawnEntity(location, type);
            boss.setCustomName(ChatUtil.chat(displayName));
            boss.setCustomNameVisible(true);
            return boss;
        } catch (Exception e) {
            sendConsoleError("Failed to spawn boss entity: " + e.getMessage());
            return null;
        }
    }

    private static void setAttributes(LivingEntity boss, FileConfiguration config, String bossName) {
        // A missing attack-damage key reads as 0.0, the FileConfiguration default.
        safeSetAttribute(boss, "attack_damage", config.getDouble("bosses." + bossName + ".attack-damage"));
        // Movement speed falls back to 0.8 when the key is absent.
        safeSetAttribute(boss, "movement_speed", config.getDouble("bosses." + bossName + ".movement-speed", 0.8));
    }

    private static void handleBossHealth(LivingEntity boss, FileConfiguration config, String bossName) {
        double requestedHealth = config.getDouble("bosses." + bossName + ".health");
        // Health is capped at 2048: a requested 5000 sets max_health and current health to 2048
        // and then logs the warning below, while 300 is used as is.
        double finalMaxHealth = Math.min(requestedHealth, 2048.0);

        safeSetAttribute(boss, "max_health", finalMaxHealth);
        // max_health must be written first, because Bukkit rejects setHealth values above the
        // entity's current maximum.
        boss.setHealth(finalMaxHealth);

        if (requestedHealth > 2048.0) {
            sendConsoleError("Health value for " + bossName + " exceeds engine limits (2048).");
        }
    }

    /**
     * AttributeUtil.setAttribute reports failure with false; it is logged and setup carries on.
     */
    private static void safeSetAttribute(LivingEntity boss, String name, double value) {
        if (!AttributeUtil.setAttribute(boss, name, value)) {
            sendConsoleError("Attribute not found: " + name);
        }
    }

    private static void setEquipment(LivingEntity boss, FileConfiguration config, String bossName) {
        // Equipment is applied only when enable-equipment is true; a missing key reads as false.
        if (!config.getBoolean("bosses." + bossName + ".enable-equipment")) return;
        if (boss.getEquipment() == null) return;

        String path = "bosses." + bossName + ".equipment.";
        // A slot with no configured material gets AIR from getItemStack, so it is cleared instead
        // of keeping the mob's default gear.
        boss.getEquipment().setItemInMainHand(BossManager.getItemStack(config.getString(path + "main-hand")));
        boss.getEquipment().setItemInOffHand(BossManager.getItemStack(config.getString(path + "off-hand")));
        boss.getEquipment().setHelmet(BossManager.getItemStack(config.getString(path + "helmet")));
        boss.getEquipment().setChestplate(BossManager.getItemStack(config.getString(path + "chestplate")));
        boss.getEquipment().setLeggings(BossManager.getItemStack(config.getString(path + "leggings")));
        boss.getEquipment().setBoots(BossManager.getItemStack(config.getString(path + "boots")));
    }

    private static void playRespawnSound(FileConfiguration config, String bossName) {
        String soundName = config.getString("bosses." + bossName + ".spawn-sound");
        // A missing or empty spawn-sound means no sound at all.
        if (soundName == null || soundName.isEmpty()) return;

        Sound bossSound = BossManager.getSound(soundName);
        // An unknown sound name makes getSound return null, and the sound is skipped without a
        // console error.
        if (bossSound != null) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Playing at each player's own location lets every online player hear it, however
                // far they are from the boss.
                player.playSound(player.getLocation(), bossSound, 1.0f, 1.0f);
            }
        }
    }

    private static void broadcastRespawnMessage(FileConfiguration config, String bossName) {
        String message = config.getString("bosses." + bossName + ".bossRespawnMessage");
        if (message == null || message.isEmpty()) return;

        // {bossname} is replaced with the config key, not the display name.
        Bukkit.broadcastMessage(ChatUtil.chat(message.replace("{bossname}", bossName)));
    }
}
