/*
 * Runs boss attacks chosen from configuration. For every boss name known to BossManager,
 * performAttacksForAllBosses stores the name in the shared static currentBossName and rolls each
 * attack listed under that boss. Attacks that pass their probability are dispatched by type to a
 * handler. Every handler looks up the boss and its damage records through currentBossName, so it
 * acts on whichever boss was last stored and must run after that name is set. Targets come from
 * NearbyBoss, the per-boss damage map in BossDamageListener, or the boss entity itself.
 */
package dratanex.kinglyBosses.Boss.attacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import dratanex.kinglyBosses.Boss.BossEvents.BossDamageListener;
import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.Boss.attacks.Attacks.generarCapsula;
import dratanex.kinglyBosses.Boss.attacks.invoke.Invocke;
import dratanex.kinglyBosses.Boss.interactions.NearbyBoss;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class AttackM {
    /**
     * Shared by all handlers in place of a parameter; it holds the last boss processed and is
     * overwritten on each pass of performAttacksForAllBosses.
     */
    public static String currentBossName;

    public static void performAttacksForAllBosses() {
        for (String bossName : BossManager.getBossNames()) {
            currentBossName = bossName;
            performRandomAttack();
        }
    }

    public static void performRandomAttack() {
        ConfigurationSection bossSection = KinglyBosses.bosses.getConfig().getConfigurationSection("bosses."+currentBossName);
        if (bossSection == null) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% Boss configuration section not found for boss: " + currentBossName));
            return;
        }

        List<String> attacks = bossSection.getStringList("attacks");
        Random random = new Random();

        // Each listed attack is rolled on its own, so one call can fire several attacks or none. A
        // probability of 1 or more always fires because nextDouble stays below 1, and a missing
        // probability reads as 0.
        for (String attackName : attacks) {
            double attackProbability = KinglyBosses.attacks.getConfig().getDouble("attacks."+attackName + ".probability", 0);
            if (random.nextDouble() <= attackProbability) {
                performAttack(attackName);
            }
        }
    }

    private static void performAttack(String attackName) {
        String type = KinglyBosses.attacks.getConfig().getString("attacks."+attackName + ".type");
        if (type == null) {
            Bukkit.getServer().getConsoleSender().sendMessage("%prefix% Error Type");
            return;
        }

        // Unknown or missing types are reported to the console and skipped, so one bad entry does
        // not stop the other attacks.
        switch (type) {
            case "physical":
                physical(attackName);
                break;
            case "magical":
                magical(attackName);
                break;
            case "summon":
                summon(attackName);
                break;
            case "enclose":
                enclose(attackName);
                break;
            case "heal":
                heal(attackName);
                break;
            case "combo":
                combo(attackName);
                break;
            default:
                Bukkit.getServer().getConsoleSender().sendMessage("%prefix% Unknown attack type: " + type);
        }
    }



    private static void physical(String attackName) {
        FileConfiguration attackConfig = KinglyBosses.attacks.getConfig();

        int damage = attackConfig.getInt("attacks." + attackName + ".damage", 20);
        String targets = attackConfig.getString("attacks." + attackName + ".targets", "RANDOM");

        LivingEntity bossEntity = BossManager.getBossByName(currentBossName);
        // Without a live boss under the current name, the attack is dropped before any target is
        // chosen.
        if (bossEntity == null) return;

        List<Player> targetPlayers = new ArrayList<>();

        // Any targets value other than RANDOM, NEAREST or ALL leaves the list empty, so nothing is
        // damaged. Damage defaults to 20, and the boss is credited as the source.
        switch (targets) {
            case "RANDOM":
                Player randomPlayer = NearbyBoss.getRandomPlayer(bossEntity);
                if (randomPlayer != null) {
                    targetPlayers.add(randomPlayer);
                }
                break;
            case "NEAREST":
                Player nearestPlayer = NearbyBoss.getNearestPlayer(bossEntity);
                if (nearestPlayer != null) {
                    targetPlayers.add(nearestPlayer);
                }
                break;
            case "ALL":
                targetPlayers.addAll(NearbyBoss.getNearbyPlayers(bossEntity));
                break;
        }

        targetPlayers.forEach(player -> player.damage(damage, bossEntity));
    }

    private static void magical(String attackName) {
        FileConfiguration attackConfig = KinglyBosses.attacks.getConfig();
        String target = attackConfig.getString("attacks." + attackName + ".users");

        Map<UUID, Double> damageMap = BossDamageListener.getDamageMap(currentBossName);

        Map<Player, Double> playerDamageMap = new HashMap<>();
        // Keeps only damagers who are currently online, since players are resolved from the UUIDs
        // recorded for this boss.
        for (Map.Entry<UUID, Double> entry : damageMap.entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());
            if (player != null && player.isOnline()) {
                playerDamageMap.put(player, entry.getValue());
            }
        }

        if (target == null) {
            Bukkit.getServer().getConsoleSender().sendMessage("Error Type");
            return;
        }

        // C applies the effect to the boss itself, D to every online player with recorded damage
        // above zero, and T to the three highest damagers whatever their amount. An unrecognised
        // value does nothing.
        switch (target) {
            case "C":
                LivingEntity bossEntity = BossManager.getBossByName(currentBossName);
                NearbyBoss.aplicarefecto(bossEntity, attackConfig.getInt("attacks." + attackName + ".effect_id"),
                        attackConfig.getInt("attacks." + attackName + ".duration_ticks"),
                        attackConfig.getInt("attacks." + attackName + ".amplifier"));
                break;
            case "D":
                playerDamageMap.forEach((player, damage) -> {
                    if (damage > 0) {
                        aplicarEfecto(
                                player.getName(),
                                attackConfig.getInt("attacks." + attackName + ".effect_id"),
                                attackConfig.getInt("attacks." + attackName + ".duration_ticks"),
                                attackConfig.getInt("attacks." + attackName + ".amplifier")
                        );
                    }
                });
                break;
            case "T":
                // Sorts by descending damage and keeps three: with damages of 50, 30, 20 and 10,
                // the first three are affected, and if fewer than three players are present, all
                // of them are.
                playerDamageMap.entrySet()
                        .stream()
                        .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                        .limit(3)
                        .forEach(entry -> {
                            Player player = entry.getKey();
                            aplicarEfecto(
                                    player.getName(),
                                    attackConfig.getInt("attacks." + attackName + ".effect_id"),
                                    attackConfig.getInt("attacks." + attackName + ".duration_ticks"),
                                    attackConfig.getInt("attacks." + attackName + ".amplifier")
                            );
                        });
                break;
        }
    }


    private static void summon(String attackName) {
        FileConfiguration attackConfig = KinglyBosses.attacks.getConfig();

        String mobType = attackConfig.getString("attacks." + attackName + ".type_Mob", "ZOMBIE");
        int amount = attackConfig.getInt("attacks." + attackName + ".amount", 3);
        String message = attackConfig.getString("attacks." + attackName + ".spawn-message", "A magical portal appears, summoning allies!");

        LivingEntity bossEntity = BossManager.getBossByName(currentBossName);
        if (bossEntity == null) return;

        Location bossLocation = bossEntity.getLocation();
        World world = bossLocation.getWorld();

        // Each pass calls Invocke.invocar with the attack name and the boss's coordinates at the
        // moment of the attack, so an amount of 3 makes three calls at the same spot. The
        // broadcast follows once all calls return.
        for (int i = 0; i < amount; i++) {
            Invocke.invocar(attackName, bossLocation.getX(), bossLocation.getY(), bossLocation.getZ(), world);
        }

        Bukkit.broadcastMessage(ChatUtil.chat(message));
    }

    private static void enclose(String attackName) {
        FileConfiguration attackConfig = KinglyBosses.attacks.getConfig();
        String target = attackConfig.getString("attacks." + attackName + ".players");

        Map<UUID, Double> damageMap = BossDamageListener.getDamageMap(currentBossName);

        Map<Player, Double> playerDamageMap = new HashMap<>();
        for (Map.Entry<UUID, Double> entry : damageMap.entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());
            if (player != null && player.isOnline()) {
                playerDamageMap.put(player, entry.getValue());
            }
        }
        if (target == null) {
            Bukkit.getServer().getConsoleSender().sendMessage("Error Type");
            return;
        }
        // NEARBY-LOCK hands the boss to NearbyBoss to enclose the players around it. TOP-LOCK
        // encloses up to three of the highest damagers whose damage is above zero, and ALL-LOCK
        // encloses every online damager regardless of amount.
        switch (target) {
            case "NEARBY-LOCK":
                NearbyBoss.encerrarJugadoresEnCapsula(BossManager.getBossByName(currentBossName), attackName);
                break;
            case "TOP-LOCK":
                playerDamageMap.entrySet()
                        .stream()
                        .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                        .limit(3)
                        .forEach(entry -> {
                            if (entry.getValue() > 0) {
                                generarCapsula.generarCapsula(entry.getKey(), attackName);
                            }
                        });
                break;
            case "ALL-LOCK":
                playerDamageMap.keySet().forEach(player -> {
                    generarCapsula.generarCapsula(player, attackName);
                });
                break;
        }
    }


    private static void heal(String attackName) {
        FileConfiguration attackConfig = KinglyBosses.attacks.getConfig();

        int healAmount = attackConfig.getInt("attacks." + attackName + ".heal_amount", 50);
        LivingEntity bossEntity = BossManager.getBossByName(currentBossName);

        if (bossEntity != null) {
            // Caps healing at maximum health: at 180 of 200 with a heal of 50, the boss ends at
            // 200 rather than 230.
            bossEntity.setHealth(Math.min(bossEntity.getMaxHealth(), bossEntity.getHealth() + healAmount));
        }
    }

    private static void combo(String attackName) {
        FileConfiguration attackConfig = KinglyBosses.attacks.getConfig();

        List<String> subAttacks = attackConfig.getStringList("attacks." + attackName + ".combo_attacks");
        // Each sub-attack goes straight to performAttack without a probability roll, so every
        // listed name fires in order, and a sub-attack of type combo is expanded the same way.
        subAttacks.forEach(AttackM::performAttack);
    }

    /**
     * Resolves the player by exact name and the effect by its numeric id; an offline player or an
     * unknown id makes the call do nothing.
     */
    private static void aplicarEfecto(String playerName, int effectId, int duration, int nivel) {
        Player jugador = Bukkit.getPlayerExact(playerName);
        PotionEffectType efecto = PotionEffectType.getById(effectId);
        if (jugador != null && efecto != null) {
            // The configured level counts from 1 while the potion amplifier counts from 0, so a
            // level of 2 becomes amplifier 1; the duration is in ticks.
            jugador.addPotionEffect(new PotionEffect(efecto, duration, nivel -1));
        }
    }
}
