/*
 * Reads one entry under mythics.<id> in the mythics YAML document, builds a spawn command from it
 * and runs that command as the console. An unknown id only prints an error to the console.
 */
package dratanex.kinglyBosses.Mytics;

import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class Mytic {

    // Pide a MythicMobs el spawn con su propio comando de consola: mm mobs spawn <mob> <amount> <world>,<x>,<y>,<z>
    public void spawnMythicMob(String id) {
        ConfigurationSection mythic = KinglyBosses.mythics.getConfig().getConfigurationSection("mythics." + id);
        if (mythic == null) {
            Bukkit.getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &cMythic mob '" + id + "' not found in Mytic.yml"));
            return;
        }

        // amount defaults to 1, and the coordinates are read as doubles. An entry at 10, 64, -3 in
        // world therefore ends in world,10.0,64.0,-3.0.
        String command = "mm mobs spawn " + mythic.getString("mob") + " " + mythic.getInt("amount", 1) + " "
                + mythic.getString("location.world") + "," + mythic.getDouble("location.x") + ","
                + mythic.getDouble("location.y") + "," + mythic.getDouble("location.z");
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }
}
