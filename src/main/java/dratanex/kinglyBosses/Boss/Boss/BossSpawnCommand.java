/*
 * Spawns a configured boss for a player, either at a location read from config or at explicit
 * coordinates in the player's world. Both summonBoss overloads run the same pipeline: resolve a
 * Location, spawn and name the entity, then set attributes, equipment, effects and the
 * announcement. Every step reads the shared boss YAML under "bosses.<bossId>.*". The last step,
 * broadcastBossSpawn, hands the finished entity to BossManager.spawnBoss, so the boss is passed on
 * only after it is fully configured. Any failure before the entity exists messages the player and
 * stops the pipeline.
 */
package dratanex.kinglyBosses.Boss.Boss;

import java.util.List;

import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.AttributeUtil;
import dratanex.kinglyBosses.util.ChatUtil;

import lombok.extern.slf4j.Slf4j;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@Slf4j
public class BossSpawnCommand {

    /**
     * Writes to the console with a yellow prefix only while KinglyBosses.debugEnabled is set, so
     * the many trace calls below cost nothing but string building when debugging is off.
     */
    private static void debugLog(String message) {
        if (KinglyBosses.debugEnabled) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[KinglyBosses-Debug] " + message);
        }
    }

    /**
     * Uses the location from getSpawnLocation, which has already messaged the player when it
     * returns null. The configuration steps run in a fixed order, and the broadcast comes last
     * because it also registers the boss with BossManager.
     */
    public static void summonBoss(String bossId, Player player) {
        debugLog("Iniciando summonBoss para: " + bossId);
        YamlConfiguration bossConfig = KinglyBosses.bosses.getConfig();

        Location spawnLocation = getSpawnLocation(bossConfig, bossId, player);
        if (spawnLocation == null) {
            debugLog("Abortando: No se pudo obtener la localización de spawn.");
            return;
        }

        LivingEntity bossEntity = spawnBossEntity(bossConfig, bossId, spawnLocation, player);
        if (bossEntity == null) return;
        debugLog("Entidad base spawneada con éxito.");

        configureBossAttributes(bossConfig, bossId, bossEntity);
        applyBossEquipment(bossConfig, bossId, bossEntity, player);
        applyBossEffects(bossConfig, bossId, bossEntity);
        broadcastBossSpawn(bossConfig, bossId, bossEntity);

        debugLog("Proceso de spawn completado para: " + bossId);
    }

    /**
     * The x, y and z coordinates always apply in the world the player is standing in; only the
     * world name is re-resolved through Bukkit. Unlike the other overload, it skips the
     * config-based location and logs no completion message.
     */
    public static void summonBoss(String bossId, Player player, double x, double y, double z) {
        debugLog("Iniciando summonBoss (Coordenadas manuales) para: " + bossId);
        YamlConfiguration bossConfig = KinglyBosses.bosses.getConfig();

        String worldName = player.getWorld().getName();
        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            debugLog("Error: El mundo " + worldName + " no existe.");
            player.sendMessage(ChatUtil.chat("%prefix% The specified world does not exist " + worldName));
            return;
        }

        Location spawnLocation = new Location(world, x, y, z);
        debugLog("Localización manual establecida en: " + x + ", " + y + ", " + z);

        LivingEntity bossEntity = spawnBossEntity(bossConfig, bossId, spawnLocation, player);
        if (bossEntity == null) return;
        configureBossAttributes(bossConfig, bossId, bossEntity);
        applyBossEquipment(bossConfig, bossId, bossEntity, player);
        applyBossEffects(bossConfig, bossId, bossEntity);
        broadcastBossSpawn(bossConfig, bossId, bossEntity);
    }

    /**
     * Chooses between a per-boss location and the shared one in the general config, based on the
     * boss's "spawnZone" flag, which is false when absent. Missing coordinates fall back to 0.0,
     * so a config that sets only the world spawns at 0, 0, 0 in that world.
     */
    private static Location getSpawnLocation(FileConfiguration bossConfig, String bossId, Player player) {
        FileConfiguration generalConfig = KinglyBosses.config.getConfig();
        boolean usePersonalLoc = bossConfig.getBoolean("bosses." + bossId + ".spawnZone");
        debugLog("¿Usar localización específica del boss? " + usePersonalLoc);

        String path, worldName;
        double x, y, z;
        if (usePersonalLoc) {
            path = "bosses." + bossId + ".location";
            worldName = bossConfig.getString(path + ".world");
            x = bossConfig.getDouble(path + ".coordinates.x", 0.0);
            y = bossConfig.getDouble(path + ".coordinates.y", 0.0);
            z = bossConfig.getDouble(path + ".coordinates.z", 0.0);
        } else {
            path = "general.location";
            worldName = generalConfig.getString(path + ".world");
            x = generalConfig.getDouble(path + ".coordinates.x", 0.0);
            y = generalConfig.getDouble(path + ".coordinates.y", 0.0);
            z = generalConfig.getDouble(path + ".coordinates.z", 0.0);
        }

        debugLog("Intentando cargar mundo: " + worldName);
        // A missing or empty world name cannot be resolved, so the player is told and null makes
        // summonBoss abort.
        if (worldName == null || worldName.isEmpty()) {
            player.sendMessage(ChatUtil.chat("%prefix% &cError: World name is null"));
            return null;
        }

        World world = Bukkit.getWorld(worldName);
        // Bukkit.getWorld returns null for a world that is not loaded. In that case the spawn is
        // refused instead of building a Location with no world.
        if (world == null) {
            debugLog("Error crítico: El mundo '" + worldName + "' no está cargado en el servidor.");
            player.sendMessage(ChatUtil.chat("%prefix% &cWorld '" + worldName + "' not found!"));
            return null;
        }
        return new Location(world, x, y, z);
    }

    /**
     * Turns the "mob-type" string into an EntityType by upper-casing it, so "zombie" becomes
     * ZOMBIE.
     */
    private static LivingEntity spawnBossEntity(FileConfiguration bossConfig, String bossId, Location location, Player player) {
        String mobType = bossConfig.getString("bosses." + bossId + ".mob-type");
        debugLog("Tipo de entidad configurado: " + mobType);
        EntityType entityType;
        // A missing mob-type makes toUpperCase throw, and an unknown name makes valueOf throw.
        // Both are caught here and reported to the player as an invalid mob-type.
        try {
            entityType = EntityType.valueOf(mobType.toUpperCase());
        } catch (Exception e) {
            player.sendMessage(ChatUtil.chat("%prefix% &cInvalid mob-type '" + mobType + "' for boss '" + bossId + "', please check boss.yml"));
            return null;
        }

        LivingEntity bossEntity = (LivingEntity) location.getWorld().spawnEntity(location, entityType);

        String rawName = bossConfig.getString("bosses." + bossId + ".display-name");
        // The display name is optional. When it is present, it is passed through ChatUtil.chat and
        // shown above the entity at all times.
        if (rawName != null) {
            bossEntity.setCustomName(ChatUtil.chat(rawName));
            bossEntity.setCustomNameVisible(true);
            debugLog("Nombre aplicado: " + rawName);
        }
        return bossEntity;
    }

    /**
     * Defaults apply when keys are absent: 200 health, 10 attack damage and 0.8 movement speed.
     */
    private static void configureBossAttributes(FileConfiguration bossConfig, String bossId, LivingEntity bossEntity) {
        double health = bossConfig.getDouble("bosses." + bossId + ".health", 200);
        double attackDamage = bossConfig.getDouble("bosses." + bossId + ".attack-damage", 10);
        double speed = bossConfig.getDouble("bosses." + bossId + ".movement-speed", 0.8);

        debugLog("Configurando atributos -> HP: " + health + " | Daño: " + attackDamage + " | Vel: " + speed);

        // Health is set only when the max_health attribute was actually applied. Math.min keeps
        // the value within the entity's real maximum, so setHealth is never given more than the
        // entity allows.
        if (AttributeUtil.setAttribute(bossEntity, "max_health", health)) {
            bossEntity.setHealth(Math.min(health, bossEntity.getMaxHealth()));
        }
        AttributeUtil.setAttribute(bossEntity, "attack_damage", attackDamage);
        AttributeUtil.setAttribute(bossEntity, "movement_speed", speed);

        // AI is always switched on here, with no config option. The by-id spawner instead reads an
        // "attack" flag.
        bossEntity.setAI(true);
    }

    private static void applyBossEquipment(FileConfiguration bossConfig, String bossId, LivingEntity bossEntity, Player player) {
        // Equipment is opt-in, because getBoolean returns false when "enable-equipment" is absent.
        if (!bossConfig.getBoolean("bosses." + bossId + ".enable-equipment")) {
            debugLog("Equipo desactivado para este boss.");
            return;
        }
        
        // Some living entities have no EntityEquipment; those bosses are spawned without gear
        // instead of failing on the setters below.
        if (bossEntity.getEquipment() == null) {
            debugLog("Error: El boss no puede portar equipo (EntityEquipment es null).");
            return;
        }
        
        debugLog("Aplicando equipo al boss...");
        // Each slot's item comes from BossManager.getItemStack, which receives the raw config
        // string for that slot, one slot at a time.
        bossEntity.getEquipment().setItemInMainHand(BossManager.getItemStack(bossConfig.getString("bosses." + bossId + ".equipment.main-hand")));
        bossEntity.getEquipment().setItemInOffHand(BossManager.getItemStack(bossConfig.getString("bosses." + bossId + ".equipment.off-hand")));
        bossEntity.getEquipment().setHelmet(BossManager.getItemStack(bossConfig.getString("bosses." + bossId + ".equipment.helmet")));
        bossEntity.getEquipment().setChestplate(BossManager.getItemStack(bossConfig.getString("bosses." + bossId + ".equipment.chestplate")));
        bossEntity.getEquipment().setLeggings(BossManager.getItemStack(bossConfig.getString("bosses." + bossId + ".equipment.leggings")));
        bossEntity.getEquipment().setBoots(BossManager.getItemStack(bossConfig.getString("bosses." + bossId + ".equipment.boots")));
    }

    private static void applyBossEffects(FileConfiguration bossConfig, String bossId, LivingEntity bossEntity) {
        // When "fire_damage" is true, the boss gets fire resistance for Integer.MAX_VALUE ticks,
        // which is effectively permanent. The effect uses amplifier 1, is marked ambient and shows
        // no particles.
        if (bossConfig.getBoolean("bosses." + bossId + ".fire_damage")) {
            debugLog("Aplicando resistencia al fuego infinita.");
            bossEntity.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 1, true, false));
        }

        // An absent list yields an empty one, so no particles are drawn.
        List<String> effects = bossConfig.getStringList("bosses." + bossId + ".particle-effects");
        debugLog("Partículas a aplicar: " + effects.size());
        for (String particleName : effects) {
            try {
                // Each name is upper-cased into a Particle and played once, as a burst of 30 at
                // the boss's position. The burst spreads 0.5 blocks on each axis with speed 0.1;
                // it is not a lasting effect.
                Particle particle = Particle.valueOf(particleName.toUpperCase());
                bossEntity.getWorld().spawnParticle(particle, bossEntity.getLocation(), 30, 0.5, 0.5, 0.5, 0.1);
            } catch (Exception e) {
                debugLog("Error: Partícula no válida -> " + particleName);
            }
        }
    }

    private static void broadcastBossSpawn(FileConfiguration bossConfig, String bossId, LivingEntity bossEntity) {
        debugLog("Enviando mensaje de spawn y sonido...");
        String message = bossConfig.getString("bosses." + bossId + ".spawn-message");
        if (message != null && !message.isEmpty()) {
            // The %boss_name% placeholder is replaced with the boss id, not the display name,
            // before colour codes are applied.
            Bukkit.broadcastMessage(ChatUtil.chat(message.replace("%boss_name%", bossId)));
        }

        String soundName = bossConfig.getString("bosses." + bossId + ".spawn-sound");
        if (soundName != null && !soundName.isEmpty()) {
            // The sound plays only if BossManager.getSound resolves the name to a Sound, at volume
            // 1.0 and pitch 1.0.
            Sound sound = BossManager.getSound(soundName);
            if (sound != null) {
                bossEntity.getWorld().playSound(bossEntity.getLocation(), sound, 1.0f, 1.0f);
            }
        }
        // Passes the configured boss to BossManager last, so it receives an entity that already
        // has its attributes, gear and effects.
        BossManager.spawnBoss(bossId, bossEntity);
    }
}
