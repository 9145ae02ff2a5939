/*
 * Picks one boss at random and summons it for a given group, weighting each boss by its configured
 * chance. The bosses in the bosses config are first narrowed to those listed under the group.
 * Their chances are then rescaled to sum to one, and a cumulative walk over a single random draw
 * chooses the winner. The summon happens only when the group has a bosses section and every boss
 * listed there is marked active. A missing section instead clears BossManager.type and
 * BossManager.activeTimer.
 */
package dratanex.kinglyBosses.Boss.BossInteractions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import dratanex.kinglyBosses.Boss.Boss.BossSpawn;
import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class BossSpawnRandom {
    public static void spawnRandomBoss(String group) {
        ConfigurationSection bossesSection = KinglyBosses.bosses.getConfig().getConfigurationSection("bosses");
        if (bossesSection != null) {
            List<String> bossList = new ArrayList<>();
            Map<String, Double> bossChances = new HashMap<>();

            for (String bossName : bossesSection.getKeys(false)) {
                // When the group lists its bosses, any boss not named there is skipped; when it
                // lists none, every configured boss stays in the pool.
                if (KinglyBosses.groups.getConfig().getConfigurationSection("groups." + group + ".bosses") != null
                        && !KinglyBosses.groups.getConfig().contains("groups." + group + ".bosses." + bossName)) continue;
                bossList.add(bossName);
                // A missing chance defaults to 0, so such a boss adds nothing to the cumulative
                // total below.
                double chance = bossesSection.getDouble(bossName + ".chance", 0.0);
                bossChances.put(bossName, chance);
            }

            if (!bossList.isEmpty()) {
                double totalChance = bossChances.values().stream().mapToDouble(Double::doubleValue).sum();

                // Rescales the weights so they sum to one: chances 0.2 and 0.3 total 0.5, the
                // factor is 2, and they become 0.4 and 0.6.
                if (totalChance != 1.0) {
                    double adjustedValue = 1.0 / totalChance;
                    for (String bossName : bossList) {
                        double adjustedChance = bossChances.get(bossName) * adjustedValue;
                        bossChances.put(bossName, adjustedChance);
                    }
                }

                Random random = new Random();
                double randomValue = random.nextDouble();
                double cumulativeChance = 0.0;
                String selectedBoss = null;

                // Walks the pool in key order, adding weights until the sum reaches the draw; with
                // weights 0.4 and 0.6, a draw of 0.5 passes the first (0.4) and selects the second
                // (1.0).
                for (String bossName : bossList) {
                    cumulativeChance += bossChances.get(bossName);
                    if (randomValue <= cumulativeChance) {
                        selectedBoss = bossName;
                        break;
                    }
                }

                // Covers a draw left above the final sum, for example when rounding keeps the
                // total just under one, by taking the boss with the largest weight.
                if(selectedBoss==null){
                    selectedBoss = Collections.max(bossChances.entrySet(), Map.Entry.comparingByValue()).getKey();
                }

                ConfigurationSection bossesGrSection = KinglyBosses.groups.getConfig().getConfigurationSection("groups."+group+".bosses");
                if(bossesGrSection == null){
                    BossManager.type = null;
                    BossManager.activeTimer = null;
                    Bukkit.getServer().getConsoleSender().sendMessage("Groups have not been detected");
                    return;
                }
                boolean allActive = true;// stays true only if every boss of the group is active
                for (String bossGrName : bossesGrSection.getKeys(false)) {
                    // A listed boss with no active flag reads as false and blocks the spawn.
                    if(!KinglyBosses.groups.getConfig().getBoolean("groups."+group+".bosses."+bossGrName+".active")
                    || !KinglyBosses.groups.getConfig().contains("groups."+group+".bosses."+bossGrName)) {
                        allActive = false;
                        break;
                    }
                }
                if(allActive) {
                    System.out.println("Se ha seleccionado el jefe " + selectedBoss + " para el grupo " + group);
                    BossSpawn.summonBoss(selectedBoss);
                }else{
                    Bukkit.getServer().getConsoleSender().sendMessage("No eligible boss found to spawn in group "+group);
                }
            }
        }
    }
}
