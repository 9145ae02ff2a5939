package dratanex.kinglyBosses;

import java.io.File;
import java.io.IOException;

import dratanex.kinglyBosses.Boss.Boss.BossSpawn;
import dratanex.kinglyBosses.Boss.BossChange.WorldBossSpawner;
import dratanex.kinglyBosses.Boss.BossComplement.BossBarManager;
import dratanex.kinglyBosses.Boss.BossEvents.BossDamageListener;
import dratanex.kinglyBosses.Boss.BossEvents.BossDeathListener;
import dratanex.kinglyBosses.Boss.BossEvents.BossTargetListener;
import dratanex.kinglyBosses.Boss.BossInteractions.BossSpawnRandom;
import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.Boss.attacks.AttackScheduler;
import dratanex.kinglyBosses.Boss.attacks.invoke.InvockeDeath;
import dratanex.kinglyBosses.Gui.Interactions.ClickPrinsipalMenu;
import dratanex.kinglyBosses.Mytics.Mytic;
import dratanex.kinglyBosses.Player.PlayerManager;
import dratanex.kinglyBosses.commands.commands;
import dratanex.kinglyBosses.logging.LoggerManager;
import dratanex.kinglyBosses.util.ChatUtil;
import dratanex.kinglyBosses.util.config.BossRegistry;
import dratanex.kinglyBosses.util.config.Timer;
import dratanex.kinglyBosses.util.config.UpdateChecker;
import dratanex.kinglyBosses.util.config.VersionManager;
import dratanex.kinglyBosses.util.config.YamlDoc;

import lombok.Getter;
import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It loads the YAML files, schedules boss timers and registers listeners, and
 * disables itself if any startup phase throws.
 */
public final class KinglyBosses extends JavaPlugin {
    @Getter public static KinglyBosses instance;
    @Getter public static AttackScheduler attackScheduler;
    private Timer timer;
    public static final int SPIGOT_RESOURCE_ID = 116419;

    public static boolean denarius = false;
    public static boolean isFolia = false;
    public static boolean debugEnabled;

    // Sin getter estático: chocaría con JavaPlugin#getConfig()
    public static YamlDoc config;
    @Getter public static YamlDoc readme, users, movements, messages, ia, groups, particles, items,
            bosses, attacks, struc, bossdata, bossworld, triggers, structures, mythics, itemGroups;

    // Instancia global del logger
    public static LoggerManager loggerManager;

    @Override
    public void onEnable() {
        // Set before anything else so objects built during startup can reach the plugin through
        // the static instance.
        instance = this;

        // Inicializar Logger para capturar errores desde el segundo 0
        loggerManager = new LoggerManager(this);
        // Writes the bundled config.yml only when it is absent, so the YamlDoc for config.yml
        // below finds a file to read.
        saveDefaultConfig();

        // Detectar plataforma
        try {
            // Folia is detected only by the presence of its region scheduler class. Any server
            // without it, including Paper, counts as Bukkit/Spigot.
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            isFolia = true;
        } catch (ClassNotFoundException ignored) {
            isFolia = false;
        }

        // Phase order matters. Messages read the language from config. initializeBosses reuses the
        // timer created in initializeTimers. Any exception skips the rest and goes to the catch,
        // which disables the plugin.
        try {
            // Carga por fases con control de errores
            initializeYamlDocs();
            initializeMessagesYaml();
            VersionManager.notifyStartup();
            BossRegistry.init(this);
            initializeTimers();
            initializeBosses();
            registerCommandsAndListeners();

            // Mostrar banner de bienvenida
            displayStartupMessage();

            // Post-configuración
            debugEnabled = config.getConfig().getBoolean("settings.debug-mode", false);
            if(config.getConfig().getBoolean("settings.check-for-updates")) new UpdateChecker(this, SPIGOT_RESOURCE_ID).checkForUpdates();

            Plugin plugin = Bukkit.getPluginManager().getPlugin("denarius");
            denarius = (plugin != null && plugin.isEnabled());

            // Created and started last, so a failed startup never leaves attacks running. It stays
            // null in that case.
            attackScheduler = new AttackScheduler(this, 30);
            attackScheduler.start();

            loggerManager.log("KinglyBosses enabled successfully.");
        } catch (Exception e) {
            getLogger().severe("CRITICAL ERROR: Failed to enable KinglyBosses!");
            if(loggerManager != null) loggerManager.log("Startup error: " + e.getMessage());
            e.printStackTrace();
            // Disabling runs onDisable on a partly initialised plugin, which is why onDisable
            // null-checks the scheduler.
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        if(loggerManager != null) loggerManager.log("KinglyBosses plugin has been disabled!");
        // Null when startup failed before the scheduler was created.
        if(attackScheduler != null) attackScheduler.stop();
        BossDamageListener.clearAllDamage();
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§8§m--------------------------------------------------"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§lKinglyBosses §8» §fDisabling modules and saving data..."));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§cThank you for using KinglyBosses! See you soon!"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§8§m--------------------------------------------------"));

    }

    public static LoggerManager getLoggerManager() {
        return loggerManager;
    }

    private void displayStartupMessage() {
        String version = getDescription().getVersion();
        // The match is case-insensitive and checked in order: DEV/ALPHA, then BETA, then RC. For
        // example, "2.0-beta-rc1" is labelled BETA because BETA is tested first.
        String upperVersion = version.toUpperCase();
        String prefix = "§4§l┃ ";
        String platform = isFolia ? "§bFolia" : "§7Bukkit/Spigot";

        String versionLabel;
        if (upperVersion.contains("DEV") || upperVersion.contains("ALPHA")) {
            versionLabel = "§c§l" + version + " §8(§4§lUNSTABLE§8)";
        } else if (upperVersion.contains("BETA")) {
            versionLabel = "§a§l" + version + " §8(§6§lBETA§8)";
        } else if (upperVersion.contains("RC")) {
            versionLabel = "§d§l" + version + " §8(§5§lPRE-RELEASE§8)";
        } else {
            versionLabel = "§a§l" + version + " §8(§2STABLE§8)";
        }

        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§8§m--------------------------------------------------"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§l   _  _ _ _  _  ____ _    _   _"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§l  | |/ (_| \\ | |/ ___| |  \\ \\ / /"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§c§l  | ' /| |  \\| | |  _| |   \\ V / "));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§c§l  | . \\| | |\\  | |_| | |___ | |  "));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§l  |_|\\_\\_|_| \\_|\\____|_____||_|  §7"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§l       " + versionLabel + "  §7"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§8§m--------------------------------------------------"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat(prefix + "§7Platform: §f" + platform + " §8| §7Language: §f" + config.getConfig().getString("settings.language", "en_us")));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat(prefix + "§7Developer: §fplugindev"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§l┃"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat(prefix + "§c§l» §f§nCORE MODULES"));

        displayLoadedInfo("bosses", "Boss Entities");
        displayLoadedInfo("groups", "Boss Groups");
        displayLoadedInfo("boss_worlds", "Boss Worlds");

        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§l┃"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat(prefix + "§c§l» §f§nCONTENT SKILLS"));
        displayLoadedInfo("attacks", "Custom Attacks");
        displayLoadedInfo("items", "Special Items");
        displayLoadedInfo("mythics", "Mythic Mobs");

        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§l┃"));
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat(prefix + "§c§l» §f§nINTEGRATIONS"));
        checkDependencies();

        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§8§m--------------------------------------------------"));
        // Only DEV triggers the developer banner. ALPHA builds get the normal ready line.
        if (upperVersion.contains("DEV")) {
            Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§e   §lDEVELOPER BUILD: §6Please report bugs on Discord!"));
        } else {
            Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§c   §lREADY: §fKinglyBosses is armed and dangerous!"));
        }
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§8§m--------------------------------------------------"));
    }

    private void displayLoadedInfo(String key, String label) {
        ConfigurationSection section = getConfigSection(key);
        // Counts only the top-level keys of the section. A missing section, or an unknown key,
        // shows 0.
        int count = (section != null ? section.getKeys(false).size() : 0);
        String countColor = count > 0 ? "§a" : "§8";
        Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§l┃  §c• §e" + label + "§8: " + countColor + count + " §7loaded"));
    }

    private void checkDependencies() {
        String[] plugins = {"MythicMobs", "WorldGuard", "WorldEdit", "Denarius"};
        for (String p : plugins) {
            boolean enabled = Bukkit.getPluginManager().isPluginEnabled(p);
            String icon = enabled ? "§a§l✔" : "§c§l✘";
            String nameColor = enabled ? "§7" : "§8";
            Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("§4§l┃  " + icon + " " + nameColor + p));
        }
    }

    /**
     * IOException from any file propagates to onEnable's catch and disables the plugin.
     */
    private void initializeYamlDocs() throws IOException {
        File dataFolder = getDataFolder();
        config = new YamlDoc(dataFolder, "config.yml");
        items = new YamlDoc(dataFolder, "items.yml");
        groups = new YamlDoc(dataFolder, "groups.yml");
        struc = new YamlDoc(dataFolder, "structure.yml");
        bossdata = new YamlDoc(dataFolder, "boss_data.yml");
        mythics = new YamlDoc(dataFolder, "Mytic.yml");
        users = new YamlDoc(dataFolder, "user_data.yml");
        particles = new YamlDoc(dataFolder, "particles.yml");
        bosses = new YamlDoc(dataFolder, "boss.yml");
        itemGroups = new YamlDoc(dataFolder, "itemgroups.yml");
        attacks = new YamlDoc(dataFolder, "attacks.yml");
        bossworld = new YamlDoc(dataFolder, "boss_worlds.yml");
        readme = new YamlDoc(dataFolder, "readme.yml");

        // config is initialised first because initializeMessagesYaml reads settings.language from
        // it right after.
        config.init(); bossworld.init(); items.init(); groups.init();
        struc.init(); mythics.init(); users.init(); particles.init();
        bosses.init(); itemGroups.init(); attacks.init();
    }

    @SneakyThrows
    private void initializeMessagesYaml() {
        // Lowercased so "ES_ES" and "es_es" both select es_es.yml. With no setting, en_us is used.
        String language = config.getConfig().getString("settings.language", "en_us").toLowerCase();
        YamlDoc.setMessagesFolder(getDataFolder(), language);
        messages = new YamlDoc(YamlDoc.getMessagesFile(language + ".yml").getParentFile(), language + ".yml");

        // If the chosen language fails to load, en_us.yml is tried. If that also throws,
        // @SneakyThrows lets it reach onEnable's catch.
        try {
            messages.init();
        } catch (Exception e) {
            getLogger().warning("Language '" + language + "' not found. Falling back to en_us.yml");
            messages = new YamlDoc(YamlDoc.getMessagesFile("en_us.yml").getParentFile(), "en_us.yml");
            messages.init();
        }
    }

    private void initializeTimers() {
        // This timer is shared with initializeBosses, so this method must run first.
        timer = new Timer(this, isFolia);
        ConfigurationSection groupsSection = groups.getConfig().getConfigurationSection("groups");
        if (groupsSection != null) {
            for (String group : groupsSection.getKeys(false)) {
                ConfigurationSection groupConfig = groupsSection.getConfigurationSection(group);
                // Groups are scheduled only when activespawnInterval is true. A missing
                // spawnInterval reads as 0.
                if (groupConfig != null && groupConfig.getBoolean("boss_options.activespawnInterval")) {
                    int interval = groupConfig.getInt("boss_options.spawnInterval");
                    timer.startTimer(group, interval, () -> {
                        // activeTimer and type are set after the random spawn. The boss task below
                        // sets activeTimer before summoning instead.
                        BossSpawnRandom.spawnRandomBoss(group);
                        BossManager.activeTimer = group;
                        BossManager.type = "group";
                    });
                }
            }
        }
    }

    private void initializeBosses() {
        ConfigurationSection bossesSection = bosses.getConfig().getConfigurationSection("bosses");
        if (bossesSection != null) {
            for (String boss : bossesSection.getKeys(false)) {
                ConfigurationSection bossConfig = bossesSection.getConfigurationSection(boss);
                // Only bosses with enabled: true get a timer. A missing spawnInterval reads as 0.
                if (bossConfig != null && bossConfig.getBoolean("enabled")) {
                    int interval = bossConfig.getInt("spawnInterval");
                    // The boss name is the timer key.
                    timer.startTimer(boss, interval, () -> {
                        BossManager.activeTimer = boss;
                        BossSpawn.summonBoss(boss);
                        BossManager.type = "boss";
                    });
                }
            }
        }

        ConfigurationSection mythicsSection = mythics.getConfig().getConfigurationSection("mythics");
        if (mythicsSection != null) {
            for (String mythic : mythicsSection.getKeys(false)) {
                ConfigurationSection mythicConfig = mythicsSection.getConfigurationSection(mythic);
                if (mythicConfig != null && mythicConfig.getBoolean("enabled")) {
                    // Mythic entries take their interval from "Timer", not "spawnInterval".
                    int interval = mythicConfig.getInt("Timer");
                    // The mythic name is the timer key.
                    timer.startTimer(mythic, interval, () -> {
                        // This task leaves BossManager.type unchanged, so it keeps whatever the
                        // last boss or group spawn set.
                        BossManager.activeTimer = mythic;
                        new Mytic().spawnMythicMob(mythic);
                    });
                }
            }
        }
    }

    private void registerCommandsAndListeners() {
        // getCommand returns null when "kboss" is not declared in plugin.yml. The check avoids a
        // NullPointerException there.
        if (getCommand("kboss") != null) getCommand("kboss").setExecutor(new commands());
        Bukkit.getPluginManager().registerEvents(new BossDamageListener(), this);
        Bukkit.getPluginManager().registerEvents(new BossDeathListener(), this);
        Bukkit.getPluginManager().registerEvents(new BossTargetListener(), this);
        Bukkit.getPluginManager().registerEvents(new WorldBossSpawner(this), this);
        Bukkit.getPluginManager().registerEvents(new PlayerManager(), this);
        Bukkit.getPluginManager().registerEvents(new ClickPrinsipalMenu(), this);
        Bukkit.getPluginManager().registerEvents(new BossBarManager(), this);
        Bukkit.getPluginManager().registerEvents(new InvockeDeath(), this);
    }

    /**
     * The keys match the ones passed from displayStartupMessage. Any other key returns null and is
     * shown as 0 loaded.
     */
    private ConfigurationSection getConfigSection(String key) {
        switch (key) {
            case "bosses": return bosses.getConfig().getConfigurationSection("bosses");
            case "attacks": return attacks.getConfig().getConfigurationSection("attacks");
            case "items": return items.getConfig().getConfigurationSection("items");
            case "groups": return groups.getConfig().getConfigurationSection("groups");
            case "mythics": return mythics.getConfig().getConfigurationSection("mythics");
            case "boss_worlds": return bossworld.getConfig().getConfigurationSection("boss_worlds");
            default: return null;
        }
    }
}
