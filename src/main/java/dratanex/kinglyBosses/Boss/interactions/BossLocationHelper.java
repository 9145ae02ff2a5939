package dratanex.kinglyBosses.Boss.interactions;

import dratanex.kinglyBosses.Boss.BossManager;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class BossLocationHelper {

    // Método para obtener la ubicación del boss por nombre
    public static Location getBossLocation(String bossName) {
        // Returns null when BossManager knows no boss by that name, so callers must check before
        // using the location.
        LivingEntity boss = BossManager.getBossByName(bossName);

        // Verifica si el boss existe
        if (boss != null) {
            return boss.getLocation(); // Devuelve la ubicación actual del boss
        }

        return null; // Si no existe el boss, devuelve null
    }
}
