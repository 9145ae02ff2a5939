/*
 * Keeps a static registry that maps a boss name to its live entity and links each boss to side
 * systems. spawnBoss records the entity and then, in order, plays spawn-event particles, stops any
 * running timer, adds the boss to the attack scheduler and creates a health bar. removeBoss takes
 * the entity out of the map, removes it from the world if it is still alive, and clears it from
 * BossRegistry. registerBoss records both the map entry and the BossRegistry entry, but starts
 * none of spawnBoss's side effects. The class also holds helpers that turn config strings into
 * Sound and ItemStack values, plus a ParticleUsage created on first use. All state is static and
 * shared by every caller.
 */
package dratanex.kinglyBosses.Boss;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import dratanex.kinglyBosses.Boss.BossComplement.BossBarManager;
import dratanex.kinglyBosses.Boss.interactions.BossLocationHelper;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.particles.ParticleUsage;
import dratanex.kinglyBosses.util.ChatUtil;
import dratanex.kinglyBosses.util.config.BossRegistry;
import dratanex.kinglyBosses.util.config.Timer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class BossManager {
    /**
     * Created on the first startParticles call and reused afterward.
     */
    private static ParticleUsage particleUsage;
    /**
     * One entity per boss name; putting the same name again replaces the earlier entity in the
     * map.
     */
    private static final Map<String, LivingEntity> bossEntities = new HashMap<>();
    /**
     * When non-null, spawnBoss stops the timer with this name and resets the field to null.
     */
    public static String activeTimer = null;
    public static boolean hasLibsDisguises = false;
    public static String type = "NONE";

    private static void debug(String message) {
        // Debug output goes to the console only while KinglyBosses.debugEnabled is true.
        if (KinglyBosses.debugEnabled) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "[KinglyBosses-Debug] " + message);
        }
    }

    public static String getActiveTimer() {
        return activeTimer;
    }

    /**
     * Returns the live map itself, so callers who change it change this registry.
     */
    public static Map<String, LivingEntity> getBossEntities() {
        return bossEntities;
    }

    public static LivingEntity getBossByName(String bossName) {
        return bossEntities.get(bossName);
    }

    /**
     * The key set is a view backed by bossEntities and follows later spawns and removals.
     */
    public static Set<String> getBossNames() {
        return bossEntities.keySet();
    }

    public static void spawnBoss(String bossName, LivingEntity entity) {
        debug("Registrando spawn de entidad en BossManager para: " + bossName);
        KinglyBosses.getLoggerManager().log("Attempting to spawn boss: " + bossName);
        // The entity is recorded before the side effects, so lookups made during them, such as the
        // particle location, can find this boss.
        bossEntities.put(bossName, entity);
        if (isParticlesEnabled(bossName)) {
            debug("Partículas habilitadas. Iniciando spawnParticles().");
            spawnParticles(bossName);
        }
        if (activeTimer != null) {
            debug("Timer activo detectado (" + activeTimer + "). Deteniéndolo.");
            stopActiveTimer();
        }
        if (KinglyBosses.attackScheduler != null) {
            debug("Añadiendo boss al AttackScheduler.");
            KinglyBosses.attackScheduler.addBoss(bossName);
        }
        debug("Iniciando configuración de BossBar.");
        setupBossHealthBar(bossName);
    }

    /**
     * Removes the map entry, despawns the entity only if it is still alive, and always clears
     * BossRegistry, even for a name that was not in the map.
     */
    public static void removeBoss(String bossName) {
        debug("Solicitud de remoción para el boss: " + bossName);
        LivingEntity entity = bossEntities.remove(bossName);
        if (entity != null && !entity.isDead()) {
            entity.remove();
            debug("Entidad física eliminada del mundo.");
        }
        BossRegistry.removeBoss(bossName);
        KinglyBosses.getLoggerManager().log("Boss " + bossName + " removed from system.");
    }

    private static boolean isParticlesEnabled(String bossName) {
        // Particles are off unless particle.particles_options.active is explicitly true.
        return KinglyBosses.bosses.getConfig().getBoolean("bosses." + bossName + ".particle.particles_options.active", false);
    }

    private static void stopActiveTimer() {
        if (activeTimer == null) {
            return;
        }

        // A fresh Timer is built just to stop the named timer; clearing activeTimer afterward
        // keeps the next spawn from stopping it again.
        new Timer(KinglyBosses.instance, KinglyBosses.isFolia).stopTimer(activeTimer);
        activeTimer = null;
    }

    /**
     * Only entries under particle.particles whose event equals "spawn", ignoring case, are played,
     * each once and not continuously. Example: an entry with event "SPAWN" and a particle name
     * starts that particle at the boss with continuous false.
     */
    private static void spawnParticles(String bossName) {
        ConfigurationSection configurationSection = KinglyBosses.bosses.getConfig().getConfigurationSection("bosses." + bossName + ".particle.particles");

        if (configurationSection == null) {
            debug("Aviso: No se encontró sección de partículas para " + bossName);
            return;
        }

        configurationSection.getKeys(false).forEach(key -> {
            String event = configurationSection.getString(key + ".event");
            if (!"spawn".equalsIgnoreCase(event)) {
                return;
            }

            // The location is looked up for each entry; a null location or a missing particle name
            // skips that entry.
            Location bossLocation = BossLocationHelper.getBossLocation(bossName);
            String particleType = configurationSection.getString(key + ".particle");
            debug("Evento de partícula detectado: " + particleType + " en localización del boss.");

            if (bossLocation != null && particleType != null) {
                startParticles(bossLocation, particleType, false);
            }
        });
    }

    private static void setupBossHealthBar(String bossName) {
        FileConfiguration config = KinglyBosses.config.getConfig();

        // Bars are created only when otherOptions.bossHealthBar.active is true; defaults are RED,
        // SOLID and the title "{boss}".
        if (!config.getBoolean("otherOptions.bossHealthBar.active", false)) {
            debug("BossHealthBar desactivada en el config general.");
            return;
        }

        String colorName = config.getString("otherOptions.bossHealthBar.color", "RED");
        String styleName = config.getString("otherOptions.bossHealthBar.style", "SOLID");
        String titleFormat = config.getString("otherOptions.bossHealthBar.title", "{boss}");

        String displayName = KinglyBosses.bosses.getConfig().getString("bosses." + bossName + ".display-name", bossName);

        debug("Cargando BossBar -> Color: " + colorName + " | Estilo: " + styleName);

        BarColor barColor;
        // An unknown color name makes valueOf throw, and RED is used instead; style falls back to
        // SOLID the same way below.
        try { barColor = BarColor.valueOf(colorName.toUpperCase()); }
        catch (Exception e) {
            debug("Error: Color de BossBar no válido. Usando RED.");
            barColor = BarColor.RED;
        }

        BarStyle barStyle;
        try { barStyle = BarStyle.valueOf(styleName.toUpperCase()); }
        catch (Exception e) {
            debug("Error: Estilo de BossBar no válido. Usando SOLID.");
            barStyle = BarStyle.SOLID;
        }

        // Example: title "Boss: {boss}" with display name "King" becomes "Boss: King" before
        // ChatUtil.chat runs.
        String formattedTitle = ChatUtil.chat(titleFormat.replace("{boss}", displayName));
        BossBarManager.createBossBar(bossName, formattedTitle, barColor, barStyle);

        debug("BossBar creada con éxito para " + bossName);
    }

    /**
     * A null entity is ignored. Otherwise maxHealth is passed to BossRegistry in both health
     * positions, while particles, timer, scheduler and health bar are left untouched.
     */
    public static void registerBoss(String bossName, LivingEntity entity, double maxHealth) {
        if (entity == null) {
            debug("Error crítico: Se intentó registrar un boss con entidad NULL.");
            return;
        }

        bossEntities.put(bossName, entity);
        BossRegistry.addBoss(bossName, maxHealth, "Boss", entity, maxHealth);
        debug("Boss registrado en sistema: " + bossName + " con " + maxHealth + " HP.");
        KinglyBosses.getLoggerManager().log("Registered: " + bossName + " (HP: " + maxHealth + ")");
    }

    @SuppressWarnings("deprecation")
    public static Sound getSound(String soundName) {
        if (soundName == null || soundName.isEmpty()) {
            return null;
        }

        try {
            // The name is lowercased, spaces become underscores and the minecraft namespace is
            // added, e.g. "ENTITY WITHER SPAWN" becomes minecraft:entity_wither_spawn. A name
            // NamespacedKey rejects throws and is caught, returning null.
            NamespacedKey bukkitKey = NamespacedKey.minecraft(soundName.toLowerCase().replace(" ", "_"));

            // Registry.SOUNDS.get returns null for a key with no matching sound; that null is
            // returned after a debug note.
            Sound sound = Registry.SOUNDS.get(bukkitKey);

            if (sound == null) {
                debug("Aviso: El sonido '" + soundName + "' no existe en Minecraft.");
            }

            return sound;
        } catch (Exception e) {
            debug("Error al intentar obtener sonido: " + soundName);
            return null;
        }
    }
    /**
     * Never returns null: null, empty, "AIR" and unmatched names all give an AIR stack. Example:
     * "diamond_sword" becomes DIAMOND_SWORD.
     */
    public static ItemStack getItemStack(String materialName) {
        if (materialName == null || materialName.isEmpty() || materialName.equalsIgnoreCase("AIR")) {
            return new ItemStack(Material.AIR);
        }

        Material material = Material.matchMaterial(materialName.toUpperCase());

        if (material == null) {
            debug("Aviso: El material '" + materialName + "' no es válido. Usando AIR.");
            return new ItemStack(Material.AIR);
        }

        return new ItemStack(material);
    }

    public static void startParticles(Location location, String particleType, boolean continuous) {
        // A null location or particle name is ignored, so callers may pass unchecked values.
        if (location == null || particleType == null) {
            return;
        }

        if (particleUsage == null) {
            debug("Inicializando instancia de ParticleUsage.");
            particleUsage = new ParticleUsage();
        }

        particleUsage.startParticleEffect(location, particleType, continuous);
    }
}
