/*
 * Spawns and registers a boss at an existing entity's position, found by the "boss-id" field
 * inside each boss section rather than by the section name. Returns true only when a boss entity
 * was created, which lets callers decide whether to cancel the original spawn.
 */
package dratanex.kinglyBosses.Boss.BossChange;

import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.AttributeUtil;
import dratanex.kinglyBosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class summonBossById {

    /**
     * Matching is case-insensitive and stops at the first section whose boss-id equals targetId.
     * If that boss is not "enabled", which is the default, the method returns false without
     * checking later sections.
     */
    public static boolean spawnBossAtEntityById(Entity entity, String targetId) {
        FileConfiguration bossConfig = KinglyBosses.bosses.getConfig();

        if (!bossConfig.contains("bosses"))
            return false;

        ConfigurationSection bosses = bossConfig.getConfigurationSection("bosses");
        if (bosses == null)
            return false;

        for (String key : bosses.getKeys(false)) {
            ConfigurationSection bossSection = bosses.getConfigurationSection(key);
            if (bossSection == null)
                continue;

            String bossId = bossSection.getString("boss-id");
            if (bossId != null && bossId.equalsIgnoreCase(targetId)) {
                if (!bossSection.getBoolean("enabled", false))
                    return false;

                Location loc = entity.getLocation();
                EntityType type;
                try {
                    // A missing or unknown mob-type throws inside this try. The error is reported
                    // on the console, since no player is involved, and no entity is spawned.
                    type = EntityType.valueOf(bossSection.getString("mob-type").toUpperCase());
                } catch (Exception e) {
                    Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &cInvalid mob-type for boss '" + key + "', please check boss.yml"));
                    return false;
                }
                LivingEntity boss = (LivingEntity) loc.getWorld().spawnEntity(loc, type);

                // When "display-name" is absent, the section key itself becomes the visible name.
                boss.setCustomName(ChatUtil.chat(bossSection.getString("display-name", key)));
                boss.setCustomNameVisible(true);

                double maxHealth = bossSection.getDouble("health", 100);
                setAttribute(boss, "max_health", maxHealth);
                // Clamps to the entity's actual maximum, so health stays valid even if the
                // max_health attribute could not be applied.
                boss.setHealth(Math.min(maxHealth, boss.getMaxHealth()));
                setAttribute(boss, "attack_damage", bossSection.getDouble("attack-damage", 10));
                setAttribute(boss, "movement_speed", bossSection.getDouble("movement-speed", 0.2));

                if (bossSection.getBoolean("fire_damage", false)) {
                    boss.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE,
                            Integer.MAX_VALUE, 1, true, false));
                }

                // AI follows the "attack" flag, which defaults to true; false spawns a boss that
                // does not act on its own.
                boss.setAI(bossSection.getBoolean("attack", true));

                // Registration and spawn use the section key, not the boss-id. Registration also
                // receives maxHealth, which is the configured value, defaulting to 100.
                BossManager.registerBoss(key, boss, maxHealth);
                BossManager.spawnBoss(key, boss);

                return true;
            }
        }
        return false;
    }

    /**
     * Thin wrapper over AttributeUtil.setAttribute that discards its result; callers here do not
     * check whether the attribute was applied.
     */
    private static void setAttribute(LivingEntity entity, String attribute, double value) {
        AttributeUtil.setAttribute(entity, attribute, value);
    }

}
