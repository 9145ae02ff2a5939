/*
 * Handles the death of a registered boss. It removes the boss's bar, optionally plays death
 * particles, and schedules a respawn while the respawn count is below MaxRespawn. It then ranks
 * the online damagers, rewards the top three, announces the killer, and clears the boss from
 * BossManager, the attack scheduler and the damage tally. The handled boss name is kept in
 * currentBossName, which giveReward and buildItemFromConfig use to build config paths, so those
 * helpers depend on a death being processed. An exception is caught and logged, and any steps
 * after it are skipped for that death.
 */
package dratanex.kinglyBosses.Boss.BossEvents;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import dratanex.kinglyBosses.Boss.Boss.BossRespawn;
import dratanex.kinglyBosses.Boss.BossComplement.BossBarManager;
import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.Boss.interactions.DeathAcount;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.particles.ParticleUsage;
import dratanex.kinglyBosses.util.ChatUtil;
import dratanex.kinglyBosses.util.build.ItemBuilder;
import dratanex.kinglyBosses.util.config.Timer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class BossDeathListener implements Listener {

    public static ParticleUsage pu;
    /**
     * Taken from BossManager when the class loads and used for every lookup in this listener.
     */
    public static Map<String, LivingEntity> bossEntities = BossManager.getBossEntities();
    /**
     * Set at the start of each handled death and read by the reward helpers.
     */
    String currentBossName;

    private void debug(String message) {
        if (KinglyBosses.debugEnabled) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[KinglyBosses-Debug-Death] " + message);
        }
    }

    @EventHandler
    public void onBossDeath(EntityDeathEvent event) {
        try {
            currentBossName = getBossName(event.getEntity());
            if (currentBossName == null) return;

            debug("\u00a1Evento de muerte detectado para el Boss: " + currentBossName + "!");

            LivingEntity boss = bossEntities.get(currentBossName);
            // Proceeds only if the entity stored under that name is the very object that died
            // (reference comparison).
            if (boss == null || event.getEntity() != boss) return;

            // Remover BossBar
            BossBarManager.removeBossBar(currentBossName);
            debug("BossBar removida.");

            // Partículas
            if (KinglyBosses.bosses.getConfig().getBoolean("bosses."+currentBossName+".particle.particles_options.active")) {
                debug("Spawneando part\u00edculas de muerte...");
                spawnParticles(currentBossName, boss.getLocation());
            }

            // Respawn Lógica
            int currentDeathCount = DeathAcount.respawnCounters.getOrDefault(currentBossName, 0);
            int maxRespawns = KinglyBosses.bosses.getConfig().getInt("bosses."+currentBossName+".MaxRespawn");

            debug("Contador de muertes: " + currentDeathCount + "/" + maxRespawns);

            if (KinglyBosses.bosses.getConfig().getBoolean("bosses." + currentBossName + ".allowBossRespawn") &&
                    currentDeathCount < maxRespawns) {

                DeathAcount.respawnCounters.put(currentBossName, currentDeathCount + 1);
                // The location and name are copied into locals because the scheduled lambda runs
                // later, when currentBossName may already hold another boss.
                Location loc = boss.getLocation();
                String respawnName = currentBossName;
                // The interval is in ticks and defaults to 100, which is 5 seconds at 20 ticks per
                // second. The debug line shows whole seconds through integer division.
                int interval = KinglyBosses.bosses.getConfig().getInt("bosses." + currentBossName + ".respawnInterval", 100);

                debug("Respawn habilitado. Reapareciendo en " + (interval / 20) + " segundos.");

                Bukkit.getServer().getScheduler().runTaskLater(KinglyBosses.instance, () -> {
                    debug("Ejecutando tarea de respawn para " + respawnName);
                    BossRespawn.respawn(respawnName, loc.getX(), loc.getY(), loc.getZ(), loc.getWorld());
                }, interval);

                // Vanilla drops are cleared only when a respawn is scheduled.
                event.getDrops().clear();
            } else {
                debug("El boss no respawnear\u00e1 (l\u00edmite alcanzado o desactivado).");
            }

            // OBTENER TOP DE DAÑO
            debug("Calculando Top de da\u00f1o...");
            // Damagers who are offline at death are left out of the ranking.
            Map<UUID, Double> bossDamageMap = BossDamageListener.getDamageMap(currentBossName);
            Map<Player, Double> damageMap = new HashMap<>();

            for (Map.Entry<UUID, Double> entry : bossDamageMap.entrySet()) {
                Player player = Bukkit.getPlayer(entry.getKey());
                if (player != null && player.isOnline()) {
                    damageMap.put(player, entry.getValue());
                }
            }

            debug("Jugadores que participaron: " + damageMap.size());

            // Sorts by damage, highest first, and keeps three. The LinkedHashMap preserves that
            // rank order for the positions below. Example: totals of 50, 120, 80 and 10 give 120,
            // 80, 50.
            Map<Player, Double> topPlayers = damageMap.entrySet().stream()
                    .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                    .limit(3)
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));

            // RECOMPENSAS Y MENSAJES
            if (!topPlayers.isEmpty()) {
                sendTopPlayersMessage(topPlayers);
                int position = 1;
                for (Map.Entry<Player, Double> entry : topPlayers.entrySet()) {
                    debug("Entregando recompensa a " + entry.getKey().getName() + " (Posici\u00f3n " + position + ")");
                    // The damage total is truncated to an int, so 79.9 becomes 79.
                    giveReward(entry.getKey(), position, entry.getValue().intValue());
                    position++;
                }
            }

            // The killer is whoever landed the last hit, not necessarily the top damager, and is
            // null when no player did.
            Player killer = getBossKiller(event);
            if (killer != null) {
                debug("Killer detectado: " + killer.getName());
                Bukkit.broadcastMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.bossDeathMessage", "Boss %boss% killed by %player%")
                        .replace("%boss%", currentBossName)
                        .replace("%player%", killer.getName())));
            }

            // Limpieza y Reactivar Timer
            if (BossManager.activeTimer == null) {
                debug("Reactivando Timer global.");
                new Timer(KinglyBosses.instance, KinglyBosses.isFolia).reactivateTimer(currentBossName);
            }

            debug("Limpiando datos finales del boss en memoria.");
            // The damage tally is cleared last because the ranking above reads it.
            BossManager.removeBoss(currentBossName);
            BossManager.activeTimer = null;
            BossManager.type = null;
            KinglyBosses.attackScheduler.removeBoss(currentBossName);
            BossDamageListener.clearBossDamage(currentBossName);

        } catch (Exception e) {
            debug("ERROR CR\u00cdTICO en BossDeathListener: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads rewards.top_<position>.reward for the current boss. Type "command" runs each listed
     * command from the console with %player% replaced; type "item" builds and gives an item. Any
     * other or missing type gives nothing.
     */
    public void giveReward(Player player, int position, int damage) {
        String basePath = "bosses." + currentBossName + ".rewards.top_" + position + ".reward";
        String type = KinglyBosses.bosses.getConfig().getString(basePath + ".type");

        debug("Tipo de recompensa para " + player.getName() + ": " + type);

        if ("command".equals(type)) {
            List<String> commands = KinglyBosses.bosses.getConfig().getStringList(basePath + ".commands");
            for (String command : commands) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
            }
        } else if ("item".equals(type)) {
            String itemId = KinglyBosses.bosses.getConfig().getString(basePath + ".item");
            ItemStack item = buildItemFromConfig(itemId, position);

            if (item != null) {
                player.getInventory().addItem(item);
                player.sendMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.RewardMessage")));
            }
        }
    }

    /**
     * The item's appearance comes from items.<itemId> in the items config, and its amount from the
     * boss's reward entry, defaulting to 1. Returns null when the item has no type.
     */
    private ItemStack buildItemFromConfig(String itemId, int position) {
        FileConfiguration config = KinglyBosses.items.getConfig();
        String materialName = config.getString("items." + itemId + ".type");

        if (materialName == null) {
            debug("Error: El material del item " + itemId + " es nulo.");
            return null;
        }

        Material material = Material.getMaterial(materialName);
        int amount = KinglyBosses.bosses.getConfig().getInt("bosses." + currentBossName + ".rewards.top_" + position + ".reward.amount", 1);
        String displayName = config.getString("items." + itemId + ".name");
        List<String> lore = config.getStringList("items." + itemId + ".lore");
        boolean enchanted = config.getBoolean("items." + itemId + ".enchanted");

        return new ItemBuilder(material, amount)
                .displayName(displayName)
                .lore(lore.toArray(new String[0]))
                .enchanted(enchanted)
                .build();
    }

    /**
     * Starts an effect at the location for each entry under particle.particles whose event is
     * "death", ignoring case. Entries with other events are skipped.
     */
    public static void spawnParticles(String bossName, Location location) {
        ConfigurationSection particlesSection = KinglyBosses.bosses.getConfig().getConfigurationSection("bosses." + bossName + ".particle.particles");
        if (particlesSection != null) {
            for (String particleId : particlesSection.getKeys(false)) {
                String event = KinglyBosses.bosses.getConfig().getString("bosses." + bossName + ".particle.particles." + particleId + ".event");
                if ("death".equalsIgnoreCase(event)) {
                    String particleType = KinglyBosses.bosses.getConfig().getString("bosses." + bossName + ".particle.particles." + particleId + ".particle");
                    if (location != null && particleType != null) {
                        new ParticleUsage().startParticleEffect(location, particleType, false);
                    }
                }
            }
        }
    }

    public Player getBossKiller(EntityDeathEvent event) {
        if (event.getEntity().getKiller() != null) return event.getEntity().getKiller();
        return null;
    }

    /**
     * Broadcasts a header, one line per ranked player, then a footer. Damage is shown to one
     * decimal, so 79.94 appears as 79.9.
     */
    public void sendTopPlayersMessage(Map<Player, Double> topPlayers) {
        Bukkit.broadcastMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.TopDecoration")));
        int position = 1;
        for (Map.Entry<Player, Double> entry : topPlayers.entrySet()) {
            String line = KinglyBosses.messages.getConfig().getString("messages.table_design")
                    .replace("%position%", String.valueOf(position))
                    .replace("%player%", entry.getKey().getName())
                    .replace("%damage%", String.format("%.1f", entry.getValue()));
            Bukkit.broadcastMessage(ChatUtil.chat(line));
            position++;
        }
        Bukkit.broadcastMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.BottomDecoration")));
    }

    /**
     * Matches by UUID, like the damage listener's lookup.
     */
    public String getBossName(LivingEntity entity) {
        for (Map.Entry<String, LivingEntity> entry : bossEntities.entrySet()) {
            if (entry.getValue().getUniqueId().equals(entity.getUniqueId())) return entry.getKey();
        }
        return null;
    }
}
