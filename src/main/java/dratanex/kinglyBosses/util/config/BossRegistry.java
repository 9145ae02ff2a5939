/*
 * Keeps a YAML record of live bosses under active_bosses.<bossId>, holding health, max_health and
 * a type taken from the custom name. State lives in static fields set by init, which must run
 * first. While the config is null, addBoss and removeBoss silently do nothing, whereas editBoss
 * reloads the config itself. Every change is saved to disk at once.
 */
package dratanex.kinglyBosses.util.config;

import java.io.File;
import java.io.IOException;

import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;

public class BossRegistry {

    private static File file;
    private static YamlConfiguration config;

    public static void init(KinglyBosses plugin) {
        // The file sits in the plugin's data folder. It is created empty when absent and then
        // loaded.
        file = new File(plugin.getDataFolder(), "boss_registry.yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public static void addBoss(String bossId, double currentHealth, String customName, LivingEntity entity, double maxHealth) {
        if (config == null) return;
        String path = "active_bosses." + bossId;
        config.set(path + ".health", currentHealth);
        config.set(path + ".max_health", maxHealth);
        config.set(path + ".type", customName);
        save();
    }

    public static void editBoss(String bossId, double currentHealth) {
        if (config == null) {
            KinglyBosses.instance.getLogger().warning("BossRegistry config was null! Emergency reload.");
            init(KinglyBosses.instance);
        }
        config.set("active_bosses." + bossId + ".health", currentHealth);
        save();
    }

    public static void removeBoss(String bossId) {
        if (config == null) return;

        // Setting the boss's section to null removes it together with all three of its keys.
        config.set("active_bosses." + bossId, null);
        save();
    }

    private static void save() {
        try {
            config.save(file);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }
}
